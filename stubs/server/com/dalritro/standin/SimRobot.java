/*
 * Stand-in for a cleaning robot (a device): a plain simulation that keeps its own state and changes
 * it only by the commands it gets, so that what the app shows comes from what the app sent.
 * Runs on 127.0.0.1 only; JDK + Gson.
 *
 * It is reached three ways, all answering the same commands (the "value" of the app's messages,
 * keyed by transitCmd; the answer is the value of the reply):
 *  - through PushServer (relay command 250, state 34, map 36), which also carries its notices;
 *  - on its LAN link (the app's RobotSocket), TCP lanPort: PushServer's framing; 256 -> 273
 *    heartbeat, 250 -> 250 answer under the same sequence;
 *  - on UDP lanPort: one framed packet per datagram, answered the same way to the sender.
 *
 * Commands: 98 state; 100 start; 102 pause (isStop "0") / stop ("1"); 104 go home; 106 mode (mode,
 * also starts; mode 3 is a spot run of three short lanes around the robot); 108 drive (direction 1 up, 2 down, 3 left, 4 right, 5 stop); 110 fan; 145 water
 * tank; 210 carpet; 123 volume (volume) / 125 mute; 211 read / 213 write do-not-disturb (isOpen,
 * sTime, eTime); 215 voice package (voiceSign, reported as useVoiceSign in extParam); 115 set
 * (orderId weekday, hour, minute) / 117 delete (orderId, one weekday or a comma list) / 149 batch (orderIds) schedules; 400 list
 * / 402 save (orders) / 404 delete (signs) schedules; 139 set clock; 127 firmware update (update:
 * [{softName, softVer}]); 131 map (robots without laser); 133 laser map since (trackNum, mapSign);
 * 143 find me; 164 partitions (cleanArea) / 166 forbidden zones
 * (forbiddenArea); 176 delete map; 178 upload log; 420 self-clean (state); 500 dance (dance) /
 * 502 stop dancing. Anything else answers result "1".
 * Work states it takes: 1 working, 2 standby, 3 finished, 4 going home, 5 charging, 6 full,
 * 7 fault, 9 going home on low battery, 30 updating, 31 updated. A window-cleaning robot has no
 * charger and its own codes: it waits in 2 standby, stays at 3 when done, stops (7) on low battery,
 * and reports 6 for a fault.
 * Notices (noteCmd): 102 state (with the LAN address), 101 cleaning done, 100 fault, 103 offline.
 * The cloud follows the robot (setStateReporter, setFaultRecorder, setCleanRecorder): its state and
 * firmware as they change, each fault, and each finished run as a cleaning record, whose id the
 * notices carry.
 * The robot moves a lane point (40 units) a second; a laser robot moves 7 units a second, so that a
 * stretch of its track between two of the app's map requests stays under what LaserMapView animates.
 *
 * Laser maps use the layout in stubs/lib/org/k/JNIUtils.java (8-byte header with the map sign at
 * 6-7, then a run-length coded rectangle of a 1000 x 1000 grid); the track is u8 0, u8 4 (bytes a
 * point), u16 area, u16 first index, u16 end index, then u16 x, u16 y per point (little-endian).
 * The map of a robot without laser is byte 0 = 0, 8 header bytes, then a 100 x 100 grid of 2-bit
 * cells (01 obstacle, 10 cleaned; 25 bytes a row) run-length coded with 0xC0|count prefix bytes;
 * its track is 4 header bytes then (x, y) byte pairs, the last being where the robot is.
 */
package com.dalritro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A simulated robot: state, a room it cleans lane by lane, its map and track, zones and schedules.
 */
public class SimRobot {
    public static final String HOST = "127.0.0.1";
    public static final int LAN_PORT = 18100;

    /** The room in grid units (1 unit = 1 cm, 1000 x 1000 grid); the charger sits on its left wall. */
    private static final int LEFT = 300, TOP = 350, RIGHT = 700, BOTTOM = 650, STEP = 40, LANE = 30;
    private static final int[] TABLE = {460, 462, 540, 478};
    private static final int CHARGER_X = LEFT + 10, CHARGER_Y = 500;
    /**
     * Units a laser robot moves a second: the app asks for its map every 2 s on the LAN and every
     * 5 s through the cloud, and LaserMapView animates only a stretch of under 50 units.
     */
    private static final int LASER_PACE = 7;

