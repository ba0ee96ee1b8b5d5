/*
 * The wrapper and SelectDeviceBean both implement Serializable, so the whole list can go in as one
 * value. The list reference is stored as given and is not copied.
 */
package com.dalritro.blap.module.adddevice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 把商品列表装进 Bundle 传给 SelectDeviceActivity 的包装。
 */
public class DeviceBeanDate implements Serializable {

    private List<SelectDeviceBean> deviceBeanList;

    public List<SelectDeviceBean> getDeviceBeanList() {
        return deviceBeanList;
    }

    public void setDeviceBeanList(List<SelectDeviceBean> deviceBeanList) {
        this.deviceBeanList = deviceBeanList;
    }
}
