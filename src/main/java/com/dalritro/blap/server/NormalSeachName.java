/*
 * Wraps the SSID check in a Flowable so it can be chained. The current SSID is read only when
 * subscribed, once per subscription.
 */
package com.dalritro.blap.server;

import android.content.Context;
import android.text.TextUtils;

import com.dalritro.blap.utils.EspWifiAdminSimple;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * 当前 Wi-Fi 名包含机器人热点名（如热点 "CLEANBOTVAC_3F2A" 包含 "CLEANBOTVAC_"）即视为已连上机器人。
 */
public class NormalSeachName implements ISeachName {

    private final EspWifiAdminSimple mWifiAdmin;

    public NormalSeachName(Context context) {
        mWifiAdmin = new EspWifiAdminSimple(context);
    }

    @Override
    public Flowable<Boolean> contrastName(final String robotWifiName) {
        return Flowable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String current = mWifiAdmin.getWifiConnectedSsid();
                // An empty or null hotspot name, or no current SSID, gives false; contains rather
                // than equals lets extra text around the name still match.
                return !TextUtils.isEmpty(robotWifiName) && current != null && current.contains(robotWifiName);
            }
        });
    }
}
