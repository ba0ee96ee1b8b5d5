package com.dalritro.blap.tool.p2pcamera;

import com.tutk.IOTC.Camera;

/**
 * 机器人摄像头：TUTK 的 Camera 加上这台摄像头的名称和 UID（用于日志）。连接、登录通道、取流、
 * 对讲都用 Camera 的方法；账号密码在 start() 时再传一次，这里不保存。init()/uninit() 是整个
 * IOTC 模块的开关。
 */
public class IOTCamera extends Camera {
    private final String name;
    private final String uid;

    public IOTCamera(String name, String uid, String account, String password) {
        this.name = name;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return name + "(" + uid + ")";
    }
}
