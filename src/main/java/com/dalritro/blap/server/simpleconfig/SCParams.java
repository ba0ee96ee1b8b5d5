package com.dalritro.blap.server.simpleconfig;

/**
 * SimpleConfig 过程中的共享状态。
 */
public class SCParams {

    /**
     * 最近一次发现应答是否来自之前没见过的设备
     */
    public static boolean DiscoveredNew;
}
