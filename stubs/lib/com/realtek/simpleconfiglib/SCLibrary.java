/*
 * Stand-in for Realtek's SimpleConfig library (com.realtek.simpleconfiglib). Written from
 * server/SmartLinkRealTalClient's calls only. Instead of encoding the Wi-Fi details into packet
 * lengths for a listening chip, it sends them to the robot as one UDP datagram and waits for the
 * robot's answer.
 *
 * UDP port 18120 on the destination given to rtk_sc_start, or, when that is empty, the app setting
 * "setting_robot_host". Datagrams are UTF-8 JSON:
 *   app -> robot:  {"type":"simple_config","ssid":"...","password":"...","bssid":"...","pin":"..."}
 *                  (pin: the pin set, or the default pin when the pin set is empty)
 *   robot -> app:  {"type":"simple_config_ack","ip":"<robot IP>"}, sent back to the datagram's
 *                  source address and port
 * Each round sends EachPacketSendCounts copies, PacketSendTimeIntervalMs apart, then waits up to
 * ProfileSendTimeIntervalMs for the answer; rounds repeat until TotalConfigTimeMs has passed.
 * Results go to TreadMsgHandler: what -1 when the robot answered (its IP is then in
 * rtk_sc_get_connected_sta_info under "IP"), what -2 when the time ran out.
 */
package com.realtek.simpleconfiglib;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * Sends Wi-Fi details to a robot being paired and reports the robot that answered.
 */
public class SCLibrary {
    private static final int PORT = 18120;

    /** Whole configuration time before what -2 is reported. */
    public static int TotalConfigTimeMs = 2 * 60 * 1000;
    /** Accepted for the caller's settings; the stand-in has no old mode. */
    public static int OldModeConfigTimeMs = 0;
    /** Accepted for the caller's settings; the stand-in sends a single profile. */
    public static int ProfileSendRounds = 1;
    /** How long each round waits for the robot's answer. */
    public static int ProfileSendTimeIntervalMs = 1000;
    /** Gap between the copies of one round. */
    public static int PacketSendTimeIntervalMs = 10;
    /** Copies of the datagram per round. */
    public static int EachPacketSendCounts = 1;

    /** Receives the results (what -1 answered, -2 timed out). */
    public Handler TreadMsgHandler;

    private Context context;
    private String ssid = "", password = "", bssid = "", pin = "", defaultPin = "";
    private String answeredIp;
    private volatile DatagramSocket socket;

    /** Forgets the robot of an earlier run. */
    public void rtk_sc_init() {
        answeredIp = null;
    }

    /** Gives the library the app context, from which the robot's address setting is read. */
    public void WifiInit(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Clears the Wi-Fi details and pin. */
    public void rtk_sc_reset() {
        ssid = "";
        password = "";
        bssid = "";
        pin = "";
    }

    /** Accepted for the caller's settings; the stand-in sends one datagram form. */
    public void rtk_sc_set_packet_type(boolean split) {
    }

    public void rtk_sc_set_default_pin(String pin) {
        defaultPin = pin;
    }

    public void rtk_sc_set_pin(String pin) {
        this.pin = pin;
    }

    public void rtk_sc_set_ssid(String ssid) {
        this.ssid = ssid;
    }

    public void rtk_sc_set_password(String password) {
        this.password = password;
    }

    public void rtk_sc_set_bssid(String bssid) {
        this.bssid = bssid;
    }

    /**
     * Starts sending on a worker thread.
     *
     * @param dstIp where to send; empty means the app setting "setting_robot_host"
     * @param dstMask not needed for a directed datagram
     */
    public void rtk_sc_start(String dstIp, String dstMask) {
        final String host = dstIp.isEmpty()
                ? context.getString(context.getResources().getIdentifier("setting_robot_host", "string", context.getPackageName()))
                : dstIp;
        final byte[] datagram;
        try {
            datagram = new JSONObject().put("type", "simple_config").put("ssid", ssid).put("password", password)
                    .put("bssid", bssid).put("pin", pin.isEmpty() ? defaultPin : pin)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Thread sender = new Thread(() -> run(host, datagram), "simple-config");
        sender.setDaemon(true);
        sender.start();
    }

    private void run(String host, byte[] datagram) {
        long end = System.currentTimeMillis() + TotalConfigTimeMs;
        try (DatagramSocket s = new DatagramSocket()) {
            socket = s;
            DatagramPacket packet = new DatagramPacket(datagram, datagram.length, InetAddress.getByName(host), PORT);
            byte[] buffer = new byte[1024];
            while (socket == s && System.currentTimeMillis() < end) {
                for (int i = 0; i < EachPacketSendCounts; i++) {
                    s.send(packet);
                    Thread.sleep(PacketSendTimeIntervalMs);
                }
                s.setSoTimeout(Math.max(1, ProfileSendTimeIntervalMs));
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(reply);
                    JSONObject answer = new JSONObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
                    if (answer.has("ip")) {
                        answeredIp = answer.getString("ip");
                        report(-1);
                        return;
                    }
                } catch (SocketTimeoutException | JSONException e) {
                    // no answer this round, or not an answer: send again
                }
            }
            if (socket == s) {
                report(-2);
            }
        } catch (IOException | InterruptedException e) {
            // stopped (socket closed) or no network: the run ends
        }
    }

    private void report(int what) {
        if (TreadMsgHandler != null) {
            TreadMsgHandler.obtainMessage(what).sendToTarget();
        }
    }

    /** Stops sending; a run that was waiting ends without a report. */
    public void rtk_sc_stop() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    /** Adds the robot that answered, as a map with its "IP", to the list. */
    @SuppressWarnings("unchecked")
    public void rtk_sc_get_connected_sta_info(List info) {
        if (answeredIp != null) {
            HashMap<String, String> station = new HashMap<>();
            station.put("IP", answeredIp);
            info.add(station);
        }
    }
}
