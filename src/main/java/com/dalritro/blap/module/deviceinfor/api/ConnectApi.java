/*
 * Wraps robot binding, online-state, connect-report, log, robot-list, sharing, motion-game and
 * statistics endpoints as RxJava streams over Retrofit. Most public methods build a TreeMap of
 * form fields, turn it into a request body through HttpMethodsClient.getDefaultRequestBody, call
 * the matching method of the nested Api interface, and usually compose the client's scheduler
 * transformer. The Api proxy is held in a static field and rebuilt whenever the client reports a
 * new main URL, so requests built after the refresh go to the new host. Online state can be polled
 * over HTTP or asked through IMSocket; the socket form passes results through stateMap from the
 * socket callback to a delayed check. The submitConnectInfo overloads and one uploadLog overload
 * subscribe themselves and discard the response.
 */
package com.dalritro.blap.module.deviceinfor.api;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.HttpResult;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.bean.RobotCode;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.deviceinfor.bean.RobotState;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.TokenInfo;
import com.dalritro.blap.module.mycenter.bean.ShareRobotInfo;
import com.dalritro.blap.okhttp.util.RetryWithDelay;
import com.dalritro.blap.server.HttpMethodsClient;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.sign.DES3edeHelper;
import com.dalritro.blap.utils.CacheManager;
import com.dalritro.blap.utils.IMLog;
import com.dalritro.blap.utils.LOGClientManger;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Lazily created singleton; all state lives in the one instance returned by getInstans.
 */
public class ConnectApi {
    static ConnectApi connectApi;
    private HttpMethodsClient client;
    /**
     * Static and replaced by the URL-refresh callback, so each method reads whichever proxy is
     * current when it is called; a stream built before a refresh keeps the proxy it was built
     * from.
     */
    private static Api api;
    /**
     * Hands robot states from the IMSocket callback to the delayed check in
     * getRobotOnLineState(RobotMsg), keyed by device id; only online states are stored.
     */
    private ConcurrentHashMap<String, RobotState> stateMap;

    private ConnectApi() {
        client = HttpMethodsClient.getInstance();
        api = client.retrofit.create(Api.class);
        stateMap = new ConcurrentHashMap<>(10);
        // Registered once, when the singleton is built; without it the proxy would keep the
        // Retrofit base URL it was first created with.
        client.addRefreshUrlCallBack(new HttpMethodsClient.RefreshUrlCallBack() {
            @Override
            public void newMainUrl() {
                //每次更新完地址后，需要重新创建一次
                api = client.retrofit.create(Api.class);
            }
        });
    }

    /**
     * No locking, so the null check and the assignment are not atomic across threads.
     */
    public static ConnectApi getInstans() {
        if (connectApi == null) {
            connectApi = new ConnectApi();
        }
        return connectApi;
    }

