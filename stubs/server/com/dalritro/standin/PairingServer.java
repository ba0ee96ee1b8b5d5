/*
 * Stand-in for the robot's side of Wi-Fi pairing: a reset robot waiting to be given the home Wi-Fi
 * by the app's server/NormalSoftConnectClient, CameraClient and SmartLink*Client. Runs on
 * 127.0.0.1 only; JDK + Gson.
 *
 *  - soft-AP, TCP 18200: HTTP POST /pair, form ssid, bssid, password [, cameraPwd (new camera
 *    password, 6 digits)]. Answer JSON {"code":0, "deviceId", "appKey", "authCode", "deviceType":"1",
 *    "version", "uid" (camera UID, "" without camera)}; code 1 (refused) when ssid is empty or
 *    cameraPwd is not 6 digits. The app also posts here after ESPTouch / SimpleConfig, to the address
 *    they returned, to learn who the robot is.
 *  - ESPTouch, UDP 18201 (format of the app's tool/esptouch/EsptouchTask):
 *      request  "DTE1", u8 n, SSID (n bytes UTF-8), router BSSID (6 bytes), u8 m, password (m bytes)
 *      answer   "DTA1", u8 status (0 joined, 1 cannot join), robot BSSID (6 bytes), robot IPv4 (4 bytes),
 *               sent to the request's source address and port
 *  - Realtek SimpleConfig, UDP 18120 (format of stubs/lib/com/realtek/simpleconfiglib/SCLibrary.java):
 *      {"type":"simple_config","ssid","password","bssid","pin"} -> {"type":"simple_config_ack","ip"},
 *      sent only when the robot can join the Wi-Fi.
 * The robot can join a Wi-Fi when no home Wi-Fi was set (setHomeWifi) or the SSID and password
 * match it. Each pairing is recorded (wifi()); JOIN_MS later a robot that can join does so:
 * SimRobot.setWifiJoined(true) and CloudServer.registerRobot, after which the cloud reports it on
 * line (robot/getRobotOnLineState.do) and lets the app bind it (robot/bindRobotAndSetDefaultIfNot.do).
 * The robot's address on the home Wi-Fi is 127.0.0.1.
 */
package com.dalritro.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A robot in pairing mode: takes the home Wi-Fi three ways and then shows up at the cloud.
 */
public class PairingServer {
    public static final int SOFT_AP_PORT = 18200;
    public static final int ESPTOUCH_PORT = 18201;
    public static final int SIMPLE_CONFIG_PORT = 18120;
    private static final long JOIN_MS = 1000;
    private static final byte[] ROBOT_BSSID = {0x02, 0x44, 0x54, 0x00, 0x00, 0x01};

    private final CloudServer cloud;
    private final SimRobot robot;
    private final String robotModel;
    private final String cameraUid;
    private String homeSsid, homePassword;
    private Map<String, String> wifi;

    private HttpServer http;
    private DatagramSocket esptouch, simpleConfig;
    private ScheduledExecutorService joiner;

    /**
     * @param robotModel the robot's model at the cloud, robotId ("101") or robotModel ("OR-300")
     * @param cameraUid  the UID of the robot's camera, or "" for a robot without one
     */
    public PairingServer(CloudServer cloud, SimRobot robot, String robotModel, String cameraUid) {
        this.cloud = cloud;
        this.robot = robot;
        this.robotModel = robotModel;
        this.cameraUid = cameraUid;
    }

    /** The home Wi-Fi the robot can join; without it any Wi-Fi is joined. */
    public synchronized void setHomeWifi(String ssid, String password) {
        homeSsid = ssid;
        homePassword = password;
    }

    /** The last Wi-Fi given: via (softap, esptouch, simpleconfig), ssid, bssid, password [, cameraPwd]; null before. */
    public synchronized Map<String, String> wifi() {
        return wifi == null ? null : new LinkedHashMap<>(wifi);
    }