    private final String deviceId;
    private final String authCode;
    private final boolean laser;
    private final boolean window;
    private final int lanPort;
    /** Units moved a second. */
    private final int pace;
    /** The room's lanes; a run follows them, or in spot mode (3) a few short lanes around the robot. */
    private final List<int[]> roomRoute = new ArrayList<>();
    private List<int[]> route = roomRoute;
    private final Set<Socket> lanClients = ConcurrentHashMap.newKeySet();

    private boolean online = true;
    private boolean wifiJoined = true;
    private String workState = "6";
    private String workMode = "1";
    private String fan = "2";
    private String waterTank = "40";
    private String carpetColor = "0";
    private String voice = "1.5";
    private String voicePack = "1";
    private String cleanModule = "1";
    private String firmwareVer = "1.0.0";
    private String clock = "";
    private String dndOpen = "0", dndStart = "22:00", dndEnd = "08:00";
    private int battery = 100;
    private int x = CHARGER_X, y = CHARGER_Y;
    private int routeIndex;
    /** Units travelled cleaning in this run; each cleans a lane's width. */
    private double cleaned;
    private boolean stopped;
    private int cleanSeconds;
    private int cleanings;
    private int mapRevision = 1;
    private boolean mapPresent = true;
    private final List<int[]> track = new ArrayList<>();
    private final JsonArray cleanAreas = new JsonArray();
    private final JsonArray forbiddenAreas = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private int nextSign = 1;
    private int updateProgress = -1;
    private String updateVersion, updateModule;
    private int danceTicks;
    private int faults;
    /** Where a fault is recorded (the cloud): error code to the record's id. */
    private Function<String, String> faultRecorder = code -> getDeviceId() + "-" + faults;
    /** Where a finished run is recorded (the cloud): the run (its map answer and clearModule) to the record's id. */
    private Function<JsonObject, String> cleanRecorder = run -> getDeviceId() + "-" + cleanings;
    /** Who follows the robot's state (the cloud): told each state (102) and off-line (103) notice. */
    private Consumer<JsonObject> stateReporter = state -> {
    };

    private BiConsumer<String, JsonObject> noticeListener;
    private ScheduledExecutorService ticker;
    private ExecutorService notices;
    private ServerSocket lanServer;
    private DatagramSocket udp;

    /**
     * @param lanPort TCP and UDP port of the LAN link, 0 for none
     */
    public SimRobot(String deviceId, String authCode, boolean laser, int lanPort) {
        this(deviceId, authCode, laser, lanPort, false);
    }

