package com.dalritro.blap.server.bean;

/**
 * 连接机器人过程的回调：resultCode 为 RobotConnectFactory 的 CODE_*（SmartLink*Client 用各自的 CODE_*）。
 */
public interface ConnectCallBlack {

    void revcice(int resultCode, ConnectResult connectResult);
}
