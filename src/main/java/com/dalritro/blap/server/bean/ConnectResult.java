/*
 * Three constructors fill in progressively more. The message-only one leaves ip and robotMsg null,
 * so getIp and getRobotMsg return null for plain status callbacks.
 */
package com.dalritro.blap.server.bean;

/**
 * 一次回调的结果：机器人的 IP、提示文字，以及机器人报上来的身份（配网成功后用于绑定）。
 */
public class ConnectResult {

    private String ip;
    private String msg;
    private RobotMsg robotMsg;

    public ConnectResult(String msg) {
        this.msg = msg;
    }

    public ConnectResult(String ip, String msg) {
        this.ip = ip;
        this.msg = msg;
    }

    public ConnectResult(String ip, String msg, RobotMsg robotMsg) {
        this(ip, msg);
        this.robotMsg = robotMsg;
    }

    public String getIp() {
        return ip;
    }

    public RobotMsg getRobotMsg() {
        return robotMsg;
    }
}
