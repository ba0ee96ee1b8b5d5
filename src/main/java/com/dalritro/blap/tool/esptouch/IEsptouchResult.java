package com.dalritro.blap.tool.esptouch;

import java.net.InetAddress;

/**
 * 机器人对 ESPTouch 配网的应答。
 */
public interface IEsptouchResult {

    /**
     * 机器人应答了且已连上所给的 Wi-Fi
     */
    boolean isSuc();

    /**
     * 机器人的 BSSID（aa:bb:cc:dd:ee:ff），失败时为 null
     */
    String getBssid();

    /**
     * 机器人在家里 Wi-Fi 上的地址，失败时为 null
     */
    InetAddress getInetAddress();
}
