/*
 * Static helpers used around pairing. bindToWifi is called before talking to the robot and
 * bindToNetwork before talking to the cloud, so the process binding moves from Wi-Fi back to the
 * default network. The IP and location checks are independent of that.
 */
package com.dalritro.blap.server;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * 配网时的网络工具：把本进程的网络请求绑到机器人热点所在的 Wi-Fi 或恢复系统默认网络，
 * 本机 IP，定位服务是否打开。
 */
public class ConnectUtil {

    /**
     * 热点没有外网时系统会改走移动数据，所以和机器人说话前把进程绑到 Wi-Fi 上。
     */
    public static void bindToWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first Wi-Fi network found wins; if there is none, the binding is left as it was.
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                // The binding is process-wide: every connection the app opens afterwards uses this
                // network until bindToNetwork clears it.
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }

    /**
     * 解除绑定，网络请求回到系统默认网络（找云端前调用）。
     */
    public static void bindToNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null removes any binding that bindToWifi set.
        cm.bindProcessToNetwork(null);
    }

    /**
     * 第一个非回环的 IPv4 地址，没有时为 ""。
     */
    public static String getIpAddressString() {
        // Delegates to SmartLinkAndSoftAPClient.
        return SmartLinkAndSoftAPClient.getIpAddressString();
    }

    /**
     * GPS 或网络定位任一打开即为 true（读当前 Wi-Fi 名需要定位）。
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; other providers are not checked.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
