package com.dalritro.blap.module.deviceinfor.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the device status notifications that wait to be asked for while a robot cleans; the map
 * screen empties the list when cleaning is paused or stopped.
 */
public class DeviceStatusNotifyReq {
    private static DeviceStatusNotifyReq intance;
    private final List<String> reqList = new ArrayList<>();

    private DeviceStatusNotifyReq() {
    }

    public static synchronized DeviceStatusNotifyReq getIntance(Context context) {
        if (intance == null) {
            intance = new DeviceStatusNotifyReq();
        }
        return intance;
    }

    public synchronized void cleanList() {
        reqList.clear();
    }
}
