package com.dalritro.blap.server;

import io.reactivex.Flowable;

/**
 * 判断手机是否已连上机器人的热点。
 */
public interface ISeachName {

    /**
     * @param robotWifiName 机器人热点名（服务器给的 softApWiFiSSID）
     * @return 发出一个结果：当前 Wi-Fi 是否就是机器人热点
     */
    Flowable<Boolean> contrastName(String robotWifiName);
}
