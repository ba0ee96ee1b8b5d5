package com.dalritro.blap.module.common.bean;

/**
 * A robot's address on the local Wi-Fi: IP and port of its LAN socket.
 */
public class DeviceInfo {
    private String deviceIp;
    private String devicePort;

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
}
