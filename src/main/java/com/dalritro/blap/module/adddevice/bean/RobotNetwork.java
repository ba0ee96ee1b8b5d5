package com.dalritro.blap.module.adddevice.bean;

import java.io.Serializable;

/**
 * 机器人商品的配网方式（服务器 robot/getRobotGoodInfo.do 返回的 modules.network）。
 * smartLink 为 SL_ESP / SL_RTEK，softAp 为 SA_NORMAL / SA_CAMERA，softApWiFiSSID 是机器人热点名的前缀。
 */
public class RobotNetwork implements Serializable {

    private String smartLink;
    private String softAp;
    private String softApWiFiSSID;

    public String getSmartLink() {
        return smartLink;
    }

    public String getSoftAp() {
        return softAp;
    }

    public String getSoftApWiFiSSID() {
        return softApWiFiSSID;
    }
}
