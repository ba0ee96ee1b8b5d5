/*
 * Plain holder with no checks: each setter stores its argument as given, and callers must match
 * deviceId before reusing the other fields.
 */
package com.dalritro.blap.module.devicecontrol.bean;

/**
 * 摄像头上次的显示状态，按摄像头类型保存在 YouRenPreferences 里：所属设备、显示模式、
 * 是否开着声音、清晰度（1 高清，0 标清，-1 未保存过）。只对同一个 deviceId 生效。
 */
public class CameraStateBean {
    private String deviceId = "";
    private int cameraModel;
    private boolean audioTrack;
    /**
     * Starts at -1, so a bean that was never filled reports "not saved" rather than standard
     * definition 0.
     */
    private int definition = -1;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(int cameraModel) {
        this.cameraModel = cameraModel;
    }

    public boolean isAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(boolean audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }
}
