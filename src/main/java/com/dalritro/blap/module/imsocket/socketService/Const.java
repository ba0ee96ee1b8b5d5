/*
 * Gathers the integer status and command codes and the string keys used by the socket service
 * classes; IMService compares values from the BUS_NETWORK_STATUS bus topic against
 * CODE_NETWORK_WIFI_CLOSE.
 */
package com.dalritro.blap.module.imsocket.socketService;

public class Const {
    public static  final  int CODE_NETWORK_WIFI_CLOSE = 10;
    public static  final  int CODE_SEQ_IM_STATUS_FAIL = -2;//	IM的状态为已断开的消息类型
    public static  final  int CODE_SEQ_IM_STATUS_SUCCESS = -1;//	IM的状态为已登录的消息类型
    public static  final  int CODE_SEQ_IM_STATUS_LOGGING_IN = -3;//IM状态，登入中
    public static  final  int CODE_SEQ_IM_SERVER_CLOSE = -4;
    /**
     * Has the same value, -2, as CODE_SEQ_IM_STATUS_FAIL, so the two cannot be told apart by value
     * alone.
     */
    public static  final  int CODE_CMD_IM_STATUS = -2;
    public static  final  int CODE_CMD_OUT_IM = 39;
    public static final String BUS_NETWORK_STATUS = "bus_network_status";
    public static final String ACTION_IM_STATUS = "ACTION_IM_STATUS";


    public static final String CLEANSTIME = "5";
}
