/*
 * Read-only holder for one share request made to the current user, except for its state, which
 * setState changes in place, e.g. from "0" to "1" once the request is accepted.
 */
package com.dalritro.blap.module.mycenter.bean;

/**
 * 别人分享给我的机器：分享请求ID、分享人账号、机器型号和图片、状态（"0" 待接受，"1" 已接受，"2" 已拒绝）
 */
public class ShareRobotInfo {
    private String reqId;
    private String account;
    private String robotModel;
    private String robotImg;
    private String state;

    public String getReqId() {
        return reqId;
    }

    public String getAccount() {
        return account;
    }

    public String getRobotModel() {
        return robotModel;
    }

    public String getRobotImg() {
        return robotImg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
