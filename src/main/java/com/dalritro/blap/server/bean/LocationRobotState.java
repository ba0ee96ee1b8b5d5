/*
 * Mutable pair of a device ID and its LAN link flag; they start as null and false until the
 * setters run.
 */
package com.dalritro.blap.server.bean;

/**
 * 局域网直连的状态：RobotSocket 连上或断开某台机器时经 RxBus（"LINER_LOCATION_ROBOT"）发出。
 */
public class LocationRobotState {
    private String devicedId;
    private boolean connected;

    public String getDevicedId() {
        return devicedId;
    }

    public void setDevicedId(String devicedId) {
        this.devicedId = devicedId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
