package com.dalritro.blap.module.deviceinfor.bean;

import java.util.List;

/**
 * The extra parameters of a pairing event, stored as JSON in EventData: app version, robot model,
 * the chosen Wi-Fi and the Wi-Fi networks seen.
 */
public class ExtParamEventBean {
    private String appVer;
    private String robotModel;
    private String wifiSSID;
    private List<WifiBean> wifiList;

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setRobotModel(String robotModel) {
        this.robotModel = robotModel;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public void setWifiList(List<WifiBean> wifiList) {
        this.wifiList = wifiList;
    }

    /**
     * A Wi-Fi network seen by the phone.
     */
    public class WifiBean {
        private String ssid;

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }
    }
}
