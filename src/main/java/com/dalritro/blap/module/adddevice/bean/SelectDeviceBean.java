/*
 * Read-only product row shown by SelectDeviceAdapter. Clicking a recent row passes robotId,
 * robotImg, robotModel and inModel to ResetDeviceActivity.launch. Being Serializable lets lists of
 * it travel in DeviceBeanDate.
 */
package com.dalritro.blap.module.adddevice.bean;

import java.io.Serializable;

/**
 * 添加设备时可选的机器人商品（robot/getAllRobotGoodsList.do 列表项）。
 */
public class SelectDeviceBean implements Serializable {

    private String robotId;
    private String robotImg;
    private String robotName;
    private String robotModel;
    private String inModel;

    public String getRobotId() {
        return robotId;
    }

    public String getRobotImg() {
        return robotImg;
    }

    public String getRobotName() {
        return robotName;
    }

    public String getRobotModel() {
        return robotModel;
    }

    public String getInModel() {
        return inModel;
    }
}