    /**
     * Posts the bind request; the TreeMap keeps its keys in sorted order whenever
     * getDefaultRequestBody iterates them.
     */
    public Observable<HttpResult<String>> bindRobot(String deviceId, String robotId, String cameraUid, String cameraPwd) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("robotId", robotId);
        // Camera fields are sent only as a pair, and only when a camera uid is given; once the uid
        // is non-empty, cameraPwd is put even if it is empty or null.
        if (!TextUtils.isEmpty(cameraUid)) {
            map.put("cameraUid", cameraUid);
            map.put("cameraPwd", cameraPwd);
        }
        RequestBody body = client.getDefaultRequestBody(map);
        // Returns a cold Observable, so nothing is sent until the caller subscribes.
        return api.bindRobot(body).compose(client.applySchedulers());
    }

    /**
     * Same body as bindRobot plus deviceType, posted to the endpoint that also makes the robot the
     * default one.
     */
    public Observable<HttpResult<String>> bindRobotAndSetDefaultIfNot(String deviceId, String robotId, String cameraUid, String cameraPwd,String deviceType) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("robotId", robotId);
        map.put("deviceType", deviceType);
        if (!TextUtils.isEmpty(cameraUid)) {
            map.put("cameraUid", cameraUid);
            map.put("cameraPwd", cameraPwd);
        }
        RequestBody body = client.getDefaultRequestBody(map);
        return api.bindRobotAndSetDefaultIfNot(body).compose(client.applySchedulers());
    }

    /**
     * Posts deviceId and deviceType; the reply carries a RobotCode.
     */
    public Observable<HttpResult<RobotCode>> setMyDefaultRobot(String deviceId, String deviceType) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.setMyDefaultRobot(body).compose(client.applySchedulers());
    }

    /**
     * Polls the HTTP online-state endpoint until the first returned robot reports state "1", then
     * emits that state once. The three-argument overload composes the client's Flowable
     * schedulers; this one composes none, so the caller chooses the threads.
     */
    public Flowable<RobotState> getRobotOnLineState(String deviceId, String appKey, String authCode, String tag) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("authCode", authCode);
        map.put("deviceType", "1");
        map.put("appKey", appKey);
        map.put("robotLastCode", appKey);
        RequestBody body = client.getDefaultRequestBody(map);
        // Throwing here turns a reply that is not online into an error, which retryWhen hands to
        // RetryWithDelay (built with 30, 3 * 1000 and the same message); a resubscription re-posts
        // the same body, so each retry is a fresh request.
        return api.getRobotOnLineState(body).doOnNext(new Consumer<HttpResult<List<RobotState>>>() {
            @Override
            public void accept(@NonNull HttpResult<List<RobotState>> listHttpResult) throws Exception {
                boolean isOnLine = false;
                // An unsuccessful result, a null list or an empty list all count as offline; only
                // the first list entry is checked and logged under the caller's tag.
                if (listHttpResult.isResultOk() && listHttpResult.getData() != null && listHttpResult.getData().size() > 0)
                {
                    RobotState robot =  listHttpResult.getData().get(0);
                    String state = robot.getState();
                    IMLog.e("222", "===获取机器网络的数据==getRobotOnLineState==" + ("1".equals(state)));
                    LOGClientManger.getInstance().saveByTag(tag, "=getRobotOnLineState=" + robot.toString());
                    if ("1".equals(state)) {
                        isOnLine = true;
                    }
                }
                if (!isOnLine) {
                    throw new Exception("机器没有联网");
                }
            }
        }).retryWhen(new RetryWithDelay(30, 3 * 1000, "机器没有联网")).flatMap(new Function<HttpResult<List<RobotState>>, Publisher<RobotState>>() {
            @Override
            public Publisher<RobotState> apply(HttpResult<List<RobotState>> listHttpResult) throws Exception {
                // Only results that passed the doOnNext check reach this point, so the list is
                // known to be non-empty and get(0) cannot fail.
                return Flowable.just(listHttpResult.getData().get(0));
            }
        });
    }

    /**
     * Single request with no retry: it emits the first robot state whatever its state value, or an
     * error when the result is not OK or the list is null or empty.
     */
    public Flowable<RobotState> getRobotOnLineState(String deviceId, String appKey, String authCode) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("authCode", authCode);
        map.put("deviceType", "1");
        map.put("appKey", appKey);
        map.put("robotLastCode", appKey);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.getRobotOnLineState(body).flatMap(new Function<HttpResult<List<RobotState>>, Publisher<RobotState>>() {
            @Override
            public Publisher<RobotState> apply(HttpResult<List<RobotState>> listHttpResult) throws Exception {
                if (listHttpResult.isResultOk() && listHttpResult.getData() != null && listHttpResult.getData().size() > 0) {
                    return Flowable.just(listHttpResult.getData().get(0));
                }
                // A bare Exception with no message marks the empty or failed reply, so subscribers
                // cannot tell it from other errors by text.
                return Flowable.error(new Exception());
            }
        }).compose(client.applyFlowableSchedulers());
    }

    /**
     * Asks the robot's state over IMSocket, waits 3 seconds, then reads what the callback stored
     * in stateMap; if nothing is there it errors and RetryWithDelay (built with 20, 3 * 1000)
     * decides whether to resubscribe. Example: a callback that arrives after the 3-second wait is
     * missed by that attempt, but its state is still in the map when the next attempt's check
     * runs.
     */
    public Flowable<RobotState> getRobotOnLineState(RobotMsg tRobotMsg) {
        // Clears a state left by an earlier check so an old online result is not returned for this
        // request; ConcurrentHashMap rejects null keys, so a null device id throws here.
        if (stateMap.containsKey(tRobotMsg.getDeviceId())){
            stateMap.remove(tRobotMsg.getDeviceId());
        }
        // Each resubscription re-runs this map step, so every retry sends a new checkRobotState
        // request.
        return Flowable.just(tRobotMsg).map(new Function<RobotMsg, RobotMsg>() {
            @Override
            public RobotMsg apply(RobotMsg tRobotMsg) {
                IMSocket.checkRobotState(tRobotMsg, new ImCallback<ImMessage<RobotState>>() {
                    @Override
                    public void onSuccess(ImMessage<RobotState> tRobotStateImMessage) {
                        IMLog.e("RobotState", "====getRobotOnLineState==" + tRobotStateImMessage);
                        if (tRobotStateImMessage != null && tRobotStateImMessage.getValue() != null) {
                            RobotState robotState = tRobotStateImMessage.getValue();
                            // Offline states are dropped, so the later check treats them the same
                            // as no answer.
                            if (robotState.robotIsOnline()) {
                                stateMap.put(tRobotMsg.getDeviceId(), robotState);
                            }
                        }
                    }

                    @Override
                    public void onError(YRErrorCode errorCode) {

                    }
                });
                // Returns at once without waiting for the callback; the delay below is the only
                // wait for a reply.
                return tRobotMsg;
            }
        }).delay(3, TimeUnit.SECONDS).flatMap(new Function<RobotMsg, Publisher<RobotState>>() {
            @Override
            public Publisher<RobotState> apply(RobotMsg tRobotMsg) throws Exception {
                // remove both returns the stored state and clears the entry, so each stored state
                // is emitted once.
                if (stateMap.containsKey(tRobotMsg.getDeviceId()) && stateMap.get(tRobotMsg.getDeviceId()) != null) {
                    return Flowable.just(stateMap.remove(tRobotMsg.getDeviceId()));
                } else {
                    throw new Exception("机器没有联网");
                }
            }
        }).retryWhen(new RetryWithDelay(20, 3 * 1000, "机器没有联网"));
    }

    /**
     * Reports the result of a connection attempt and returns nothing; deviceId is sent only when
     * non-empty, while the other fields are always put, even when null.
     */
    public void submitConnectInfo(String deviceId, String robotId, String netWork, String isSucess, String errorCode, String wifiSsid, String wifiFrequency) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("netWork", netWork);
        map.put("robotId", robotId);
        map.put("errorCode", errorCode);
        map.put("isSucess", isSucess);
        map.put("wifiSSid", wifiSsid);
        map.put("wifiFrequency", wifiFrequency);
        map.put("codeVer", "1.6.10");
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("deviceId", deviceId);
        }
        RequestBody body = client.getDefaultRequestBody(map);
        // Subscribes here: the request runs on a new thread, the empty success consumer ignores
        // the reply, and errors are only printed.
        api.submitConnectInfo(body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<String>>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull HttpResult<String> stringHttpResult) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Variant of submitConnectInfo that adds device details from msg or from cached error codes,
     * plus the phone brand, model and SDK level.
     */
    @SuppressLint("CheckResult")
    public void submitConnectInfo(final RobotMsg msg, String robotId, String netWork, String isSucess, String errorCode, String wifiSsid, String wifiFrequency) {
        final TreeMap<String, Object> map = new TreeMap<>();
        // With msg, deviceId, deviceType and robotLastCode come from it; without it only a cached
        // last code can be added, and no deviceId is sent.
        if (msg != null) {
            map.put("deviceId", msg.getDeviceId());
            map.put("robotLastCode", msg.getErrorCode());
            map.put("deviceType", msg.getDeviceType());
        } else {
            // remove rather than get, so a cached code is sent with at most one report and is gone
            // afterwards.
            String lastCode = (String) CacheManager.getInstance().remove("ROBOT_ERROR_SAVE_CODE");
            if (!TextUtils.isEmpty(lastCode)) {
                map.put("robotLastCode", lastCode);
            }
        }
        // The cached app-side code is consumed in either branch and sent as robotCurrentCode when
        // non-empty.
        String appCode = (String) CacheManager.getInstance().remove("ERROR_SAVE_CODE");
        if (!TextUtils.isEmpty(appCode)) {
            map.put("robotCurrentCode", appCode);
        }
        map.put("netWork", netWork);
        map.put("robotId", robotId);
        map.put("errorCode", errorCode);
        map.put("isSucess", isSucess);
        map.put("wifiSSid", wifiSsid);
        map.put("wifiFrequency", wifiFrequency);
        map.put("codeVer", "1.6.10");
        // If DES3edeHelper.getDes throws, the error is printed and the report is still sent
        // without whichever of model and sv were not yet put.
        try {
            // Example: a device whose brand is "acme" and model "X1" yields the input string
            // "acme:X1" before getDes is applied.
            map.put("model", DES3edeHelper.getDes(Build.BRAND+ ":" + Build.MODEL));
            map.put("sv", DES3edeHelper.getDes(String.valueOf(Build.VERSION.SDK_INT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = client.getDefaultRequestBody(map);
        api.submitConnectInfo(body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<String>>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull HttpResult<String> stringHttpResult) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Sends an already formatted error log; the caller subscribes and gets the reply on the
     * client's schedulers.
     */
    public Flowable<HttpResult<String>> uploadLog(String deviceId, String appKey, String deviceType, String errorLog) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("appKey", appKey);
        map.put("deviceType", deviceType);
        map.put("errorLog", errorLog);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.uploadLog(body).compose(client.applyFlowableSchedulers());
    }

    /**
     * Fire-and-forget log upload of any object, serialised to JSON with fastjson.
     */
    @SuppressLint("CheckResult")
    public void uploadLog(final String deviceId, final String appKey, final String deviceType, final Object object) {
        final TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("appKey", appKey);
        map.put("deviceType", deviceType);
        // Flowable.just emits during subscribe, so the JSON conversion and body building run on
        // the calling thread inside this method; a serialisation failure reaches the error
        // consumer instead of escaping to the caller.
        Flowable.just(map).flatMap(new Function<TreeMap, Publisher<HttpResult<String>>>() {
            @Override
            public Publisher<HttpResult<String>> apply(TreeMap treeMap) throws Exception {
                // The same TreeMap instance that was captured is filled here, after deviceId,
                // appKey and deviceType.
                treeMap.put("errorLog", JSON.toJSONString(object));
                RequestBody body = client.getDefaultRequestBody(treeMap);
                return api.uploadLog(body).compose(client.applyFlowableSchedulers());
            }
        }).subscribe(new Consumer<HttpResult<String>>() {
            @Override
            public void accept(HttpResult<String> stringHttpResult) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * @Description: 获取用户机器列表
     * @param cuPage  必选  当前分页
     * @param pageSize 必选  分页大小
     */
    public Flowable<HttpResult<List<RobotInfoData>>> getMyRobotList(String cuPage, String pageSize){
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("cuPage", cuPage);
        map.put("pageSize", pageSize);
        RequestBody body = client.getDefaultRequestBody(map);
        // The page values are sent as given; no checks on range or format are done here.
        return api.getMyRobotList(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 用户机器位置排序
     * @param deviceIds  必选 设备IDs
     */
    public Flowable<HttpResult<String>> orderUserRobotPosition(String deviceIds){
        TreeMap<String, Object> map = new TreeMap<>();
        // deviceIds is sent as a single string field.
        map.put("deviceIds", deviceIds);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.orderUserRobotPosition(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 获取YR token接口
     * @param appKey 必选 用户appKey
     * @param deviceId 必选 appKey对应的deviceId
     */
    public Flowable<HttpResult<TokenInfo>> getAppToken(String appKey , String deviceId){
        TreeMap<String,Object> map  = new TreeMap<>();
        map.put("appKey" , appKey);
        map.put("deviceId" , deviceId);
        // deviceType is fixed to "3" here, while the online-state requests send "1".
        map.put("deviceType" , "3");
        return api.getAppToken(client.getDefaultRequestBody(map))
                .compose(client.applyFlowableSchedulers());
    }


    /**
     * @Description: 获取机器强制版本信息接口 getRobotVersionForceInfoList
     */
    public Flowable<HttpResult<List<VersionData>>> getRobotVersionForceInfoList(String robotId , String deviceId){
        // Both ids are put even when null; the reply is a list of VersionData.
        TreeMap<String,Object> map  = new TreeMap<>();
        map.put("robotId" , robotId);
        map.put("deviceId" , deviceId);
        return api.getRobotVersionForceInfoList(client.getDefaultRequestBody(map))
                .compose(client.applyFlowableSchedulers());
    }

    //-----------app体感游戏的相关api---------------------------------------

    /**
     * @Description: 获取体感游戏数据
     * @param proId  相关项目ID
     */
    public Flowable<HttpResult<ActionGameInfo>> getActionGameInfo(String proId){
        // Posts the project id and returns the stored ActionGameInfo.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("proId", proId);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.getActionGameInfo(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 保存体感游戏数据
     * @param   proName  编排名字
     * @param   musicId  选择的音乐编号
     * @param   actions  编排动作数组
     */
    public Flowable<HttpResult<ActionGameInfo>> saveActionGame(String proName,String musicId,String actions){
        // actions is a single string field, not a list, so the caller must encode the action array
        // before calling.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("proName", proName);
        map.put("musicId", musicId);
        map.put("actions", actions);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.saveActionGame(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 强刷强制升级wifi
     * @param robotId  机器号
     * @param deviceId  设备号
     * @param deviceType 设备类型
     */
    public Flowable<HttpResult<VersionData>> getRobotWifiUpdateInfoList(String robotId,String deviceId,String deviceType){
        // Despite the list-like name, the reply type is a single VersionData.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("robotId", robotId);
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.getRobotWifiUpdateInfoList(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * Paged like getMyRobotList but returns ShareRobotInfo entries.
     */
    public Flowable<HttpResult<List<ShareRobotInfo>>> getShareToMyRobotList(String cuPage,String pageSize){
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("cuPage", cuPage);
        map.put("pageSize", pageSize);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.getShareToMyRobotList(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 同意共享普通用户机器
     */
    public Flowable<HttpResult<String>> acceptReqRobot(String reqId){
        // acceptReqRobot, refuseReqRobot and removeShareRobot all post one reqId field and differ
        // only in endpoint.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("reqId", reqId);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.acceptReqRobot(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 拒绝共享普通用户机器
     */
    public Flowable<HttpResult<String>> refuseReqRobot(String reqId){
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("reqId", reqId);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.refuseReqRobot(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 删除共享机器
     */
    public Flowable<HttpResult<String>> removeShareRobot(String reqId){
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("reqId", reqId);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.removeShareRobot(body)
                .compose(client.applyFlowableSchedulers());
    }

    //获取自己的机器列表中，包括共享过来的机器
    public Flowable<HttpResult<List<RobotInfoData>>> getMyRobotListWithShare(String cuPage, String pageSize){
        // Same paging fields as getMyRobotList, posted to the endpoint that also covers shared
        // robots.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("cuPage", cuPage);
        map.put("pageSize", pageSize);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.getMyRobotListWithShare(body)
                .compose(client.applyFlowableSchedulers());
    }

    /**
     * @Description: 提交保存的统计信息
     */
    public Flowable<HttpResult<String>> sumbitStatisticsInfo(String statics){
        // Unlike the other methods, most fields come from app-wide state: the device id from
        // DalriTroApplication and the user id from YouRenPreferences.
        TreeMap<String, Object> map = new TreeMap<>();
        // appKey and appDeviceType "3" are fixed values; only statics comes from the caller.
        map.put("appKey", "YOUR_APP_KEY");
        map.put("appDeviceId", DalriTroApplication.getImei());
        map.put("appDeviceType", "3");
        map.put("userId", YouRenPreferences.getUserId(DalriTroApplication.getInstance()));
        map.put("statics", statics);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.sumbitStatisticsInfo(body)
                .compose(client.applyFlowableSchedulers());
    }
    /**
     * Retrofit proxy interface; each path is resolved against the client's current base URL and
     * the prepared body is posted as-is.
     */
    public interface Api {
        @POST("robot/bindRobot.do")
        Observable<HttpResult<String>> bindRobot(@Body RequestBody body);

        @POST("robot/bindRobotAndSetDefaultIfNot.do")
        Observable<HttpResult<String>> bindRobotAndSetDefaultIfNot(@Body RequestBody body);

        @POST("robot/setMyDefaultRobot.do")
        Observable<HttpResult<RobotCode>> setMyDefaultRobot(@Body RequestBody body);

        /**
         * Returns the full list; the getRobotOnLineState wrapper methods only ever look at its
         * first entry.
         */
        @POST("robot/getRobotOnLineState.do")
        Flowable<HttpResult<List<RobotState>>> getRobotOnLineState(@Body RequestBody body);

        @POST("robot/submitConnectInfo.do")
        Flowable<HttpResult<String>> submitConnectInfo(@Body RequestBody body);

        @POST("common/uploadLog.do")
        Flowable<HttpResult<String>> uploadLog(@Body RequestBody body);

        @POST("robot/getMyRobotList.do")
        Flowable<HttpResult<List<RobotInfoData>>> getMyRobotList(@Body RequestBody body);

        @POST("robot/orderUserRobotPosition.do")
        Flowable<HttpResult<String>> orderUserRobotPosition(@Body RequestBody body);

        @POST("personal/getAppToken.do")
        Flowable<HttpResult<TokenInfo>> getAppToken(@Body RequestBody body);

        @POST("robot/getRobotVersionForceInfoList.do")
        Flowable<HttpResult<List<VersionData>>> getRobotVersionForceInfoList(@Body RequestBody body);

        @POST("game/app/getActionGameInfo.do")
        Flowable<HttpResult<ActionGameInfo>> getActionGameInfo(@Body RequestBody body);

        @POST("game/app/saveActionGame.do")
        Flowable<HttpResult<ActionGameInfo>> saveActionGame(@Body RequestBody body);

        @POST("robot/getRobotWifiUpdateInfo.do")
        Flowable<HttpResult<VersionData>> getRobotWifiUpdateInfoList(@Body RequestBody body);

        @POST("robot/getShareToMyRobotList.do")
        Flowable<HttpResult<List<ShareRobotInfo>>> getShareToMyRobotList(@Body RequestBody body);
        @POST("robot/acceptReqRobot.do")
        Flowable<HttpResult<String>> acceptReqRobot(@Body RequestBody body);
        @POST("robot/refuseReqRobot.do")
        Flowable<HttpResult<String>> refuseReqRobot(@Body RequestBody body);
        @POST("robot/removeShareRobot.do")
        Flowable<HttpResult<String>> removeShareRobot(@Body RequestBody body);

        @POST("robot/getMyRobotListWithShare.do")
        Flowable<HttpResult<List<RobotInfoData>>> getMyRobotListWithShare(@Body RequestBody body);

        @POST("common/sumbitStatisticsInfo.do")
        Flowable<HttpResult<String>> sumbitStatisticsInfo(@Body RequestBody body);
    }

}
