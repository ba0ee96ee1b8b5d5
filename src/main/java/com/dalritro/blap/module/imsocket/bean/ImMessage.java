/*
 * Carries one message on the long connection, generic in the type of its value, and keeps a small
 * shared pool of reusable instances. obtain takes the most recently released message or creates a
 * new one. release clears every field and keeps the message only while fewer than ten are pooled.
 * Both pool operations lock on the pool itself, so different threads can call them.
 */
package com.dalritro.blap.module.imsocket.bean;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 长连接上的一条消息：control 指明发给谁，value 是命令内容或回复内容，result/msg 是服务器的结果。
 * cmd 和 seq 取自包头，收到后由 YRBroadcastReceiver 填入。
 * 发送用的消息可以 {@link #obtain()} 复用，发完 {@link #release(ImMessage)} 放回池中。
 */
public class ImMessage<T> {
    private static final int POOL_SIZE = 10;
    /**
     * Used as a stack: release pushes to the head and obtain polls from the head, so the last
     * message returned is the first one reused.
     */
    private static final Deque<ImMessage> POOL = new ArrayDeque<>();

    private int cmd;
    private int seq;
    private String version;
    private String result;
    private String msg;
    private ControlBean control;
    private T value;

    /**
     * 从池中取一条空消息，池空时新建
     */
    @SuppressWarnings("unchecked")
    public static <T> ImMessage<T> obtain() {
        synchronized (POOL) {
            ImMessage<T> message = POOL.poll();
            return message != null ? message : new ImMessage<T>();
        }
    }

    /**
     * 清空消息并放回池中
     */
    public static void release(ImMessage<?> message) {
        // Fields are cleared before the lock is taken. A message must not be used after release,
        // because obtain may hand it to another caller.
        message.cmd = 0;
        message.seq = 0;
        message.version = null;
        message.result = null;
        message.msg = null;
        message.control = null;
        message.value = null;
        synchronized (POOL) {
            // When ten messages are already pooled, this one is simply not kept.
            if (POOL.size() < POOL_SIZE) {
                POOL.push(message);
            }
        }
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ControlBean getControl() {
        return control;
    }

    public void setControl(ControlBean control) {
        this.control = control;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * 消息的目标：targetType 1 机器人、3 App（局域网回包）、6 地图服务；
     * 局域网地址 deviceIp/devicePort 供 RobotSocketManager 直连机器人。
     */
    public static class ControlBean {
        private String targetId;
        private String targetType;
        private String authCode;
        private String deviceIp;
        private String devicePort;

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetType() {
            return targetType;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getDeviceIp() {
            return deviceIp;
        }

        public void setDeviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
        }

        public String getDevicePort() {
            return devicePort;
        }

        public void setDevicePort(String devicePort) {
            this.devicePort = devicePort;
        }
    }
}
