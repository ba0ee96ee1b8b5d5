/*
 * Wraps the robot-info and voice-config endpoints as RxJava Observables over Retrofit. Each method
 * builds a TreeMap of fields, turns it into a body through
 * HttpMethodsClient.getDefaultRequestBody, and composes the client's schedulers; the static Api
 * proxy is rebuilt whenever the client reports a new main URL.
 */
package com.dalritro.blap.module.deviceinfor.api;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.VoiceDate;
import com.dalritro.blap.server.HttpMethodsClient;

import io.reactivex.Observable;

import java.util.TreeMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class RxDeviceInforApi {
    static RxDeviceInforApi rxDeviceInforApi;
    private HttpMethodsClient client;
    /**
     * Static and reassigned by the refresh callback, so each call uses the proxy current at call
     * time.
     */
    private static RxDeviceInforApi.Api api;

    private RxDeviceInforApi() {
        client = HttpMethodsClient.getInstance();
        api = client.retrofit.create(RxDeviceInforApi.Api.class);
        client.addRefreshUrlCallBack(new HttpMethodsClient.RefreshUrlCallBack() {
            @Override
            public void newMainUrl() {
                //每次更新完地址后，需要重新创建一次
                RxDeviceInforApi.api = client.retrofit.create(Api.class);
            }
        });
    }

    /**
     * Lazy singleton with no locking.
     */
    public static RxDeviceInforApi getInstans() {
        if (rxDeviceInforApi == null) {
            rxDeviceInforApi = new RxDeviceInforApi();
        }
        return rxDeviceInforApi;
    }


    /**
     * Cold Observable: the request is sent only on subscribe.
     */
    public Observable<HttpResult<RobotInfo>> getRobotInfo(String deviceId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.getRobotInfo(body).compose(client.applySchedulers());
    }


    public Observable<HttpResult<VoiceDate>> getCompanyVoiceConfig(String deviceId, String deviceType) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        RequestBody body = client.getDefaultRequestBody(map);
        return api.getCompanyVoiceConfig(body).compose(client.applySchedulers());
    }


    /**
     * unBindRobot is declared here but has no wrapper method in this class.
     */
    public interface Api {
        @POST("robot/getRobotInfo.do")
        Observable<HttpResult<RobotInfo>> getRobotInfo(@Body RequestBody body);

        @POST("robot/unBindRobot.do")
        Observable<HttpResult<RobotInfo>> unBindRobot(@Body RequestBody body);

        @POST("family/company/getCompanyVoiceConfig.do")
        Observable<HttpResult<VoiceDate>> getCompanyVoiceConfig(@Body RequestBody body);
    }
}
