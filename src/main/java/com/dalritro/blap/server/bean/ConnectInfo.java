/*
 * The three Wi-Fi values and the model are fixed by the constructor and only read afterwards, e.g.
 * by NormalSoftConnectClient.pairForm. The other fields are filled later through setters as
 * pairing moves on. Pairing failure handling compares instances by identity, so a deserialized
 * copy counts as a new attempt.
 */
package com.dalritro.blap.server.bean;

import java.io.Serializable;

/**
 * 配网要交给机器人的家里 Wi-Fi（SSID、BSSID、密码）和所选机器人商品的信息，在配网各页面间传递。
 */
public class ConnectInfo implements Serializable {

    private String apSsid;
    private String apBssid;
    private String apPassword;
    private String robotModel;
    /**
     * Null until setRobotId is called.
     */
    private String robotId;
    private boolean bin;
    private String inModel;
    private String robotImg;
    private String camera;
    /**
     * Kept as a string; nothing here interprets it.
     */
    private String wifiFrequency;

    /**
     * Any Wi-Fi value may be null; pairForm passes it on and the robot receives it as an empty
     * value.
     */
    public ConnectInfo(String apSsid, String apBssid, String apPassword, String robotModel) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
        this.robotModel = robotModel;
    }

    public String getApSsid() {
        return apSsid;
    }

    public String getApBssid() {
        return apBssid;
    }

    public String getApPassword() {
        return apPassword;
    }

    public String getRobotModel() {
        return robotModel;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public void setBin(boolean bin) {
        this.bin = bin;
    }

    public void setInModel(String inModel) {
        this.inModel = inModel;
    }

    public void setRobotImg(String robotImg) {
        this.robotImg = robotImg;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getWifiFrequency() {
        return wifiFrequency;
    }

    public void setWifiFrequency(String wifiFrequency) {
        this.wifiFrequency = wifiFrequency;
    }
}
