/*
 * Plain holder for the fields of the IM login request. Each field has only a getter and a setter,
 * with no checks or defaults, so any field left unset stays null.
 */
package com.dalritro.blap.module.imsocket.bean;

/**
 * IM 登录（命令 16）的内容：用户、云端下发的 token、推送 token 和本机标识。
 */
public class ImLoginInfo {
    /**
     * Every field is a String, including deviceType, so numeric values must be passed as text.
     */
    private String deviceType;
    private String userId;
    private String token;
    private String googleToken;
    private String deviceId;
    private String appKey;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