    /**
     * @param window a window-cleaning robot (its work-state codes, see above)
     */
    public SimRobot(String deviceId, String authCode, boolean laser, int lanPort, boolean window) {
        this.deviceId = deviceId;
        this.authCode = authCode;
        this.laser = laser;
        this.window = window;
        this.lanPort = lanPort;
        this.pace = laser ? LASER_PACE : STEP;
        if (window) {
            workState = "2";
        }
        for (int lane = 0, laneY = TOP + 15; laneY < BOTTOM; lane++, laneY += LANE) {
            for (int i = 0, laneX = LEFT + 10; laneX < RIGHT; i++, laneX += STEP) {
                roomRoute.add(new int[]{lane % 2 == 0 ? laneX : RIGHT - 10 - i * STEP, laneY});
            }
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public synchronized boolean isOnline() {
        return online;
    }

    /**
     * Takes the robot on or off line; going off line sends notice 103.
     */
    public synchronized void setOnline(boolean online) {
        if (this.online == online) {
            return;
        }
        this.online = online;
        notice(online ? stateNotice() : note("103"));
    }

    public synchronized boolean isWifiJoined() {
        return wifiJoined;
    }

    /**
     * Whether the robot has joined the home Wi-Fi (set by pairing); a robot that has not is off line.
     */
    public synchronized void setWifiJoined(boolean joined) {
        wifiJoined = joined;
        setOnline(joined);
    }

    /**
     * Stops the robot with a fault: work state 7 (6 for a window robot) and notice 100 with the
     * error code and the id of the fault's record (see setFaultRecorder).
     */
    public synchronized void raiseFault(String errorCode) {
        JsonObject fault = note("100");
        workState = window ? "6" : "7";
        faults++;
        fault.addProperty("errorCode", errorCode);
        fault.addProperty("error", errorCode);
        fault.addProperty("errRecordId", faultRecorder.apply(errorCode));
        notice(fault);
        notice(stateNotice());
    }

    /**
     * Records each fault where the app reads fault records (the cloud); the notice carries the
     * record's id.
     */
    public void setFaultRecorder(Function<String, String> recorder) {
        faultRecorder = recorder;
    }

    /**
     * Records each finished cleaning run where the app reads records (the cloud); notice 101 carries
     * the record's id.
     */
    public void setCleanRecorder(Function<JsonObject, String> recorder) {
        cleanRecorder = recorder;
    }

    /**
     * Reports the robot's state, now and whenever it changes, to the cloud.
     */
    public void setStateReporter(Consumer<JsonObject> reporter) {
        stateReporter = reporter;
        reporter.accept(stateNotice());
    }

    void setNoticeListener(BiConsumer<String, JsonObject> listener) {
        noticeListener = listener;
    }

    public void start() throws IOException {
        notices = Executors.newSingleThreadExecutor(r -> PushServer.daemon(r, "robot-notices"));
        ticker = Executors.newSingleThreadScheduledExecutor(r -> PushServer.daemon(r, "robot-ticker"));
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        if (lanPort > 0) {
            lanServer = new ServerSocket(lanPort, 10, InetAddress.getByName(HOST));
            udp = new DatagramSocket(lanPort, InetAddress.getByName(HOST));
            PushServer.daemon(this::acceptLan, "robot-lan").start();
            PushServer.daemon(this::serveUdp, "robot-udp").start();
        }
    }

    public void stop() {
        if (ticker != null) {
            ticker.shutdownNow();
            notices.shutdownNow();
        }
        try {
            if (lanServer != null) {
                lanServer.close();
                udp.close();
            }
        } catch (IOException ignored) {
        }
        for (Socket socket : lanClients) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The answer to command 98: settings, state and where to reach the robot on the LAN.
     */
    public synchronized JsonObject status() {
        JsonObject value = new JsonObject();
        value.addProperty("result", "0");
        value.addProperty("deviceId", deviceId);
        value.addProperty("workState", workState);
        value.addProperty("workMode", workMode);
        value.addProperty("fan", fan);
        value.addProperty("waterTank", waterTank);
        value.addProperty("carpetColor", carpetColor);
        value.addProperty("voice", voice);
        value.addProperty("battery", String.valueOf(battery));
        value.addProperty("clearArea", area());
        value.addProperty("clearTime", String.valueOf(cleanSeconds));
        value.addProperty("firmwareVer", firmwareVer);
        value.addProperty("cleanModule", cleanModule);
        value.addProperty("extParam", "{\"cleanModule\":\"" + cleanModule + "\",\"useVoiceSign\":\"" + voicePack + "\"}");
        if (lanPort > 0) {
            value.addProperty("deviceIp", HOST);
            value.addProperty("devicePort", String.valueOf(lanPort));
        }
        return value;
    }

    /**
     * The push service's answer to command 34: the state, and off line as work state 0.
     */
    synchronized JsonObject stateForServer() {
        JsonObject value = status();
        value.addProperty("state", online ? "1" : "0");
        if (!online) {
            value.addProperty("workState", "0");
        }
        return value;
    }

    /**
     * The whole map and track (command 36).
     */
    synchronized JsonObject map() {
        return mapAnswer(0, -1);
    }

    /**
     * The map answer (command 36) of a robot that has just cleaned its whole room once, as the
     * cloud keeps it with a cleaning record.
     */
    static JsonObject cleanedRoom(boolean laser) {
        SimRobot robot = new SimRobot("", "", laser, 0);
        synchronized (robot) {
            robot.cleanings = 1;
            for (int[] point : robot.route) {
                robot.cleaned += Math.hypot(point[0] - robot.x, point[1] - robot.y);
                robot.moveTo(point[0], point[1]);
                robot.cleanSeconds++;
            }
            robot.routeIndex = robot.route.size();
            return robot.map();
        }
    }

    /**
     * Carries out one command and gives the answer value.
     */
    public synchronized JsonObject handle(JsonObject command) {
        String before = status().toString();
        JsonObject answer = command(PushServer.string(command, "transitCmd"), command);
        if (!before.equals(status().toString())) {
            notice(stateNotice());
        }
        return answer;
    }

    private JsonObject command(String cmd, JsonObject c) {
        if (cmd == null) {
            return PushServer.result("1", "no transitCmd");
        }
        switch (cmd) {
            case "98":
                return status();
            case "100":
                startCleaning();
                break;
            case "102":
                workState = "2";
                stopped = "1".equals(PushServer.string(c, "isStop"));
                break;
            case "104":
                workState = "4";
                break;
            case "106":
                workMode = value(c, "mode", workMode);
                startCleaning();
                break;
            case "108":
                drive(PushServer.string(c, "direction"));
                break;
            case "110":
                fan = value(c, "fan", fan);
                break;
            case "145":
                waterTank = value(c, "waterTank", waterTank);
                break;
            case "210":
                carpetColor = value(c, "carpetColor", carpetColor);
                break;
            case "123":
                voice = value(c, "volume", voice);
                break;
            case "125":
                voice = "1";
                break;
            case "211":
                return dnd();
            case "215":
                voicePack = value(c, "voiceSign", voicePack);
                break;
            case "213":
                dndOpen = value(c, "isOpen", dndOpen);
                dndStart = value(c, "sTime", dndStart);
                dndEnd = value(c, "eTime", dndEnd);
                return dnd();
            case "115":
                saveWeekday(PushServer.string(c, "orderId"), c);
                break;
            case "117":
                for (String day : value(c, "orderId", "").split(",")) {
                    removeOrders("orderId", day.trim());
                }
                break;
            case "149":
                for (String day : value(c, "orderIds", "").split(",")) {
                    if (!day.trim().isEmpty()) {
                        saveWeekday(day.trim(), c);
                    }
                }
                break;
            case "400":
                break;
            case "402":
                if (c.has("orders") && c.get("orders").isJsonArray()) {
                    for (JsonElement order : c.getAsJsonArray("orders")) {
                        saveOrder(order.getAsJsonObject());
                    }
                }
                break;
            case "404":
                for (String sign : value(c, "signs", "").split(",")) {
                    removeOrders("sign", sign.trim());
                }
                break;
            case "139":
                clock = value(c, "setTime", clock);
                break;
            case "127":
                return startUpdate(c);
            case "131":
            case "133":
                return mapAnswer(bigEndian16(PushServer.string(c, "trackNum")), bigEndian16(PushServer.string(c, "mapSign")));
            case "164":
                return saveZones(cleanAreas, c.get("cleanArea"), false);
            case "166":
                return saveZones(forbiddenAreas, c.get("forbiddenArea"), true);
            case "176":
                mapPresent = false;
                mapRevision++;
                track.clear();
                while (cleanAreas.size() > 0) {
                    cleanAreas.remove(0);
                }
                while (forbiddenAreas.size() > 0) {
                    forbiddenAreas.remove(0);
                }
                break;
            case "143":
            case "178":
                break;
            case "420":
                cleanModule = "2".equals(PushServer.string(c, "state")) ? "2" : "1";
                break;
            case "500":
                String dance = value(c, "dance", "[]");
                danceTicks = 2 * Math.max(1, dance.split(",").length);
                workState = "1";
                break;
            case "502":
                danceTicks = 0;
                workState = "2";
                break;
            default:
                return PushServer.result("1", "unknown command " + cmd);
        }
        JsonObject answer = "400".equals(cmd) || "402".equals(cmd) || "404".equals(cmd)
                || "115".equals(cmd) || "117".equals(cmd) || "149".equals(cmd) ? schedules() : new JsonObject();
        answer.addProperty("result", "0");
        answer.addProperty("transitCmd", cmd);
        return answer;
    }

    private void startCleaning() {
        boolean spot = "3".equals(workMode);
        if (stopped || routeIndex >= route.size() || !mapPresent || spot != (route != roomRoute)) {
            route = spot ? spotRoute() : roomRoute;
            routeIndex = 0;
            cleaned = 0;
            cleanSeconds = 0;
            track.clear();
            cleanings++;
            if (!mapPresent) {
                mapPresent = true;
                mapRevision++;
            }
        }
        stopped = false;
        danceTicks = 0;
        workState = "1";
    }

    /** Three short lanes around where the robot stands, kept inside the room. */
    private List<int[]> spotRoute() {
        List<int[]> spot = new ArrayList<>();
        for (int lane = -1; lane <= 1; lane++) {
            for (int i = -1; i <= 1; i++) {
                spot.add(new int[]{Math.max(LEFT + 10, Math.min(RIGHT - 10, x + (lane == 0 ? -i : i) * STEP)),
                        Math.max(TOP + 15, Math.min(BOTTOM - 15, y + lane * LANE))});
            }
        }
        return spot;
    }

    private void drive(String direction) {
        int[][] moves = {{0, -STEP}, {0, STEP}, {-STEP, 0}, {STEP, 0}};
        int d = direction == null || direction.isEmpty() ? -1 : direction.charAt(0) - '1';
        if (d >= 0 && d < moves.length) {
            moveTo(x + moves[d][0], y + moves[d][1]);
        }
    }

    private void moveTo(int toX, int toY) {
        x = Math.max(LEFT + 5, Math.min(RIGHT - 5, toX));
        y = Math.max(TOP + 5, Math.min(BOTTOM - 5, toY));
        track.add(new int[]{x, y});
    }

    /** Moves at most pace units towards (toX, toY); true once there. */
    private boolean stepTowards(int toX, int toY) {
        double distance = Math.hypot(toX - x, toY - y);
        if (distance <= pace) {
            moveTo(toX, toY);
            return true;
        }
        moveTo(x + (int) Math.round((toX - x) * pace / distance), y + (int) Math.round((toY - y) * pace / distance));
        return false;
    }

    /**
     * One second of the robot's life: cleaning moves it a step along its lanes, going home moves it
     * towards the charger, charging fills the battery, an update makes progress.
     */
    private synchronized void tick() {
        List<JsonObject> out = new ArrayList<>();
        if (!online) {
            return;
        }
        String before = status().toString();
        if (updateProgress >= 0) {
            updateProgress = Math.min(100, updateProgress + 25);
            JsonObject update = stateNotice();
            update.addProperty("updateMode", "1");
            update.addProperty("updatePro", String.valueOf(updateProgress));
            update.addProperty("updateModule", updateModule);
            if (updateProgress == 100) {
                firmwareVer = updateVersion;
                workState = "31";
                updateProgress = -1;
                update = stateNotice();
                update.addProperty("updateModule", updateModule);
            }
            out.add(update);
        } else if ("31".equals(workState)) {
            workState = "2";
        } else if (danceTicks > 0) {
            if (--danceTicks == 0) {
                workState = "2";
            }
        } else if ("1".equals(workState)) {
            cleanSeconds++;
            if (cleanSeconds % 3 == 0) {
                battery--;
            }
            if (battery <= 10) {
                workState = window ? "7" : "9";
            } else if (routeIndex < route.size()) {
                int[] next = route.get(routeIndex);
                int fromX = x, fromY = y;
                if (stepTowards(next[0], next[1])) {
                    routeIndex++;
                }
                cleaned += Math.hypot(x - fromX, y - fromY);
            } else {
                JsonObject run = map();
                run.addProperty("clearModule", workMode);
                JsonObject done = note("101");
                done.addProperty("clearArea", area());
                done.addProperty("clearTime", String.valueOf(cleanSeconds));
                done.addProperty("clearId", cleanRecorder.apply(run));
                out.add(done);
                workState = "3";
            }
        } else if ("3".equals(workState) && !window) {
            workState = "4";
        } else if ("4".equals(workState) || "9".equals(workState)) {
            if (stepTowards(CHARGER_X, CHARGER_Y)) {
                workState = "5";
            }
        } else if ("5".equals(workState)) {
            battery = Math.min(100, battery + 2);
            if (battery == 100) {
                workState = "6";
            }
        }
        if (out.isEmpty() && !before.equals(status().toString())) {
            out.add(stateNotice());
        }
        for (JsonObject notice : out) {
            notice(notice);
        }
    }

    private JsonObject startUpdate(JsonObject c) {
        updateVersion = firmwareVer;
        updateModule = "1";
        if (c.has("update") && c.get("update").isJsonArray() && c.getAsJsonArray("update").size() > 0) {
            JsonObject first = c.getAsJsonArray("update").get(0).getAsJsonObject();
            updateVersion = value(first, "softVer", firmwareVer);
            updateModule = value(first, "softName", updateModule);
        }
        updateProgress = 0;
        workState = "30";
        JsonObject answer = PushServer.result("0", "update started");
        answer.addProperty("transitCmd", "127");
        return answer;
    }

    private JsonObject dnd() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0");
        answer.addProperty("isOpen", dndOpen);
        answer.addProperty("sTime", dndStart);
        answer.addProperty("eTime", dndEnd);
        return answer;
    }

    private JsonObject schedules() {
        JsonObject answer = new JsonObject();
        answer.add("orders", orders.deepCopy());
        return answer;
    }

    private void saveWeekday(String weekday, JsonObject c) {
        JsonObject order = new JsonObject();
        for (JsonElement existing : orders) {
            if (weekday != null && weekday.equals(PushServer.string(existing.getAsJsonObject(), "orderId"))) {
                order = existing.getAsJsonObject();
            }
        }
        order.addProperty("orderId", weekday);
        order.addProperty("hour", value(c, "hour", "00"));
        order.addProperty("minute", value(c, "minute", "00"));
        order.addProperty("open", "1");
        order.addProperty("valid", "1");
        saveOrder(order);
    }

    /**
     * Replaces the order with the same sign, or adds it under a new sign. The robot keeps hour and
     * minute as numbers, so "07" is reported as "7".
     */
    private void saveOrder(JsonObject order) {
        for (String field : new String[]{"hour", "minute"}) {
            String value = PushServer.string(order, field);
            if (value != null && value.matches("\\d+")) {
                order.addProperty(field, String.valueOf(Integer.parseInt(value)));
            }
        }
        String sign = PushServer.string(order, "sign");
        for (int i = 0; i < orders.size(); i++) {
            if (sign != null && sign.equals(PushServer.string(orders.get(i).getAsJsonObject(), "sign"))) {
                orders.set(i, order);
                return;
            }
        }
        order.addProperty("sign", String.valueOf(nextSign++));
        orders.add(order);
    }

    private void removeOrders(String field, String value) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (value != null && value.equals(PushServer.string(orders.get(i).getAsJsonObject(), field))) {
                orders.remove(i);
            }
        }
    }

