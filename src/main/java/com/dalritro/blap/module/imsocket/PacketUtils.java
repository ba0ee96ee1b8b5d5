package com.dalritro.blap.module.imsocket;

/**
 * 读取 {@link Packet} 包头中的字段（大端序）。
 */
public class PacketUtils {
    private static final int OFFSET_CMD = 4;
    private static final int OFFSET_SEQ = 12;

    /**
     * 从 offset 起读一个大端序 int，例如 offset 0 为包长度，offset 12 为序号
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 24
                | (bytes[offset + 1] & 0xff) << 16
                | (bytes[offset + 2] & 0xff) << 8
                | (bytes[offset + 3] & 0xff);
    }

    /**
     * 包的序号（包头第 12 字节起的 int）
     */
    public static int bytesToInt(byte[] packet) {
        return bytesToInt(packet, OFFSET_SEQ);
    }

    /**
     * 包的命令号（包头第 4 字节起的 short）
     */
    public static short bytesToCmd(byte[] packet) {
        return (short) ((packet[OFFSET_CMD] & 0xff) << 8 | (packet[OFFSET_CMD + 1] & 0xff));
    }
}
