package com.dalritro.blap.module.imsocket;

import java.nio.ByteBuffer;

/**
 * 长连接（IM 与局域网机器人链路）的包头。每个包 = 20 字节包头 + UTF-8 JSON 消息体，包头为大端序：
 * <pre>
 * 偏移  长度  内容
 *  0     4    包总长度（含 20 字节包头）
 *  4     2    命令号 cmd（16 登录，34 机器状态，36 地图，250 透传，256 心跳，273 心跳回复）
 *  6     2    协议版本（200）
 *  8     2    标志（0）
 * 10     2    终端类型（1 = App）
 * 12     4    序号 seq（回复沿用请求的序号）
 * 16     4    保留（0）
 * </pre>
 * 心跳是只有包头的包：长度 20，命令 256，序号 1。
 */
public class Packet {
    public static final int HEADER_LENGTH = 20;

    public static Packet newInstance() {
        return new Packet();
    }

    /**
     * 生成 20 字节包头
     */
    public byte[] packetHeader(int length, short cmd, short version, short flag, short terminal, int seq, int reserved) {
        return ByteBuffer.allocate(HEADER_LENGTH)
                .putInt(length)
                .putShort(cmd)
                .putShort(version)
                .putShort(flag)
                .putShort(terminal)
                .putInt(seq)
                .putInt(reserved)
                .array();
    }

    /**
     * 从 offset 起读一个小端序 int（低字节在前），用于摄像头/IOT 通道的数据
     */
    public static int byteArrayToInt_Little(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff)
                | (bytes[offset + 1] & 0xff) << 8
                | (bytes[offset + 2] & 0xff) << 16
                | (bytes[offset + 3] & 0xff) << 24;
    }

    /**
     * int 转 4 字节小端序数组（低字节在前）
     */
    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
