package com.dalritro.blap.module.common.blenum;

/**
 * 长连接收到的数据属于哪一类。
 */
public enum YRReceiveMsgType {
    /** 未分类（例如发送失败或超时的错误） */
    UNDEFINED,
    /** 对 App 某个请求的回复（序号还在等待回包） */
    REPLY,
    /** 服务器或机器人主动推送的通知 */
    NOTICE,
    /** IM 连接状态（cmd 为 -2，seq 为状态码） */
    STATUS
}
