/*
 * Answers questions about the phone's current Wi-Fi from one WifiManager, reading fresh connection
 * info on each call.
 */
package com.dalritro.blap.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.dalritro.blap.server.ConnectUtil;

/**
 * 手机当前连接的 Wi-Fi（名字、BSSID、频段）以及 Wi-Fi、定位开关，取自 WifiManager。
 */
public class EspWifiAdminSimple {

    private final Context mContext;
    private final WifiManager mWifiManager;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
        // The manager comes from the application context, so it does not depend on the lifetime of
        // the given context.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 当前 Wi-Fi 名（去掉系统加的引号）；没有连接信息时为 null，读不到名字时系统给 "&lt;unknown ssid&gt;"。
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // Strips the quotes Android puts around names, e.g. "\"Home\"" becomes Home. The length
        // check leaves a lone quote character unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 当前 Wi-Fi 路由器的 BSSID（aa:bb:cc:dd:ee:ff），没有连接信息时为 null。
     */
    public String getWifiConnectedBssid() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    public boolean is5GHz() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // The frequency is in MHz: 5180 counts as 5 GHz, 2412 does not, and no connection info
        // gives false.
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    /**
     * 5 GHz 为 1，否则为 0（上报给服务器的 wifiFrequency）。
     */
    public int isInt5GHz() {
        return is5GHz() ? 1 : 0;
    }

    /**
     * Wi-Fi 是否打开
     */
    public boolean checkWifi() {
        return mWifiManager.isWifiEnabled();
    }

    public boolean isGpsOPen() {
        // Reports whatever ConnectUtil.isOPen returns for the stored context.
        return ConnectUtil.isOPen(mContext);
    }

    /**
     * 打开本应用的系统详情页，用户在那里打开定位权限。
     */
    public void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI selects this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
