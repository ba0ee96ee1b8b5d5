/*
 * Builds the request once in the constructor, and executeForResult resends it on a new UDP socket
 * until a valid reply, the deadline or an interrupt. Each send waits up to RESEND_MS for an
 * answer. interrupt() may run on another thread: it sets the flag and closes the socket published
 * in the volatile field, which breaks the blocking receive.
 */
package com.dalritro.blap.tool.esptouch;

import android.content.Context;

import com.dalritro.blap.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * ESPTouch 配网：把家里 Wi-Fi 的 SSID、BSSID、密码用 UDP 发给等待配网的机器人，等它应答。
 * <p>
 * 请求每 {@link #RESEND_MS} 毫秒重发一次，发往 setting_robot_host 的 UDP {@link #PORT}，直到收到应答、超时或被中断。
 * <pre>
 * 请求（手机 → 机器人）                     应答（机器人 → 请求的源地址和端口）
 *   0..3  "DTE1"                            0..3   "DTA1"
 *   4     SSID 字节数 n（≤32）               4      0 = 已连上该 Wi-Fi，1 = 连不上（如密码错）
 *   5..   SSID（UTF-8，n 字节）              5..10  机器人的 BSSID（6 字节）
 *   +6    路由器 BSSID（6 字节，未知时全 0）   11..14 机器人在家里 Wi-Fi 上的 IPv4 地址
 *   +1    密码字节数 m（≤64）
 *   +m    密码（UTF-8）
 * </pre>
 */
public class EsptouchTask {

    /**
     * Only the destination port is fixed; the reply comes back to the socket's own random local
     * port.
     */
    public static final int PORT = 18201;
    /**
     * Also used as the receive timeout, so a 5000 ms task sends the request about ten times.
     */
    private static final int RESEND_MS = 500;

    /**
     * The request is built once and resent unchanged on every attempt.
     */
    private final byte[] request;
    private final int timeoutMillisecond;
    private final String robotHost;
    /**
     * Both fields are volatile because interrupt() reads and writes them from a thread other than
     * the one running executeForResult.
     */
    private volatile boolean interrupted;
    private volatile DatagramSocket socket;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, int timeoutMillisecond, Context context) {
        this.timeoutMillisecond = timeoutMillisecond;
        this.robotHost = context.getString(R.string.setting_robot_host);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ssid = apSsid.getBytes(StandardCharsets.UTF_8);
        byte[] password = apPassword.getBytes(StandardCharsets.UTF_8);
        out.write('D');
        out.write('T');
        out.write('E');
        out.write('1');
        // write(int) keeps only the low 8 bits, so the length fits the single byte the format
        // gives it.
        out.write(ssid.length);
        out.write(ssid, 0, ssid.length);
        // parseBssid always returns 6 bytes, so this field has a fixed width even when the BSSID
        // is null.
        out.write(parseBssid(apBssid), 0, 6);
        out.write(password.length);
        out.write(password, 0, password.length);
        // For example, SSID "Home" with an 8-byte password gives 4 + 1 + 4 + 6 + 1 + 8 = 24 bytes.
        request = out.toByteArray();
    }

    /**
     * 阻塞直到机器人应答、超时或 {@link #interrupt()}；后两种情况结果为失败。
     */
    public IEsptouchResult executeForResult() throws IOException {
        // The deadline is absolute, so time spent sending and waiting counts against it.
        long end = System.currentTimeMillis() + timeoutMillisecond;
        // A host that cannot be resolved throws here, before any socket is opened.
        InetAddress target = InetAddress.getByName(robotHost);
        // 64 bytes easily hold the 15-byte reply; a longer datagram is cut to the buffer size.
        byte[] buf = new byte[64];
        try (DatagramSocket s = new DatagramSocket()) {
            // Publishing the socket lets interrupt() close it and wake a blocked receive.
            socket = s;
            s.setSoTimeout(RESEND_MS);
            while (!interrupted && System.currentTimeMillis() < end) {
                s.send(new DatagramPacket(request, request.length, target, PORT));
                DatagramPacket answer = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(answer);
                } catch (SocketTimeoutException e) {
                    // No reply within RESEND_MS: the loop checks the deadline and the flag, then
                    // sends again.
                    continue;
                }
                // Replies that are too short or have the wrong magic are ignored, and the request
                // is sent again.
                if (answer.getLength() >= 15 && buf[0] == 'D' && buf[1] == 'T' && buf[2] == 'A' && buf[3] == '1') {
                    // Any status other than 0 counts as failure, and both the BSSID and the
                    // address are left null.
                    boolean suc = buf[4] == 0;
                    return new Result(suc, suc ? formatBssid(Arrays.copyOfRange(buf, 5, 11)) : null,
                            suc ? InetAddress.getByAddress(Arrays.copyOfRange(buf, 11, 15)) : null);
                }
            }
        } catch (IOException e) {
            // interrupt() 关闭 socket 时 receive 抛出
            if (!interrupted) {
                // Socket errors are rethrown unless they come from interrupt() closing the socket.
                throw e;
            }
        } finally {
            // Cleared so that a later interrupt() does not close a socket the try block has
            // already closed.
            socket = null;
        }
        // Reached on timeout or interrupt; both give a failed result with no address.
        return new Result(false, null, null);
    }

    public void interrupt() {
        interrupted = true;
        // The field is copied into a local because executeForResult may set it to null at the same
        // time.
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    private static byte[] parseBssid(String bssid) {
        byte[] mac = new byte[6];
        if (bssid != null) {
            String[] parts = bssid.split(":");
            for (int i = 0; i < 6 && i < parts.length; i++) {
                // Each part is read as hex, e.g. "a4" gives byte 0xa4. Missing parts stay 0, and a
                // part that is not hex throws NumberFormatException out of the constructor.
                mac[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        }
        return mac;
    }

    private static String formatBssid(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Masking with 0xff stops bytes above 0x7f from printing as negative values, e.g.
            // (byte)0xa4 becomes "a4".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * An immutable snapshot of one reply.
     */
    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;
        private final InetAddress inetAddress;

        Result(boolean suc, String bssid, InetAddress inetAddress) {
            this.suc = suc;
            this.bssid = bssid;
            this.inetAddress = inetAddress;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }
    }
}
