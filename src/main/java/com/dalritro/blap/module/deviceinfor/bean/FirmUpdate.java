/*
 * Carries a robot's LAN address and machine kind for a firmware update; the kind flag can be set
 * but has no getter here.
 */
package com.dalritro.blap.module.deviceinfor.bean;

/**
 * 本地保存的固件升级对象：机器的局域网IP，以及它是否是激光或摄像头机器
 */
public class FirmUpdate {
    private String ip;
    private boolean laserOrCamera;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLaserOrCamera(boolean laserOrCamera) {
        this.laserOrCamera = laserOrCamera;
    }
}
