/*
 * Wraps the device-adding and robot-info endpoints of the backend as RxJava Observables built by
 * Retrofit. One lazily created instance holds the shared HttpMethodsClient and a Retrofit proxy of
 * the nested Api interface. The proxy is rebuilt whenever the client reports a new main URL, so
 * later calls go to the new host. Every public method follows the same path: it puts its arguments
 * as strings into a TreeMap, turns that map into a request body with the client's default builder,
 * calls the matching Api method and composes the client's schedulers onto the result. Nothing is
 * sent until a caller subscribes.
 */
package com.dalritro.blap.module.adddevice.api;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.module.adddevice.bean.RobotBean;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.module.adddevice.bean.RobotResetInfoBean;
import com.dalritro.blap.module.adddevice.bean.SelectDeviceBean;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.main.bean.MyDefaultRobotInfoBean;
import com.dalritro.blap.server.HttpMethodsClient;

import io.reactivex.Observable;

import java.util.List;
import java.util.TreeMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class DeviceConnectApi {
    /**
     * The single instance; getInstans creates it on first use, and nothing here ever resets it.
     */
    static DeviceConnectApi connectApi;
    private HttpMethodsClient client;
    /**
     * Static so the refresh callback and every request method share one proxy; on a URL change it
     * is replaced rather than modified.
     */
    private static Api api;

    private DeviceConnectApi() {
        client = HttpMethodsClient.getInstance();
        api = client.retrofit.create(Api.class);
        // Registered once, from the only constructor, so each main URL change rebuilds the proxy
        // exactly once for this instance.
        client.addRefreshUrlCallBack(new HttpMethodsClient.RefreshUrlCallBack() {
            @Override
            public void newMainUrl() {
                // A proxy keeps the Retrofit it was created from, so it is built again from
                // client.retrofit as it stands now; the old proxy would keep the old base URL.
                api = client.retrofit.create(Api.class);
            }
        });
    }

    /**
     * The first call builds the instance and registers the URL callback; later calls return that
     * same object.
     */
    public static DeviceConnectApi getInstans() {
        if (connectApi == null) {
            connectApi = new DeviceConnectApi();
        }
        return connectApi;
    }

    /**
     * Retrofit service: each method posts the given body to a path relative to the client's base
     * URL and expects an HttpResult that wraps the typed payload.
     */
    public interface Api {
        @POST("robot/getAllRobotGoodsList.do")
        Observable<HttpResult<List<SelectDeviceBean>>> getAllRobotGoodsList(@Body RequestBody body);

        @POST("robot/getAppointRobotGoodsList.do")
        Observable<HttpResult<List<SelectDeviceBean>>> getAppointRobotGoodsList(@Body RequestBody body);

        @POST("robot/setMyDefaultRobot.do")
        Observable<HttpResult<RobotResetInfoBean>> setMyDefaultRobot(@Body RequestBody body);

        @POST("index/getMyDefaultRobotInfo.do")
        Observable<HttpResult<MyDefaultRobotInfoBean>> getMyDefaultRobotInfo(@Body RequestBody body);

        @POST("robot/getRobotResetInfo.do")
        Observable<HttpResult<RobotResetInfoBean>> getRobotResetInfo(@Body RequestBody body);

        /**
         * Posts to the same path as getRobotGoodInfo below; only the type the reply is parsed into
         * differs, RobotNetwork here and RobotBean there.
         */
        @POST("robot/getRobotGoodInfo.do")
        Observable<HttpResult<RobotNetwork>> getRobotNetwork(@Body RequestBody body);

        @POST("robot/getRobotGoodInfo.do")
        Observable<HttpResult<RobotBean>> getRobotGoodInfo(@Body RequestBody body);

        @POST("robot/getRobotInfo.do")
        Observable<HttpResult<RobotInfo>> getRobotInfo(@Body RequestBody body);


    }

    /**
     * 添加设备时的全部设备列表
     *
     * @param cuPage   当前页
     * @param pageSize 每页条数
     */
    public Observable<HttpResult<List<SelectDeviceBean>>> getAllRobotGoodsList(int cuPage, int pageSize) {
        // TreeMap keeps its keys sorted, so the body builder sees cuPage before pageSize; numbers
        // go out as decimal text, e.g. page 2 with 20 rows gives cuPage=2 and pageSize=20.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("cuPage", cuPage + "");
        map.put("pageSize", pageSize + "");
        return api.getAllRobotGoodsList(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

    /**
     * 添加设备时的机器人list
     */
    public Observable<HttpResult<List<SelectDeviceBean>>> getAppointRobotGoodsList(String robotIds) {
        TreeMap<String, String> map = new TreeMap<>();
        // Concatenating with an empty string turns a null robotIds into the text "null" rather
        // than a null value.
        map.put("robotIds", robotIds + "");
        return api.getAppointRobotGoodsList(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

    /**
     * 设置我的默认机器人
     *
     * @param deviceId
     */
    public Observable<HttpResult<RobotResetInfoBean>> setMyDefaultRobot(String deviceId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        return api.setMyDefaultRobot(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

    /**
     * 返回我的默认机器人的信息
     */
    public Observable<HttpResult<MyDefaultRobotInfoBean>> getMyDefaultRobotInfo() {
        // No parameters of its own: the body holds only what getDefaultRequestBody adds to an
        // empty map.
        TreeMap<String, String> map = new TreeMap<>();
        return api.getMyDefaultRobotInfo(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

    /**
     * 获取重置的网络的信息
     *
     * @param robotId
     */
    public Observable<HttpResult<RobotResetInfoBean>> getRobotResetInfo(String robotId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("robotId", robotId);
        return api.getRobotResetInfo(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

    /**
     * 获取机器人商品的重置后的网络模式
     */
    public Observable<HttpResult<RobotNetwork>> getRobotNetwork(String robotModel) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("robotModel", robotModel);
        return api.getRobotNetwork(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

    /**
     * 获取机器人商品的信息
     *
     * @param robotModel 机器人的model
     */
    public Observable<HttpResult<RobotBean>> getRobotGoodInfo(String robotModel) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("robotModel", robotModel);
        return api.getRobotGoodInfo(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

    /**
     * Sends the device id under the key deviceId, the same key setMyDefaultRobot uses, and returns
     * the parsed RobotInfo.
     */
    public Observable<HttpResult<RobotInfo>> getRobotInfo(String deviceId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        return api.getRobotInfo(client.getDefaultRequestBody(map)).compose(client.applySchedulers());
    }

}
