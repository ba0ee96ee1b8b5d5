/*
 * Builds outgoing long-connection packets. The body is the JSON text encoded as UTF-8, and the
 * header comes from Packet with the total length, version 200, flag 0 and terminal 1. Sequence
 * numbers come from one process-wide atomic counter shared by every caller.
 */
package com.dalritro.blap.module.imsocket;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 把命令号和 JSON 消息打成一个完整的包（{@link Packet} 包头 + UTF-8 消息体）。
 * App 发出的序号在 2..10000 之间循环（1 留给心跳），服务器主动推送的序号从 10001 起，
 * 与 IMService 的重复回包过滤（seq < 10001）一致。
 */
public class SocketMsgPacket {
    private static final short VERSION = 200;
    private static final short TERMINAL_APP = 1;
    private static final int SEQ_MAX = 10000;
    private static final AtomicInteger SEQ = new AtomicInteger(1);

    /**
     * 用新序号打包
     */
    public static byte[] socketSendBytes(short cmd, String json) {
        return socketSendBytes(cmd, nextSeq(), json);
    }

    /**
     * 用指定序号打包（转发时沿用原包的序号）
     */
    public static byte[] socketSendBytes(short cmd, int seq, String json) {
        byte[] body = json.getBytes(Charset.forName("UTF-8"));
        // The length counts both header and body, so a 30-byte body gives 50.
        byte[] header = Packet.newInstance().packetHeader(Packet.HEADER_LENGTH + body.length, cmd, VERSION, (short) 0, TERMINAL_APP, seq, 0);
        byte[] packet = new byte[header.length + body.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(body, 0, packet, header.length, body.length);
        return packet;
    }

    private static int nextSeq() {
        int seq;
        int next;
        do {
            seq = SEQ.get();
            // Wraps at SEQ_MAX, so 9999 gives 10000 and 10000 gives 2. The compare-and-set loop
            // retries when another thread moved the counter in between.
            next = seq >= SEQ_MAX ? 2 : seq + 1;
        } while (!SEQ.compareAndSet(seq, next));
        return next;
    }
}
