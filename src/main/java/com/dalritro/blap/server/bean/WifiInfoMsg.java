/*
 * Holds an SSID and its ScanResult; each is set separately, so either may remain null.
 */
package com.dalritro.blap.server.bean;

import android.net.wifi.ScanResult;

/**
 * 一个 Wi-Fi 的名字和扫描结果。
 */
public class WifiInfoMsg {

    private String ssid;
    private ScanResult scanResult;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }
}