    /** Takes the robot off the Wi-Fi and, if the cloud knows it, off line there (it was reset); starts listening. */
    public synchronized void start() throws IOException {
        robot.setWifiJoined(false);
        if (cloud.knownRobots().containsKey(robot.getDeviceId())) {
            cloud.setRobotOnline(robot.getDeviceId(), false);
        }
        InetAddress host = InetAddress.getLoopbackAddress();
        joiner = Executors.newSingleThreadScheduledExecutor(r -> PushServer.daemon(r, "pairing-join"));
        http = HttpServer.create(new InetSocketAddress(host, SOFT_AP_PORT), 0);
        http.createContext("/pair", this::pair);
        http.start();
        esptouch = new DatagramSocket(ESPTOUCH_PORT, host);
        simpleConfig = new DatagramSocket(SIMPLE_CONFIG_PORT, host);
        DatagramSocket esp = esptouch, sc = simpleConfig;
        PushServer.daemon(() -> serve(esp, this::esptouch), "pairing-esptouch").start();
        PushServer.daemon(() -> serve(sc, this::simpleConfig), "pairing-simpleconfig").start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            esptouch.close();
            simpleConfig.close();
            joiner.shutdownNow();
            http = null;
        }
    }

    /**
     * Runs the cloud stand-in with a new robot D5001 of the given model waiting to be paired:
     * PairingServer [robotModel [cameraUid]] (OR-300 by default; CR-500 with a camera UID for the camera robot).
     */
    public static void main(String[] args) throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        SimRobot robot = new SimRobot("D5001", "A5001", false, 0);
        robot.start();
        PairingServer pairing = new PairingServer(cloud, robot, args.length > 0 ? args[0] : "OR-300", args.length > 1 ? args[1] : "");
        pairing.start();
        System.out.println("CloudServer on 127.0.0.1:" + CloudServer.PORT + ", robot D5001 pairing on 127.0.0.1: soft-AP TCP "
                + SOFT_AP_PORT + ", ESPTouch UDP " + ESPTOUCH_PORT + ", SimpleConfig UDP " + SIMPLE_CONFIG_PORT);
        Thread.currentThread().join();
    }

    // ---- the three ways ----

    private void pair(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer = new JsonObject();
        String cameraPwd = form.get("cameraPwd");
        boolean accepted = "POST".equals(exchange.getRequestMethod()) && form.get("ssid") != null && !form.get("ssid").isEmpty()
                && (cameraPwd == null || cameraPwd.matches("\\d{6}"));
        answer.addProperty("code", accepted ? 0 : 1);
        if (accepted) {
            Map<String, String> given = given("softap", form.get("ssid"), form.get("bssid"), form.get("password"));
            if (cameraPwd != null) {
                given.put("cameraPwd", cameraPwd);
            }
            answer.addProperty("deviceId", robot.getDeviceId());
            answer.addProperty("appKey", "");
            answer.addProperty("authCode", robot.getAuthCode());
            answer.addProperty("deviceType", "1");
            answer.addProperty("version", robot.status().get("firmwareVer").getAsString());
            answer.addProperty("uid", cameraUid);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] esptouch(byte[] data) {
        if (data.length < 5 || data[0] != 'D' || data[1] != 'T' || data[2] != 'E' || data[3] != '1') {
            return null;
        }
        int at = 4;
        int n = data[at++] & 0xff;
        String ssid = new String(data, at, n, StandardCharsets.UTF_8);
        at += n;
        StringBuilder bssid = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            bssid.append(i > 0 ? ":" : "").append(String.format("%02x", data[at++] & 0xff));
        }
        int m = data[at++] & 0xff;
        String password = new String(data, at, m, StandardCharsets.UTF_8);
        boolean joins = canJoin(given("esptouch", ssid, bssid.toString(), password));
        byte[] answer = new byte[15];
        System.arraycopy("DTA1".getBytes(StandardCharsets.US_ASCII), 0, answer, 0, 4);
        answer[4] = (byte) (joins ? 0 : 1);
        System.arraycopy(ROBOT_BSSID, 0, answer, 5, 6);
        System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, answer, 11, 4);
        return answer;
    }

    private byte[] simpleConfig(byte[] data) {
        JsonObject request = new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"simple_config".equals(PushServer.string(request, "type"))) {
            return null;
        }
        if (!canJoin(given("simpleconfig", PushServer.string(request, "ssid"), PushServer.string(request, "bssid"),
                PushServer.string(request, "password")))) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "simple_config_ack");
        answer.addProperty("ip", InetAddress.getLoopbackAddress().getHostAddress());
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- shared ----

    /** Records the Wi-Fi given and, when the robot can join it, has it join JOIN_MS later. */
    private synchronized Map<String, String> given(String via, String ssid, String bssid, String password) {
        wifi = new LinkedHashMap<>();
        wifi.put("via", via);
        wifi.put("ssid", ssid);
        wifi.put("bssid", bssid);
        wifi.put("password", password);
        if (canJoin(wifi)) {
            joiner.schedule(() -> {
                robot.setWifiJoined(true);
                cloud.registerRobot(robot.getDeviceId(), robotModel, robot.getAuthCode());
            }, JOIN_MS, TimeUnit.MILLISECONDS);
        }
        return wifi;
    }

    private synchronized boolean canJoin(Map<String, String> given) {
        return homeSsid == null || (homeSsid.equals(given.get("ssid")) && homePassword.equals(given.get("password")));
    }

    /** Answers each datagram (a null answer is none) to its sender until the socket is closed. */
    private static void serve(DatagramSocket socket, java.util.function.Function<byte[], byte[]> handler) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] answer;
                try {
                    answer = handler.apply(Arrays.copyOf(packet.getData(), packet.getLength()));
                } catch (RuntimeException e) {
                    answer = null; // not a pairing datagram
                }
                if (answer != null) {
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
