/*
 * Read-only pair of device ID and state text, with no conversion done in this class.
 */
package com.dalritro.blap.module.main.bean;

/**
 * 机器的在线状态（state "1" 在线，"0" 离线）
 */
public class OnLineStateDate {
    private String deviceId;
    private String state;

    public String getDeviceId() {
        return deviceId;
    }

    public String getState() {
        return state;
    }
}
