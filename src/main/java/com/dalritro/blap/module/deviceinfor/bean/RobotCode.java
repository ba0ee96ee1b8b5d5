/*
 * Read-only holder of one text value, the authorization code, with no setter.
 */
package com.dalritro.blap.module.deviceinfor.bean;

/**
 * 设为默认机器时返回的授权码
 */
public class RobotCode {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
