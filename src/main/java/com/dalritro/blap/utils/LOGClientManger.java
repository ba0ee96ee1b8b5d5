/*
 * Builds log records and sends them through the log-service SDK's LOGClient, either posted
 * asynchronously or written to the SDK's local database. A lazily created singleton picks one
 * endpoint, project and store row from dateArea using the application's area code, and every send
 * path uses that same row. Messages can also be buffered per tag in tagHask and then posted as one
 * record or discarded. Every public operation returns at once while isIntercept is true, which
 * holds from construction until setIntercept(false) is called.
 */
package com.dalritro.blap.utils;

import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogEntity;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.server.ConnectUtil;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LOGClientManger {
    private static final String TAG = "LOGClientManger";
    private static LOGClientManger logClientManger = null;
    private LOGClient logClient = null;
    /**
     * Row index into dateArea; an area code matching none of the four branches leaves it at 0, the
     * first row.
     */
    private static int location;
    /**
     * Each row is endpoint, project and store, read below as columns 0, 1 and 2.
     */
    private static String[][] dateArea = {{"http://cn-shenzhen.log.aliyuncs.com","dalritro-sz","dalritro"},{"http://cn-hongkong.log.aliyuncs.com","dalritro-as","dalritro"},{"http://us-west-1.log.aliyuncs.com","dalritro-us","dalritro"},{"http://eu-central-1.log.aliyuncs.com","dalritro-eu","dalritro"}};
    /**
     * Tag to accumulated text; the methods that touch it are also synchronized on the instance.
     */
    private Map<String, StringBuilder> tagHask;
    /**
     * volatile so a value written on another thread is seen when getLogGroup copies it into each
     * record.
     */
    public volatile static long Heartbeat = 0;
    private boolean isIntercept;
    public static LOGClientManger getInstance() {
        // The null check and the full setup run inside the class lock, so concurrent first calls
        // create only one instance and one client.
        synchronized (LOGClientManger.class) {
            if (logClientManger == null) {
                logClientManger = new LOGClientManger();
                String area = DalriTroApplication.getArea();
                if ("CN".equals(area)) {
                    location = 0;
                } else if ("AS".equals(area)) {
                    location = 1;
                } else if ("NA".equals(area)) {
                    location = 2;
                } else if ("EU".equals(area)) {
                    location = 3;
                }
                PlainTextAKSKCredentialProvider credentialProvider = new PlainTextAKSKCredentialProvider("ACCESS_KEY_ID_PLACEHOLDER","ACCESS_KEY_SECRET_PLACEHOLDER");
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(3); // 失败后最大重试次数
                conf.setCachable(true);
                conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI); // 设置网络策略
                // The client talks to the endpoint of the chosen row; later posts name the project
                // and store from the same row.
                LOGClient logClient = new LOGClient(DalriTroApplication.getInstance(), dateArea[location][0],credentialProvider,conf);
                logClientManger.setLogClient(logClient);
            }
        }
        return logClientManger;
    }

    public LOGClientManger() {
        tagHask = new ConcurrentHashMap<>();
        // Starts intercepting, so nothing is recorded or sent until setIntercept(false).
        isIntercept = true;
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    private void setLogClient(LOGClient logClient) {
        this.logClient = logClient;
    }

    public void asyncUploadLog(String tag, String msg) {
        if (isIntercept) {
            return;
        }
        try {
            LogGroup logGroup = getLogGroup(tag, msg);
            PostLogRequest request2 = new PostLogRequest(dateArea[location][1], dateArea[location][2], logGroup);
            // The outcome is only written to YRLog; the client configuration allows up to 3
            // retries on failure.
            logClient.asyncPostLog(request2, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    YRLog.e(TAG,"===onSuccess==request="+result);
                }

                @Override
                public void onFailure(PostLogRequest request, LogException lexception) {
                    YRLog.e(TAG,"===onFailure==request="+lexception);
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Instead of posting now, serialises the record to JSON and stores it with the row's endpoint,
     * project, store and the current time in milliseconds in the SDK's database.
     */
    public void insertLogToDB(String tag, String msg){
        if (isIntercept) {
            return;
        }
        LogEntity logEntity = new LogEntity();
        LogGroup logGroup = getLogGroup(tag, msg);
        logEntity.setJsonString(logGroup.LogGroupToJsonString());
        logEntity.setEndPoint(dateArea[location][0]);
        logEntity.setProject(dateArea[location][1]);
        logEntity.setStore(dateArea[location][2]);
        logEntity.setTimestamp(new Date().getTime());
        SLSDatabaseManager.getInstance().insertRecordIntoDB(logEntity);
    }

    /**
     * Builds a group holding one log, labelled with the device IP or " no ip " when none is found.
     * CurrentTime is in seconds, e.g. 12,345 ms becomes "12".
     */
    private LogGroup getLogGroup(final String tag,String msg){
        String ip = ConnectUtil.getIpAddressString();
        LogGroup logGroup = new LogGroup("device IP:", TextUtils.isEmpty(ip) ? " no ip " : ip);
        Log log1 = new Log();
        long msTime = System.currentTimeMillis();
        log1.PutContent("CurrentTime", "" + (msTime / 1000));
        log1.PutContent("System", "Android");
        log1.PutContent("IsRelease", String.valueOf(true));
        log1.PutContent("AppId", "com.eyebot.wifi");
        log1.PutContent("Device", Build.MANUFACTURER);
        log1.PutContent("Product", Build.PRODUCT);
        log1.PutContent("Brand", Build.BRAND);
        log1.PutContent("DeviceId", YouRenSdkUtil.IMEI);
        log1.PutContent("VersionSdkInt", "" + Build.VERSION.SDK_INT);
        log1.PutContent("Content", msg);
        log1.PutContent("Account", YouRenSdkUtil.ACCOUNT);
        log1.PutContent("VersionName", "1.6.12");
        log1.PutContent("Heartbeat", String.valueOf(Heartbeat));
        log1.PutContent("Tag", tag);
        // A fresh UUID gives each record a distinct id, even for repeated tags.
        log1.PutContent("LogGroupID", UUID.randomUUID().toString());
        logGroup.PutLog(log1);
        return logGroup;
    }

    /**
     * The first message for a tag starts the buffer with a "==" line and is echoed to YRLog; later
     * ones are appended, each followed by a newline. Saving "x" then "y" under one tag gives
     * "==\nx\ny\n".
     */
    public synchronized void saveByTag(String tag,String nwkCostLog) {
        if (isIntercept) {
            return;
        }
        if (tagHask.containsKey(tag)) {
            StringBuilder stringBuilder = tagHask.get(tag);
            stringBuilder.append(nwkCostLog).append("\n");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("==").append("\n").append(nwkCostLog).append("\n");
            YRLog.e(TAG,"===阿里云日志记录==request="+stringBuilder);
            tagHask.put(tag, stringBuilder);
        }
    }

    /**
     * Removing the buffer before posting means it is sent once and the next save for the tag
     * starts a new one; an unknown tag does nothing.
     */
    public synchronized void asyncUploadByTag(String tag) {
        if (isIntercept) {
            return;
        }
        try {
            if (tagHask.containsKey(tag)) {
                StringBuilder stringBuilder = tagHask.remove(tag);
                LogGroup logGroup = getLogGroup(tag, stringBuilder.toString());
                PostLogRequest request2 = new PostLogRequest(dateArea[location][1], dateArea[location][2], logGroup);
                logClient.asyncPostLog(request2, new CompletedCallback<PostLogRequest, PostLogResult>() {
                    @Override
                    public void onSuccess(PostLogRequest request, PostLogResult result) {
                        YRLog.e(TAG,"===onSuccess==request="+result);
                    }

                    @Override
                    public void onFailure(PostLogRequest request, LogException lexception) {
                        YRLog.e(TAG,"===onFailure==request="+lexception);
                    }
                });
            }
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the tag's buffer without sending it; while intercepting, even this is skipped and the
     * buffer stays.
     */
    public synchronized void cleanByTag(String tag) {
        if (isIntercept) {
            return;
        }
        tagHask.remove(tag);
    }


}