    /**
     * Stores the zones as {area, sign}; a forbidden zone may not cover the robot (result "1").
     */
    private JsonObject saveZones(JsonArray zones, JsonElement sent, boolean forbidden) {
        JsonArray list = sent == null || sent.isJsonNull() ? new JsonArray()
                : sent.isJsonArray() ? sent.getAsJsonArray() : new JsonParser().parse(sent.getAsString()).getAsJsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement element : list) {
            JsonObject zone = element.getAsJsonObject();
            String area = PushServer.string(zone, "area");
            if (area == null || !area.contains(";")) {
                continue;
            }
            if (forbidden && covers(area, x, y)) {
                return PushServer.result("1", "the robot is inside the forbidden zone");
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("area", area);
            stored.addProperty("sign", value(zone, "sign", String.valueOf(System.currentTimeMillis())));
            kept.add(stored);
        }
        while (zones.size() > 0) {
            zones.remove(0);
        }
        zones.addAll(kept);
        return PushServer.result("0", "saved");
    }

    private static boolean covers(String area, int px, int py) {
        String[] corners = area.split(";");
        float[] a = parsePoint(corners[0]), b = parsePoint(corners[1]);
        return px >= Math.min(a[0], b[0]) && px <= Math.max(a[0], b[0]) && py >= Math.min(a[1], b[1]) && py <= Math.max(a[1], b[1]);
    }

