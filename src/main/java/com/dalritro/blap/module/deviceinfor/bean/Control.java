package com.dalritro.blap.module.deviceinfor.bean;

/**
 * 系统通知里 "control" 的内容：目标机器的设备ID
 * fastjson 按 setter 填充。
 */
public class Control {
    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
