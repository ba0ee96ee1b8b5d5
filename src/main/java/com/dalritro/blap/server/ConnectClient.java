/*
 * Callers start an attempt with connectRobot and get progress and result codes through the
 * callback; interrupt stops it.
 */
package com.dalritro.blap.server;

import com.dalritro.blap.server.bean.ConnectCallBlack;
import com.dalritro.blap.server.bean.ConnectInfo;

/**
 * 把家里 Wi-Fi 交给机器人的一种方式（热点、ESPTouch、Realtek SimpleConfig），结果经回调送回。
 */
public interface ConnectClient {

    void connectRobot(ConnectInfo connectInfo, ConnectCallBlack connectCallBlack);

    /**
     * 中断连接机器人的过程
     */
    void interrupt();
}
