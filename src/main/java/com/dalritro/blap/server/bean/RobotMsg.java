/*
 * During pairing Gson fills it by field name from the robot's JSON answer, so renaming a field
 * breaks that mapping. Answer keys with no matching field, such as code, are dropped, and keys the
 * answer lacks leave fields null. Being Serializable, it can travel in Java serialization streams
 * such as Intent extras.
 */
package com.dalritro.blap.server.bean;

import java.io.Serializable;

/**
 * 机器人的身份信息：配网时机器人报上来的，也是查询机器在线状态（命令 34）时发出的内容。
 */
public class RobotMsg implements Serializable {
    private String deviceId;
    private String deviceType;
    private String authCode;
    private String appKey;
    /**
     * Encrypted camera password; stays null unless CameraClient sets it or the answer carries this
     * key.
     */
    private String desPassWord;
    private String uid;
    private String errorCode;
    private String version;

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
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public String getDesPassWord() {
        return desPassWord;
    }

    public void setDesPassWord(String desPassWord) {
        this.desPassWord = desPassWord;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
