/*
 * Plain holder of four string fields that the caller sets before sending a request. Nothing is
 * checked or defaulted, so any field left unset stays null in the request content.
 */
package com.dalritro.blap.module.adddevice.bean;

/**
 * 向 IM 请求机器地图（命令 36）或机器状态（命令 34）时的内容：哪台机器及其授权码。
 */
public class ImMapBean {
    private String appKey;
    private String authCode;
    private String deviceId;
    private String deviceType;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
