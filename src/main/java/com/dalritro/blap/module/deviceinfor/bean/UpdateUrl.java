/*
 * Read-only single download address. It is Serializable like VersionData, which holds a list of
 * them.
 */
package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;

/**
 * 一个固件文件的下载地址
 */
public class UpdateUrl implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
