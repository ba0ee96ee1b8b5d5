/*
 * Reply of checkNewVersionLogo. Its flags are strings rather than booleans, so callers compare
 * text such as "true", and a null flag means the reply left it out.
 */
package com.dalritro.blap.module.login.bean;

/**
 * APP新版本信息：isNeedUpdate、isForce 为 "true"/"false" 文本
 */
public class Version {
    private String systemVersion;
    private String title;
    private String content;
    private String isNeedUpdate;
    private String isForce;
    /**
     * Getters only: androidUrl and every other value come from parsing the reply and cannot be
     * changed through this class.
     */
    private String androidUrl;

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }
}
