/*
 * Joins a robot to the Wi-Fi router by smart-link alone. connectRobot runs an EsptouchTask on a
 * new thread with the router credentials from ConnectInfo. It reports the robot's IP, or a
 * failure, to ConnectCallBlack on the main thread. interrupt reaches the running task through the
 * mEsptouchTask field that connectRobot sets.
 */
package com.dalritro.blap.server;

import android.content.Context;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.server.bean.ConnectCallBlack;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.ConnectResult;
import com.dalritro.blap.tool.esptouch.EsptouchTask;
import com.dalritro.blap.tool.esptouch.IEsptouchResult;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SmartLinkEspClient implements ConnectClient {

    /**
     * Codes sent to ConnectCallBlack.revcice. Failures here use CODE_FLAIL rather than a dialog
     * code.
     */
    public static final int CODE_FLAIL = 0;
    public static final int CODE_SUCCESS = 1;

    private Context context;
    /**
     * Smart-link timeout in milliseconds: 80 seconds.
     */
    final int TIMEOUT_ESPTOUCH = 80 * 1000;
    private EsptouchTask mEsptouchTask;

    public SmartLinkEspClient(Context context) {
        this.context = context;
    }

    @Override
    public void connectRobot(final ConnectInfo connectInfo, final ConnectCallBlack connectCallBlack) {
        // The subscription is not kept, so interrupt can stop the Esptouch task but cannot cancel
        // delivery of its result.
        Flowable.just(connectInfo)
                .map(new Function<ConnectInfo, IEsptouchResult>() {
                    @Override
                    public IEsptouchResult apply(@NonNull ConnectInfo loginForm) throws Exception {
                        try {
                            mEsptouchTask = new EsptouchTask(loginForm.getApSsid(), loginForm.getApBssid(), loginForm.getApPassword(), TIMEOUT_ESPTOUCH, context);

                            // Blocks for up to TIMEOUT_ESPTOUCH. RxJava 2 rejects a null returned
                            // from map, so the exception case reaches the error consumer as a
                            // NullPointerException, not the failure branch below.
                            return mEsptouchTask.executeForResult();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }).onBackpressureBuffer().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IEsptouchResult>() {
                    @Override
                    public void accept(@NonNull IEsptouchResult iEsptouchResult) throws Exception {
                        // On success the leading "/" from InetAddress.toString is stripped to
                        // leave the bare address. An unsuccessful result submits an SL_SDK_FAIL
                        // record and returns CODE_FLAIL.
                        if (iEsptouchResult.isSuc()) {
                            String robotIP = iEsptouchResult.getInetAddress().toString();
                            robotIP = robotIP.substring(1);
                            YRLog.e("222", "===esptouch=的=robotIP==" + robotIP);
                            connectCallBlack.revcice(CODE_SUCCESS, new ConnectResult(robotIP, context.getString(R.string.空)));
                        } else {
                            //提交错误信息 ssid
                            ConnectApi.getInstans().submitConnectInfo("", connectInfo.getRobotId(), "1", "0", "SL_SDK_FAIL", connectInfo.getApSsid(), connectInfo.getWifiFrequency());
                            connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Same failure report as an unsuccessful result, but with an empty
                        // message.
                        throwable.printStackTrace();
                        ConnectApi.getInstans().submitConnectInfo("", connectInfo.getRobotId(), "1", "0", "SL_SDK_FAIL", connectInfo.getApSsid(), connectInfo.getWifiFrequency());
                        connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(""));
                    }
                });

    }


    /**
     * Only stops the task, and does nothing if connectRobot has not created one yet.
     */
    @Override
    public void interrupt() {
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
        }
    }
}
