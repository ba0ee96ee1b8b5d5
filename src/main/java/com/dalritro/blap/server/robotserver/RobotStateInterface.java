package com.dalritro.blap.server.robotserver;

/**
 * RobotSocket.setRobotStateInterface 接受的监听类型；局域网连接状态实际经 RxBus
 * （"LINER_LOCATION_ROBOT"，LocationRobotState）发出，这里没有回调。
 */
public interface RobotStateInterface {
}
