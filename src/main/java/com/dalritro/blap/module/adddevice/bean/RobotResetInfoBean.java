/*
 * Read-only bean with four string getters and no setters. One type backs both calls, so a caller
 * should read only the fields its own call returns; the others may be null.
 */
package com.dalritro.blap.module.adddevice.bean;

/**
 * 重置机器人的说明（robot/getRobotResetInfo.do）：重置步骤文字、图片和配网说明；
 * 设置默认机器人（robot/setMyDefaultRobot.do）时返回 authCode。
 */
public class RobotResetInfoBean {

    private String resetExplain;
    private String resetImg;
    private String linkExplain;
    private String authCode;

    public String getResetExplain() {
        return resetExplain;
    }

    public String getResetImg() {
        return resetImg;
    }

    public String getLinkExplain() {
        return linkExplain;
    }

    public String getAuthCode() {
        return authCode;
    }
}
