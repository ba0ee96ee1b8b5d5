/*
 * Each broadcast is turned into one of three state codes from the active network. In onReceive the
 * bus post comes before the listener call, so bus subscribers hear about a lost Wi-Fi first.
 */
package com.dalritro.blap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalritro.blap.module.imsocket.socketService.Const;
import com.dalritro.blap.utils.RxBus;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION: tells its listener the network state
 * (NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE), and while Wi-Fi is down posts
 * Const.CODE_NETWORK_WIFI_CLOSE on Const.BUS_NETWORK_STATUS so the robots' LAN links are dropped.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    public static final int NETWORK_NONE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE = 3;

    private onNetWorkListener listener;

    public interface onNetWorkListener {
        void onNetwork(int state);
    }

    public void setOnNetworkListener(onNetWorkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as NETWORK_NONE.
        int state = NETWORK_NONE;
        if (info != null && info.isConnected()) {
            // Any connected type other than Wi-Fi, Ethernet included, is reported as
            // NETWORK_MOBILE.
            state = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
        }
        // Posted for both NONE and MOBILE on every broadcast, so subscribers may receive it
        // several times in a row.
        if (state != NETWORK_WIFI) {
            RxBus.get().post(Const.BUS_NETWORK_STATUS, Const.CODE_NETWORK_WIFI_CLOSE);
        }
        // The listener is optional; without one only the bus post happens.
        if (listener != null) {
            listener.onNetwork(state);
        }
    }
}
