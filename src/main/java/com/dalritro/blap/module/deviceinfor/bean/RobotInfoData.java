/*
 * Holds one device in a single flat level, where RobotInfo spreads the same data across nested
 * objects. The robot name, model, id and image sit here directly instead of in a Robot, and
 * suportBattery sits here instead of in Modules. It also carries bind and share state, camera
 * values, address, work state and auth code, all as Strings. Accessors only read or replace one
 * field; there is no toString and no validation.
 */
package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so Java computes one from the class shape, and adding or
 * removing a field breaks reading back earlier serialized instances.
 */
public class RobotInfoData implements Serializable{
    private String inModel;
    private String isShare;
    private String shareId;

    /**
     * battery is text, as in RobotInfo, and nothing here copies values between the two beans.
     */
    private String battery;

    public String getInModel() {
        return inModel;
    }

    public void setInModel(String inModel) {
        this.inModel = inModel;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * isBind is declared below its accessors and is independent of isShare, so both may be set at
     * once, or neither.
     */
    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    private String isBind;

    private String cameraUid;
    private String cameraPwd;
    private String workState;

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }


    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * These fields are declared after the accessors that use them further up; Java accepts the
     * order.
     */
    private String robotName;
    private String robotModel;
    private String deviceName;
    private String deviceId;
    private String robotId;
    private String robotImg;
    private String authCode;
    private String deviceIp;
    private String devicePort;
    /**
     * Only the battery support flag is carried here; the other support flags exist only on
     * Modules.
     */
    private String suportBattery;



    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public String getRobotModel() {
        return robotModel;
    }

    public void setRobotModel(String robotModel) {
        this.robotModel = robotModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getRobotImg() {
        return robotImg;
    }

    public void setRobotImg(String robotImg) {
        this.robotImg = robotImg;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getSuportBattery() {
        return suportBattery;
    }

    public void setSuportBattery(String suportBattery) {
        this.suportBattery = suportBattery;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    private String deviceType;

}
