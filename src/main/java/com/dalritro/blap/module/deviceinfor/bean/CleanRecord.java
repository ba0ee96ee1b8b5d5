/*
 * Holds one cleaning record as read-only text fields. It has getters only and no setters, so
 * callers that need numbers must parse the area, duration and end time themselves.
 */
package com.dalritro.blap.module.deviceinfor.bean;

/**
 * 一条清扫记录：记录ID、清扫面积、清扫模式、清扫时长（秒）和结束时间（秒）
 */
public class CleanRecord {
    private String clearId;
    private String clearArea;
    private String clearModule;
    private String clearTime;
    private String createTime;

    public String getClearId() {
        return clearId;
    }

    public String getClearArea() {
        return clearArea;
    }

    public String getClearModule() {
        return clearModule;
    }

    public String getClearTime() {
        return clearTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
