/*
 * Read-only bean for the default robot, with a nested list of UpdateEntity items. A reply without
 * update leaves the list null rather than empty, so callers must check it before looping.
 */
package com.dalritro.blap.module.main.bean;

import java.util.List;

/**
 * 我的默认机器人：设备ID、名称、授权码和可升级的模块
 */
public class MyDefaultRobotInfoBean {
    private String deviceId;
    private String deviceName;
    private String authCode;
    private List<UpdateEntity> update;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public List<UpdateEntity> getUpdate() {
        return update;
    }

    /**
     * 一个可升级的模块：名称、新版本号和是否强制
     */
    public static class UpdateEntity {
        private String softName;
        private String softVer;
        /**
         * isForce is raw text; this class does not interpret it.
         */
        private String isForce;

        public String getSoftName() {
            return softName;
        }

        public String getSoftVer() {
            return softVer;
        }

        public String getIsForce() {
            return isForce;
        }
    }
}