    private static float[] parsePoint(String point) {
        String[] xy = point.split(",");
        return new float[]{Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim())};
    }

    /**
     * Map answer: the map unless the app already has this revision, and the track from fromIndex.
     */
    private JsonObject mapAnswer(int fromIndex, int appRevision) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0");
        answer.addProperty("mapType", laser ? "1" : "0");
        answer.addProperty("clearArea", area());
        answer.addProperty("clearTime", String.valueOf(cleanSeconds));
        answer.addProperty("clearSign", String.valueOf(cleanings));
        answer.addProperty("isMove", "0");
        if (laser) {
            if (appRevision != mapRevision) {
                answer.addProperty("map", Base64.getEncoder().encodeToString(laserMap()));
            }
            answer.addProperty("track", Base64.getEncoder().encodeToString(laserTrack(fromIndex > track.size() ? 0 : fromIndex)));
            answer.addProperty("chargerPos", CHARGER_X + "," + CHARGER_Y);
            answer.addProperty("leftMaxPoint", LEFT + "," + TOP);
            answer.addProperty("rightMaxPoint", RIGHT + "," + BOTTOM);
            answer.addProperty("centerPoint", (LEFT + RIGHT) / 2 + "," + (TOP + BOTTOM) / 2);
            answer.addProperty("cleanArea", cleanAreas.toString());
            answer.addProperty("forbiddenArea", forbiddenAreas.toString());
        } else {
            answer.addProperty("map", Base64.getEncoder().encodeToString(gridMap()));
            answer.addProperty("track", Base64.getEncoder().encodeToString(gridTrack()));
            answer.addProperty("chargerPos", CHARGER_X / 10 + "," + CHARGER_Y / 10);
        }
        return answer;
    }

    private byte[] laserMap() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int width = mapPresent ? RIGHT - LEFT + 1 : 0, height = mapPresent ? BOTTOM - TOP + 1 : 0;
        writeLe16(body, mapPresent ? LEFT : 0, mapPresent ? TOP : 0, width, height);
        int runValue = -1, run = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int gx = LEFT + col, gy = TOP + row;
                boolean wall = row == 0 || col == 0 || row == height - 1 || col == width - 1;
                int value = wall ? 1 : gx >= TABLE[0] && gx <= TABLE[2] && gy >= TABLE[1] && gy <= TABLE[3] ? 2 : 0;
                if (value != runValue || run == 255) {
                    if (run > 0) {
                        body.write(runValue);
                        body.write(run);
                    }
                    runValue = value;
                    run = 0;
                }
                run++;
            }
        }
        if (run > 0) {
            body.write(runValue);
            body.write(run);
        }
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        writeLe16(map, 1, body.size() & 0xffff, body.size() >>> 16, mapRevision & 0xffff);
        map.write(body.toByteArray(), 0, body.size());
        return map.toByteArray();
    }

    private byte[] laserTrack(int from) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(4);
        writeLe16(out, (int) Math.round(cleanedSquareMetres()), from, track.size());
        for (int[] point : track.subList(from, track.size())) {
            writeLe16(out, point[0], point[1]);
        }
        return out.toByteArray();
    }

    /**
     * 100 x 100 cells of 10 units: walls are obstacles, the cells the robot passed are cleaned.
     */
    private byte[] gridMap() {
        int[] cells = new int[100 * 100];
        for (int cx = LEFT / 10; cx <= RIGHT / 10; cx++) {
            cells[TOP / 10 * 100 + cx] = 1;
            cells[BOTTOM / 10 * 100 + cx] = 1;
        }
        for (int cy = TOP / 10; cy <= BOTTOM / 10; cy++) {
            cells[cy * 100 + LEFT / 10] = 1;
            cells[cy * 100 + RIGHT / 10] = 1;
        }
        for (int[] point : track) {
            int cell = point[1] / 10 * 100 + point[0] / 10;
            if (cells[cell] == 0) {
                cells[cell] = 2;
            }
        }
        byte[] packed = new byte[2500];
        for (int i = 0; i < cells.length; i++) {
            packed[i / 4] |= cells[i] << (6 - 2 * (i % 4));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeLe16(out, 100, 100, mapRevision & 0xffff, 0);
        for (int i = 0; i < packed.length; ) {
            int run = 1;
            while (i + run < packed.length && packed[i + run] == packed[i]) {
                run++;
            }
            if (run > 63) {
                out.write(0xC0 | run >> 6);
            }
            if (run > 1) {
                out.write(0xC0 | run & 0x3F);
            }
            out.write(packed[i]);
            i += run;
        }
        return out.toByteArray();
    }

    private byte[] gridTrack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(0);
        for (int[] point : track) {
            out.write(point[0] / 10);
            out.write(point[1] / 10);
        }
        out.write(x / 10);
        out.write(y / 10);
        return out.toByteArray();
    }

    private static void writeLe16(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            out.write(value & 0xff);
            out.write(value >> 8 & 0xff);
        }
    }

    /**
     * The app sends indices and map signs as two big-endian bytes in Base64 ("AAA=" = 0).
     */
    private static int bigEndian16(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return 0;
        }
        byte[] bytes = Base64.getDecoder().decode(base64);
        return bytes.length < 2 ? 0 : (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
    }

    private double cleanedSquareMetres() {
        return cleaned * LANE / 10000;
    }

    private String area() {
        return String.format(Locale.ROOT, "%.1f", cleanedSquareMetres());
    }

    private JsonObject note(String noteCmd) {
        JsonObject note = new JsonObject();
        note.addProperty("noteCmd", noteCmd);
        return note;
    }

    private synchronized JsonObject stateNotice() {
        JsonObject notice = status();
        notice.remove("result");
        notice.addProperty("noteCmd", "102");
        return notice;
    }

    private void notice(JsonObject value) {
        String noteCmd = PushServer.string(value, "noteCmd");
        if ("102".equals(noteCmd) || "103".equals(noteCmd)) {
            stateReporter.accept(value);
        }
        BiConsumer<String, JsonObject> listener = noticeListener;
        if (listener != null && notices != null) {
            notices.execute(() -> listener.accept(deviceId, value));
        }
    }

    private static String value(JsonObject c, String name, String otherwise) {
        String value = PushServer.string(c, name);
        return value == null ? otherwise : value;
    }

    private void acceptLan() {
        while (!lanServer.isClosed()) {
            try {
                Socket socket = lanServer.accept();
                lanClients.add(socket);
                PushServer.daemon(() -> serveLan(socket), "robot-lan-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveLan(Socket socket) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
            OutputStream out = socket.getOutputStream();
            PushServer.Packet packet;
            while ((packet = PushServer.read(in)) != null) {
                byte[] answer = answerLan(packet);
                if (answer != null) {
                    out.write(answer);
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // the link is dropped; the app reconnects
        } finally {
            lanClients.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveUdp() {
        byte[] buffer = new byte[65536];
        while (!udp.isClosed()) {
            try {
                DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                udp.receive(datagram);
                if (datagram.getLength() < PushServer.HEADER) {
                    continue;
                }
                byte[] bytes = new byte[datagram.getLength()];
                System.arraycopy(buffer, 0, bytes, 0, bytes.length);
                byte[] answer = answerLan(PushServer.Packet.parse(bytes));
                if (answer != null) {
                    udp.send(new DatagramPacket(answer, answer.length, datagram.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                if (udp.isClosed()) {
                    return;
                }
            }
        }
    }

    /**
     * A LAN packet's answer: 273 for a heartbeat, the command's answer for 250, nothing otherwise.
     */
    private byte[] answerLan(PushServer.Packet packet) {
        if (packet.cmd == PushServer.HEARTBEAT) {
            return PushServer.frame(PushServer.HEARTBEAT_ANSWER, packet.seq, "");
        }
        if (packet.cmd != PushServer.RELAY || !isOnline()) {
            return null;
        }
        JsonObject message = packet.json();
        JsonObject answer = handle(message.getAsJsonObject("value"));
        JsonObject reply = new JsonObject();
        reply.add("control", message.has("control") ? message.get("control") : PushServer.control(deviceId));
        reply.add("value", answer);
        reply.addProperty("result", PushServer.string(answer, "result"));
        return PushServer.frame(PushServer.RELAY, packet.seq, reply.toString());
    }

    /**
     * Runs one laser robot alone (LAN link and UDP on 18100), without the push service:
     * SimRobot [deviceId [authCode]], by default the cloud stand-in's laser robot D1002.
     */
    public static void main(String[] args) throws Exception {
        String id = args.length > 0 ? args[0] : "D1002";
        SimRobot robot = new SimRobot(id, args.length > 1 ? args[1] : "A1002", true, LAN_PORT);
        robot.start();
        System.out.println("SimRobot " + id + " on " + HOST + ":" + LAN_PORT + " (TCP and UDP)");
        Thread.currentThread().join();
    }
}
