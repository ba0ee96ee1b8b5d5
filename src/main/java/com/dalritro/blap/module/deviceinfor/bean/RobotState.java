/*
 * One robot's network state, kept as text together with its device id.
 */
package com.dalritro.blap.module.deviceinfor.bean;

/**
 * 机器的联网状态（state "1" 在线）
 */
public class RobotState {
    private String deviceId;
    private String state;

    public String getState() {
        return state;
    }

    /**
     * Written as "1".equals(state), so a null state counts as offline instead of throwing.
     */
    public boolean robotIsOnline() {
        return "1".equals(state);
    }

    @Override
    public String toString() {
        return "RobotState{deviceId=" + deviceId + ", state=" + state + "}";
    }
}
