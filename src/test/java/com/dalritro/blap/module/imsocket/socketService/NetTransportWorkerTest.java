/*
 * Runs NetTransportWorker against a ServerSocket on the loopback address, which plays the push
 * server. Each callback the worker makes is stored in a queue as "cmd seq params" and read back
 * through next(). The first test writes framed packets to the worker in whole, split and joined
 * pieces, with pauses between writes. It then reads back what MessageWorker writes over the same
 * connection. The second test runs MessageWorker with no connection at all and checks the
 * callbacks that follow.
 */
package com.dalritro.blap.module.imsocket.socketService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.module.imsocket.Packet;
import com.dalritro.blap.module.imsocket.ResultIM;
import com.dalritro.blap.module.imsocket.SocketMsgPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The push channel's framing on a real socket: NetTransportWorker cuts whole, split and joined
 * packets out of the stream; MessageWorker writes the app's packets whole, and a failed write is
 * reported under the packet's sequence as command -1.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTransportWorkerTest {
    /**
     * Filled by the worker's threads and drained by the test thread, so it is a blocking queue
     * that next() can wait on.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final ResultIM service = new ResultIM() {
        @Override
        public void received(int cmd, int seq, String params) {
            // Flattens each callback into one string; split(" ", 3) later takes it apart and keeps
            // any spaces inside params together.
            received.add(cmd + " " + seq + " " + params);
        }
    };
    private ServerSocket server;
    private NetTransportWorker worker;

    /**
     * Closes the worker's socket and the listening port even after a failed test, so port 20008 is
     * free for the next run.
     */
    @After
    public void close() throws Exception {
        if (worker != null) {
            worker.closeSocket();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void packetsAreCutWholeSplitAndJoinedAndWrittenWhole() throws Exception {
        server = new ServerSocket(20008, 50, InetAddress.getByName("127.0.0.1"));
        worker = new NetTransportWorker(RuntimeEnvironment.getApplication());
        worker.setRecever(service);
        worker.start();
        // Blocks until the accepted connection is the worker's own, not some other client's.
        Socket socket = acceptWorker();
        OutputStream out = socket.getOutputStream();

        byte[] a = SocketMsgPacket.socketSendBytes((short) 250, 10001, "{\"a\":1}");
        byte[] b = SocketMsgPacket.socketSendBytes((short) 250, 10002, "{\"b\":\"\u6e05\u626b\"}");
        byte[] c = SocketMsgPacket.socketSendBytes((short) 34, 10003, "{\"c\":3}");
        byte[] d = SocketMsgPacket.socketSendBytes((short) 36, 10004, "{\"d\":4}");
        byte[] e = SocketMsgPacket.socketSendBytes((short) 250, 10005, "{\"e\":5}");
        byte[] f = SocketMsgPacket.socketSendBytes((short) 250, 10006, "{\"f\":6}");
        byte[] g = SocketMsgPacket.socketSendBytes((short) 250, 10007, "{\"g\":7}");
        send(out, a);
        assertEquals("250 10001 {\"a\":1}", next());
        // split in the body, then two packets in one write
        send(out, Arrays.copyOfRange(b, 0, 25));
        send(out, Arrays.copyOfRange(b, 25, b.length));
        assertEquals("250 10002 {\"b\":\"\u6e05\u626b\"}", next());
        byte[] heartbeatReply = Packet.newInstance().packetHeader(20, (short) 273, (short) 200, (short) 0, (short) 2, 1, 0);
        send(out, join(c, heartbeatReply, d)); // the heartbeat's reply stays in the worker
        assertEquals("34 10003 {\"c\":3}", next());
        assertEquals("36 10004 {\"d\":4}", next());
        // split in the length of the next packet, alone and after a whole one
        send(out, Arrays.copyOfRange(e, 0, 2));
        // One write that finishes e, carries all of f and begins g with its first 3 bytes, which
        // is part of g's length.
        send(out, join(Arrays.copyOfRange(e, 2, e.length), f, Arrays.copyOfRange(g, 0, 3)));
        send(out, Arrays.copyOfRange(g, 3, g.length));
        assertEquals("250 10005 {\"e\":5}", next());
        assertEquals("250 10006 {\"f\":6}", next());
        assertEquals("250 10007 {\"g\":7}", next());

        // the app's side: MessageWorker writes its packets whole, in the order queued
        MessageWorker messages = new MessageWorker(worker);
        byte[] login = SocketMsgPacket.socketSendBytes((short) 16, "{\"value\":{\"userId\":\"10001\"}}");
        byte[] heartbeat = Packet.newInstance().packetHeader(20, (short) 256, (short) 200, (short) 0, (short) 1, 1, 0);
        messages.addPacket(login);
        messages.addPacket(heartbeat);
        messages.start();
        // Each packet is read by its length prefix: the first int is the whole packet's size,
        // those 4 bytes included.
        DataInputStream in = new DataInputStream(socket.getInputStream());
        for (byte[] expected : new byte[][]{login, heartbeat}) {
            byte[] packet = new byte[in.readInt()];
            // readInt and ByteBuffer.putInt are both big-endian, so this rebuilds exactly the 4
            // bytes just read, and the whole array can be compared with the packet that was
            // queued.
            ByteBuffer.wrap(packet).putInt(packet.length);
            in.readFully(packet, 4, packet.length - 4);
            assertArrayEquals(expected, packet);
        }
        socket.close();
    }

    @Test
    public void aPacketThatCannotBeWrittenIsReportedUnderItsSequence() throws Exception {
        worker = new NetTransportWorker(RuntimeEnvironment.getApplication());
        worker.setRecever(service);
        MessageWorker messages = new MessageWorker(worker);
        byte[] packet = SocketMsgPacket.socketSendBytes((short) 250, 77, "{}");
        messages.addPacket(packet);
        // run() is called directly on the test thread with no socket ever opened, so the write
        // fails and both callbacks are queued before the asserts below run.
        messages.run();
        // status -4: the link is closed; then command -1 for the packet of sequence 77
        assertEquals("-2 -4 ", next().substring(0, 6));
        String[] error = next().split(" ", 3);
        assertEquals("-1", error[0]);
        assertEquals("77", error[1]);
        assertEquals(1, JSON.parseObject(error[2]).getIntValue("result"));
        assertFalse(worker.isOnWork());
    }

    /** The worker's connection (a push-channel client left running by another test may knock too). */
    private Socket acceptWorker() throws Exception {
        // The worker's private socket is read by reflection, because its local port is the only
        // way to tell its connection apart.
        Field field = NetTransportWorker.class.getDeclaredField("socket");
        field.setAccessible(true);
        // accept() throws SocketTimeoutException if nobody connects within 15 s, which ends the
        // loop with an error.
        server.setSoTimeout(15000);
        while (true) {
            Socket socket = server.accept();
            // A connection is checked for about 1 s (20 tries × 50 ms), matching its remote port
            // against the worker socket's local port. A connection that never matches is closed
            // and the next one is accepted.
            for (int i = 0; i < 20; i++) {
                Socket client = (Socket) field.get(worker);
                if (client != null && client.getLocalPort() == socket.getPort()) {
                    return socket;
                }
                Thread.sleep(50);
            }
            socket.close();
        }
    }

    private static void send(OutputStream out, byte[] bytes) throws Exception {
        out.write(bytes);
        out.flush();
        // Waiting longer than one polling interval keeps each write apart, so the split cases
        // really reach the worker in separate pieces.
        Thread.sleep(600); // the worker looks for data every 500 ms
    }

    private String next() throws InterruptedException {
        String message = received.poll(5, TimeUnit.SECONDS);
        // Returns "nothing" after 5 s instead of null, so a missing callback fails assertEquals
        // with a readable message.
        return message == null ? "nothing" : message;
    }

    /**
     * Concatenates the parts in order into one new array sized to their total length.
     */
    private static byte[] join(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] joined = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, joined, at, part.length);
            at += part.length;
        }
        return joined;
    }
}
