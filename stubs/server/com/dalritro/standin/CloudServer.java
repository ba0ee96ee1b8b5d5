/*
 * Stand-in for the cloud service the app talks to over HTTP (YouRenSdkUtil.getUrl and the Retrofit
 * Api interfaces of ConnectApi, DeviceConnectApi and RxDeviceInforApi), and for the log service
 * the log SDK stand-in posts to. Runs on 127.0.0.1 only; JDK HTTP server and Gson.
 *
 * Requests: POST /<prefix>/<name>.do, a form (urlencoded, or multipart for common/uploadFile) that
 * the app signs: sign = MD5 of the other fields sorted by name as "k=v&..." followed by
 * "key=YOUR_SIGN_KEY", upper-case hex. The session is the cookie "JSESSIONID=<id>" that
 * common/initSoft hands out (Session.system.cookie); personal/login ties it to a user.
 * Answers: {"result":"0","msg":"success","data":...[,"page":{"count":n}]}, or an error result:
 *   1001 not signed in, 1002 robot not (or no longer) yours, 1003 bad signature, 1004 wrong
 *   password, 1005 unknown account, 1006 no session, 1007 no such record, 1008 robot never came
 *   online, 1009 robot bound to another account, 1010 account already in use, 1011 wrong security
 *   code, 508 language pack already current, 509 no such language.
 * Also: POST /log/<project>/<logstore> (log groups as JSON, kept; see logs()), and
 * GET /files/<name> (uploaded files, robot pictures, firmware, music).
 *
 * State lives in memory, seeded at start (see seed()): two accounts, robot models, robots with
 * their bindings, consumables and a share, cleaning records (each with the map of its room as SimRobot draws
 * it), faults, firmware versions, the English language pack, the user agreement, help, music and
 * an action game.
 * Security codes (common/sendSecurityCode, for a forgotten password) are not mailed: each is printed
 * and kept, see securityCode().
 * It follows its robots (reportState, addFault, addCleanRecord; StandIns joins them) and sends its
 * notices (noteCmd 109: 100 cleaning started, 101 cleaning done with clearId, 102 fault with
 * errRecordId and errorCode, to the robot's users; 105/106 a share accepted or declined, to the user
 * who shared it) through the push service (setNoticeSender).
 */
package com.dalritro.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class CloudServer {
    public static final int PORT = 18080;
    /** The app's YouRenSdkUtil.SIGNKEY. */
    private static final String SIGNKEY = "YOUR_SIGN_KEY";
    private static final String APP_VERSION = "1.0";
    private static final String LANGUAGE_VER = "1.0";
    /** The firmware robots come with. */
    private static final String FIRMWARE = "1.0.0";

    private final int port;
    private final String fileBase;
    private final Gson gson = new Gson();
    private HttpServer http;

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> securityCodes = new HashMap<>();
    private final Map<String, Map<String, Object>> models = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> robots = new LinkedHashMap<>();
    private final List<Map<String, Object>> shares = new ArrayList<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final List<Map<String, Object>> faults = new ArrayList<>();
    private final List<Map<String, Object>> games = new ArrayList<>();
    private final List<Map<String, Object>> music = new ArrayList<>();
    private final List<Map<String, Object>> help = new ArrayList<>();
    private final Map<String, Map<String, String>> languagePacks = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private Map<String, Object> agreement;
    private BiConsumer<String, String> bindListener;
    private BiConsumer<String, JsonObject> noticeSender;
    private boolean openShop;
    private int seq = 5000;

    private interface Route {
        Object call(Call c) throws Fail;
    }

    private static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A list answer with its total row count. */
    private static class Paged {
        final List<?> rows;
        final int count;

        Paged(List<?> rows, int count) {
            this.rows = rows;
            this.count = count;
        }
    }

    /** One request: its form fields, session, signed-in user (or null) and uploaded file. */
    private static class Call {
        final Map<String, String> p;
        final String session;
        final Map<String, Object> user;
        final byte[] file;

        Call(Map<String, String> p, String session, Map<String, Object> user, byte[] file) {
            this.p = p;
            this.session = session;
            this.user = user;
            this.file = file;
        }

        String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }

        String userId() {
            return (String) user.get("userId");
        }

        int num(String name, int dflt) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    public CloudServer() {
        this(PORT);
    }

    public CloudServer(int port) {
        this.port = port;
        this.fileBase = "http://127.0.0.1:" + port + "/files/";
        routes();
        seed();
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Usage: CloudServer [port] */
    public static void main(String[] args) throws Exception {
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        server.start();
        System.out.println("CloudServer on 127.0.0.1:" + server.port);
    }

    // ---- what the other stand-ins and the tests use ----

    /** Log groups received under /log/, as posted (JSON text). */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** Reports the app sent (uploadLog, sumbitIdea, submitConnectInfo, sumbitStatisticsInfo): "path" plus the form. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** A robot's field as the cloud keeps it (deviceName, owner, ...), or null. */
    public synchronized Object robotField(String deviceId, String key) {
        Map<String, Object> robot = robots.get(deviceId);
        return robot == null ? null : robot.get(key);
    }

    /** The robot the user has made the default one, or null. */
    public synchronized String defaultRobot(String userId) {
        return (String) users.get(userId).get("defaultDevice");
    }

    /** The fault records the cloud keeps for a robot: errorRecodeId to errorCode, newest first. */
    public synchronized Map<String, String> faults(String deviceId) {
        Map<String, String> map = new LinkedHashMap<>();
        faults.stream().filter(f -> f.get("deviceId").equals(deviceId)).forEach(f -> map.put((String) f.get("errorRecodeId"), (String) f.get("errorCode")));
        return map;
    }

    /** Whether the app's online shop is open (common/initSoft's openShop). */
    public synchronized void setOpenShop(boolean open) {
        openShop = open;
    }

    /** Ends the user's sessions, as when they time out at the server: the app's next call gets 1001. */
    public synchronized void endSessions(String userId) {
        sessions.replaceAll((session, user) -> userId.equals(user) ? "" : user);
    }

    /** The user a push-channel token belongs to (personal/login, personal/getAppToken), or null. */
    public synchronized String userIdForToken(String token) {
        for (Map<String, Object> user : users.values()) {
            if (token != null && token.equals(user.get("token"))) {
                return (String) user.get("userId");
            }
        }
        return null;
    }

    /** Offers one more language from now on (in initSoft's showLanguage): its pack is texts by key, at version 1.0. */
    public synchronized void addLanguagePack(String languageCode, Map<String, String> texts) {
        Map<String, String> pack = new TreeMap<>(texts);
        pack.put("languageCode", languageCode);
        pack.put("languageVer", LANGUAGE_VER);
        languagePacks.put(languageCode, pack);
    }

    /** The last security code sent to an account (the user's mailbox or phone), or null. */
    public synchronized String securityCode(String account) {
        return securityCodes.get(account);
    }

    /** Users who may drive the robot: its owner and those who accepted a share of it. */
    public synchronized List<String> usersOf(String deviceId) {
        List<String> list = new ArrayList<>();
        Map<String, Object> robot = robots.get(deviceId);
        if (robot != null && robot.get("owner") != null) {
            list.add((String) robot.get("owner"));
        }
        for (Map<String, Object> share : shares) {
            if (share.get("deviceId").equals(deviceId) && "1".equals(share.get("state"))) {
                list.add((String) share.get("toUserId"));
            }
        }
        return list;
    }

    /** The action games a user saved (ActionGameInfo fields, with "actions"), oldest first. */
    public synchronized List<Map<String, Object>> games(String userId) {
        return games.stream().filter(g -> userId.equals(g.get("userId"))).map(LinkedHashMap::new).collect(Collectors.toList());
    }

    /** Robots known to the cloud: deviceId to model (robotModel) and authCode. */
    public synchronized Map<String, String[]> knownRobots() {
        Map<String, String[]> map = new LinkedHashMap<>();
        for (Map<String, Object> robot : robots.values()) {
            map.put((String) robot.get("deviceId"), new String[]{(String) models.get(robot.get("robotId")).get("robotModel"), (String) robot.get("authCode")});
        }
        return map;
    }

    /**
     * A robot that reached the cloud (for example after pairing): known from now on, unbound if new,
     * online. robotId is a model's robotId ("101") or robotModel ("OR-300").
     */
    public synchronized void registerRobot(String deviceId, String robotId, String authCode) {
        Map<String, Object> model = models.values().stream().filter(x -> robotId.equals(x.get("robotId")) || robotId.equals(x.get("robotModel")))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("unknown robot model " + robotId));
        Map<String, Object> robot = robots.get(deviceId);
        if (robot == null) {
            robot = robot(deviceId, (String) model.get("robotId"), (String) model.get("robotName"), authCode, null);
        }
        robot.put("robotId", model.get("robotId"));
        robot.put("authCode", authCode);
        robot.put("online", true);
    }

    /** A copy of what the cloud keeps of a robot (deviceName, firmwareVer, materials, ...), or null. */
    public synchronized Map<String, Object> robot(String deviceId) {
        return robots.containsKey(deviceId) ? gson.fromJson(gson.toJson(robots.get(deviceId)), new TypeToken<Map<String, Object>>() {
        }.getType()) : null;
    }

    public synchronized void setRobotOnline(String deviceId, boolean online) {
        robots.get(deviceId).put("online", online);
    }

    /** Overwrites robot fields the app reads: workState, battery, firmwareVer, deviceIp, devicePort, ... */
    public synchronized void updateRobot(String deviceId, Map<String, String> fields) {
        robots.get(deviceId).putAll(fields);
    }

    /** Told (deviceId, userId) when a robot is bound and (deviceId, null) when its owner unbinds it. */
    public synchronized void setBindListener(BiConsumer<String, String> listener) {
        bindListener = listener;
    }

    /** Where the cloud's notices (noteCmd 109) go, told (deviceId, notice); the notice's userId names its user. */
    public synchronized void setNoticeSender(BiConsumer<String, JsonObject> sender) {
        noticeSender = sender;
    }

    /**
     * A robot's report (SimRobot's notice 102, or 103 off line): the cloud keeps its work state,
     * battery and firmware, the version of a module it finished updating (31 with updateModule),
     * and sends the cleaning notice (100) when it starts working from anything but a pause.
     * Robots the cloud does not know yet are left out.
     */
    public synchronized void reportState(String deviceId, JsonObject state) {
        Map<String, Object> robot = robots.get(deviceId);
        if (robot == null) {
            return;
        }
        robot.put("online", !"103".equals(PushServer.string(state, "noteCmd")));
        String before = (String) robot.get("workState");
        for (String key : new String[]{"workState", "battery", "firmwareVer"}) {
            if (state.has(key)) {
                robot.put(key, state.get(key).getAsString());
            }
        }
        if ("31".equals(robot.get("workState")) && state.has("updateModule")) {
            moduleVersions(robot).put(PushServer.string(state, "updateModule"), (String) robot.get("firmwareVer"));
        }
        if ("1".equals(robot.get("workState")) && !"1".equals(before) && !"2".equals(before)) {
            notice(deviceId, null, "100", robot.get("deviceName") + " started cleaning");
        }
    }

    /**
     * Keeps a finished cleaning run as a record (the fields of MapDetailInfo; createTime, in seconds,
     * is now) and sends its notice (101); returns its clearId. The run is SimRobot's map answer with
     * clearModule.
     */
    public synchronized String addCleanRecord(String deviceId, JsonObject run) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> record = runRecord(deviceId, run);
        record.putAll(m("clearId", "C" + (++seq), "deviceId", deviceId, "createTime", String.valueOf(now),
                "clearSTime", String.valueOf(now - Long.parseLong(run.get("clearTime").getAsString()))));
        records.add(0, record);
        notice(deviceId, null, "101", robots.get(deviceId).get("deviceName") + " finished cleaning", "clearId", record.get("clearId"),
                "noticeInApp", "1");
        return (String) record.get("clearId");
    }

    /** The cleaning records the cloud keeps for a robot, newest first (copies). */
    public synchronized List<Map<String, Object>> cleanRecords(String deviceId) {
        return records.stream().filter(r -> deviceId.equals(r.get("deviceId"))).map(LinkedHashMap::new).collect(Collectors.toList());
    }

    /** Keeps a fault record (createTime in milliseconds) and sends its notice (102); returns its errorRecodeId. */
    public synchronized String addFault(String deviceId, String errorCode, String errorDesc) {
        Map<String, Object> fault = m("errorRecodeId", "E" + (++seq), "deviceId", deviceId, "errorCode", errorCode, "errorDesc", errorDesc,
                "createTime", String.valueOf(System.currentTimeMillis()));
        faults.add(0, fault);
        notice(deviceId, null, "102", robots.get(deviceId).get("deviceName") + ": " + errorDesc, "errRecordId", fault.get("errorRecodeId"),
                "errorCode", errorCode);
        return (String) fault.get("errorRecodeId");
    }

    /**
     * Sends the cloud's notice (noteCmd 109) of a robot's event to one user, or with userId null to
     * each of the robot's users.
     */
    private void notice(String deviceId, String userId, String pushType, String pushMsg, Object... fields) {
        if (noticeSender == null) {
            return;
        }
        for (String user : userId != null ? Collections.singletonList(userId) : usersOf(deviceId)) {
            Map<String, Object> notice = m("noteCmd", "109", "pushType", pushType, "pushMsg", pushMsg, "userId", user);
            notice.putAll(m(fields));
            noticeSender.accept(deviceId, gson.toJsonTree(notice).getAsJsonObject());
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/log/")) {
                synchronized (this) {
                    logs.add(new String(body, StandardCharsets.UTF_8));
                }
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(7));
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "application/octet-stream", file);
                }
                return;
            }
            String name = path.endsWith(".do") ? path.substring(1, path.length() - 3) : "";
            Route route = routes.get(name);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new TreeMap<>();
            byte[] file = parseForm(ex.getRequestHeaders().getFirst("Content-Type"), body, params);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String session = cookie == null ? "" : cookie.replaceFirst("^.*JSESSIONID=([^;]*).*$", "$1");
            Map<String, Object> answer;
            synchronized (this) {
                answer = dispatch(name, route, params, session, file);
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> dispatch(String name, Route route, Map<String, String> params, String session, byte[] file) {
        try {
            if (!signOk(params)) {
                throw new Fail("1003", "Bad request signature");
            }
            String userId = sessions.get(session);
            Map<String, Object> user = userId == null ? null : users.get(userId);
            if (user == null && !openRoutes.contains(name)) {
                throw new Fail("1001", "Please sign in first");
            }
            Object data = route.call(new Call(params, session, user, file));
            Map<String, Object> answer = m("result", "0", "msg", "success");
            if (data instanceof Paged) {
                answer.put("data", ((Paged) data).rows);
                answer.put("page", m("count", ((Paged) data).count));
            } else {
                answer.put("data", data);
            }
            return answer;
        } catch (Fail f) {
            return m("result", f.code, "msg", f.getMessage());
        }
    }

    private static boolean signOk(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(SIGNKEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest)).equals(params.get("sign"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills params from an urlencoded or multipart form; returns the multipart file part, if any. */
    private static byte[] parseForm(String type, byte[] body, Map<String, String> params) throws IOException {
        if (type != null && type.startsWith("multipart/form-data")) {
            byte[] file = null;
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find() || name.start() > head) {
                    continue;
                }
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    file = content;
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            return file;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the paths ----

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that also answers without a signed-in user. */
    private void open(String path, Route route) {
        routes.put(path, route);
        openRoutes.add(path);
    }

    private void routes() {
        // session, app, language, agreement, help
        open("common/initSoft", c -> {
            String cookie = UUID.randomUUID().toString().replace("-", "");
            sessions.put(cookie, "");
            Map<String, String> pack = languagePacks.get(c.get("languageCode"));
            boolean stale = pack != null && !pack.get("languageVer").equals(c.get("languageVer"));
            return m("soft", m("lg", "1", "sl", "1", "sysTime", String.valueOf(System.currentTimeMillis()), "openShop", openShop ? "1" : "0", "isHadAgreement", "1"),
                    "system", m("cookie", cookie, "showLanguage", String.join(",", languagePacks.keySet()), "defaultLanguage", "en",
                            "languageResult", stale ? "1" : "0", "suggestPhone", "400-000-0000", "suggestMail", "support@mail.example"));
        });
        open("common/checkNewVersion", c -> m("systemVersion", APP_VERSION, "title", "Version " + APP_VERSION, "content", "Improvements and fixes.",
                "isNeedUpdate", String.valueOf(compareVersions(c.get("systemVersion"), APP_VERSION) < 0), "isForce", "false", "androidUrl", ""));
        open("family/company/getCompanyLanguagePacketContent", c -> {
            Map<String, String> pack = languagePacks.get(c.get("languageCode"));
            if (pack == null) {
                throw new Fail("509", "This language is not supported");
            }
            if (pack.get("languageVer").equals(c.get("languageVer"))) {
                throw new Fail("508", "The language pack is up to date");
            }
            return pack;
        });
        on("personal/changeSelectLanguage", c -> {
            c.user.put("languageCode", c.get("languageCode"));
            return null;
        });
        open("common/getCommonLastAgreement", c -> agreement);
        open("common/getRobotHelpList", c -> page(help, c));
        // account
        open("personal/login", c -> {
            if (c.session.isEmpty()) {
                throw new Fail("1006", "No session, please restart the app");
            }
            Map<String, Object> user = accountUser(c.get("account"));
            if (user == null) {
                throw new Fail("1005", "This account is not registered");
            }
            if (!user.get("passWord").equals(c.get("passWord"))) {
                throw new Fail("1004", "Incorrect password");
            }
            sessions.put(c.session, (String) user.get("userId"));
            user.put("token", UUID.randomUUID().toString());
            return m("userId", user.get("userId"), "token", user.get("token"), "h5Token", UUID.randomUUID().toString(),
                    "nickName", user.get("nickName"), "face", user.get("faceImg"), "isOpenPush", "1");
        });
        open("personal/logout", c -> {
            sessions.put(c.session, "");
            return null;
        });
        on("personal/delAccount", c -> {
            String userId = c.userId();
            users.remove(userId);
            sessions.values().removeIf(userId::equals);
            robots.values().stream().filter(r -> userId.equals(r.get("owner"))).forEach(r -> unbind(r));
            shares.removeIf(s -> userId.equals(s.get("toUserId")));
            games.removeIf(g -> userId.equals(g.get("userId")));
            return null;
        });
        on("personal/getUserInfo", c -> userInfo(c.user));
        on("personal/getAppToken", c -> {
            c.user.put("token", UUID.randomUUID().toString());
            return m("token", c.user.get("token"));
        });
        on("personal/setUserFaceImg", c -> {
            if (!files.containsKey(c.get("fileId"))) {
                throw new Fail("1007", "No such file");
            }
            c.user.put("faceImg", fileBase + c.get("fileId"));
            return null;
        });
        on("personal/setUserNickName", c -> {
            c.user.put("nickName", c.get("nickName"));
            return null;
        });
        on("personal/setUserInfo", c -> {
            for (String key : new String[]{"sex", "birthday", "country", "address"}) {
                c.user.put(key, c.get(key));
            }
            return null;
        });
        on("personal/changePassWord", c -> {
            if (!c.user.get("passWord").equals(c.get("oldPassWord"))) {
                throw new Fail("1004", "Incorrect password");
            }
            c.user.put("passWord", c.get("newPassWord"));
            return null;
        });
        on("personal/changeAccount", c -> {
            Map<String, Object> other = accountUser(c.get("account"));
            if (other != null && other != c.user) {
                throw new Fail("1010", "This account is already in use");
            }
            c.user.put("1".equals(c.get("accountType")) ? "phone" : "email", c.get("account"));
            return null;
        });
        open("common/sendSecurityCode", c -> {
            if (accountUser(c.get("account")) == null) {
                throw new Fail("1005", "This account is not registered");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            securityCodes.put(c.get("account"), code);
            System.out.println("CloudServer: security code for " + c.get("account") + ": " + code);
            return null;
        });
        open("personal/resetPassWord", c -> {
            Map<String, Object> user = accountUser(c.get("account"));
            if (user == null || !c.get("securityCode").equals(securityCodes.get(c.get("account")))) {
                throw new Fail("1011", "Wrong security code");
            }
            securityCodes.remove(c.get("account"));
            user.put("passWord", c.get("passWord"));
            return null;
        });
        on("common/uploadFile", c -> {
            if (c.file == null) {
                throw new Fail("1007", "No file");
            }
            String fileId = "F" + (++seq) + "-" + c.get("fileName").replaceAll("[^A-Za-z0-9._-]", "");
            files.put(fileId, c.file);
            return m("fileId", fileId, "url", fileBase + fileId);
        });
        on("personal/sumbitIdea", c -> report("personal/sumbitIdea", c));
        open("common/uploadLog", c -> report("common/uploadLog", c));
        open("common/sumbitStatisticsInfo", c -> report("common/sumbitStatisticsInfo", c));
        open("robot/submitConnectInfo", c -> report("robot/submitConnectInfo", c));
        // robot models, for adding a robot
        open("robot/getAllRobotGoodsList", c -> page(models.values().stream().map(CloudServer::modelSummary).collect(Collectors.toList()), c));
        open("robot/getAppointRobotGoodsList", c -> Arrays.stream(c.get("robotIds").split(",")).filter(models::containsKey)
                .map(id -> modelSummary(models.get(id))).collect(Collectors.toList()));
        open("robot/getRobotGoodInfo", c -> m("robot", models.values().stream().filter(x -> c.get("robotModel").equals(x.get("robotModel")))
                .findFirst().orElseThrow(() -> new Fail("1007", "Unknown robot model"))));
        open("robot/getRobotResetInfo", c -> {
            Map<String, Object> model = models.get(c.get("robotId"));
            if (model == null) {
                throw new Fail("1007", "Unknown robot model");
            }
            return m("resetExplain", model.get("resetExplain"), "resetImg", model.get("robotImg"), "linkExplain", model.get("linkExplain"));
        });
        // my robots
        open("robot/getRobotOnLineState", c -> {
            Map<String, Object> robot = robots.get(c.get("deviceId"));
            boolean online = robot != null && Boolean.TRUE.equals(robot.get("online"))
                    && (c.get("authCode").isEmpty() || c.get("authCode").equals(robot.get("authCode")));
            return Arrays.asList(m("deviceId", c.get("deviceId"), "state", online ? "1" : "0"));
        });
        Route bind = c -> {
            Map<String, Object> robot = robots.get(c.get("deviceId"));
            if (robot == null) {
                throw new Fail("1008", "The robot has not connected to the cloud");
            }
            if (robot.get("owner") != null && !c.userId().equals(robot.get("owner"))) {
                throw new Fail("1009", "The robot is bound to another account");
            }
            if (models.containsKey(c.get("robotId"))) {
                robot.put("robotId", c.get("robotId"));
            }
            robot.put("owner", c.userId());
            if (c.p.containsKey("cameraUid")) {
                robot.put("cameraUid", c.get("cameraUid"));
                robot.put("cameraPwd", c.get("cameraPwd"));
            }
            if (c.p.containsKey("deviceType") && c.user.get("defaultDevice") == null) {
                c.user.put("defaultDevice", c.get("deviceId"));
            }
            if (bindListener != null) {
                bindListener.accept((String) robot.get("deviceId"), c.userId());
            }
            return null;
        };
        on("robot/bindRobot", bind);
        on("robot/bindRobotAndSetDefaultIfNot", bind);
        on("robot/unBindRobot", c -> {
            Map<String, Object> robot = myRobot(c, false);
            if (c.userId().equals(robot.get("owner"))) {
                unbind(robot);
            } else {
                shares.removeIf(s -> s.get("deviceId").equals(robot.get("deviceId")) && c.userId().equals(s.get("toUserId")));
            }
            return null;
        });
        on("robot/getMyRobotList", c -> page(myRobots(c, false), c));
        on("robot/getMyRobotListWithShare", c -> page(myRobots(c, true), c));
        on("robot/orderUserRobotPosition", c -> {
            c.user.put("order", Arrays.asList(c.get("deviceIds").split(",")));
            return null;
        });
        Route info = c -> robotInfo(myRobot(c, false), c.userId());
        on("robot/getRobotInfo", info);
        on("robot/getMyDefaultRobotInfo", info);
        on("index/getMyDefaultRobotInfo", c -> {
            Map<String, Object> robot = robots.get(c.user.get("defaultDevice"));
            if (robot == null || !usersOf((String) robot.get("deviceId")).contains(c.userId())) {
                return null;
            }
            return m("deviceId", robot.get("deviceId"), "deviceName", robot.get("deviceName"), "authCode", robot.get("authCode"),
                    "update", models.get(robot.get("robotId")).get("firmware"));
        });
        on("robot/setMyDefaultRobot", c -> {
            Map<String, Object> robot = myRobot(c, false);
            c.user.put("defaultDevice", robot.get("deviceId"));
            return m("authCode", robot.get("authCode"));
        });
        on("robot/changeRobotName", c -> {
            myRobot(c, true).put("deviceName", c.get("deviceName"));
            return null;
        });
        // versions
        on("robot/getRobotVersionInfoList", c -> models.get(myRobot(c, false).get("robotId")).get("firmware"));
        on("robot/getRobotVersionForceInfoList", c -> models.get(myRobot(c, false).get("robotId")).get("firmware"));
        on("robot/getRobotWifiUpdateInfo", c -> ((List<?>) models.get(myRobot(c, false).get("robotId")).get("firmware")).stream()
                .filter(v -> "WIFI".equals(((Map<?, ?>) v).get("softName"))).findFirst().orElse(null));
        // consumables: life and time used, in seconds
        on("robot/getRobotMaterialList", c -> myRobot(c, false).get("materials"));
        on("robot/resetRobotMaterial", c -> {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> materials = (List<Map<String, Object>>) myRobot(c, false).get("materials");
            materials.stream().filter(x -> x.get("materialId").equals(c.get("materialId"))).findFirst()
                    .orElseThrow(() -> new Fail("1007", "No such consumable")).put("useTime", "0");
            return null;
        });
        on("family/company/getCompanyVoiceConfig", c -> m("voices", models.get(myRobot(c, false).get("robotId")).get("voices"), "extParam", ""));
        // shares
        on("robot/getShareToMyRobotList", c -> page(shares.stream().filter(s -> c.userId().equals(s.get("toUserId"))).map(s -> {
            Map<String, Object> model = models.get(robots.get(s.get("deviceId")).get("robotId"));
            return m("reqId", s.get("reqId"), "deviceId", s.get("deviceId"), "account", users.get(s.get("fromUserId")).get("email"),
                    "robotModel", model.get("robotModel"), "robotImg", model.get("robotImg"), "state", s.get("state"));
        }).collect(Collectors.toList()), c));
        on("robot/getUnAcceptShareNum", c -> m("shareNum", String.valueOf(shares.stream()
                .filter(s -> c.userId().equals(s.get("toUserId")) && "0".equals(s.get("state"))).count())));
        on("robot/acceptReqRobot", c -> answerShare(c, "1", "105", " accepted "));
        on("robot/refuseReqRobot", c -> answerShare(c, "2", "106", " declined "));
        on("robot/removeShareRobot", c -> {
            shares.remove(share(c, true));
            return null;
        });
        // cleaning records and faults
        on("robot/getRobotClearList", c -> {
            String deviceId = (String) myRobot(c, false).get("deviceId");
            return page(records.stream().filter(r -> r.get("deviceId").equals(deviceId)).map(r -> m("clearId", r.get("clearId"),
                    "clearArea", r.get("clearArea"), "clearModule", r.get("clearModule"), "clearTime", r.get("clearTime"),
                    "createTime", r.get("createTime"))).collect(Collectors.toList()), c);
        });
        on("robot/getRobotClearRecordInfo", c -> record(c, records, "clearId"));
        on("robot/delRobotClearRecord", c -> {
            records.remove(record(c, records, "clearId"));
            return null;
        });
        on("robot/delRobotAllClearRecord", c -> {
            Object deviceId = myRobot(c, false).get("deviceId");
            records.removeIf(r -> r.get("deviceId").equals(deviceId));
            return null;
        });
        on("robot/getRobotErrorsList", c -> {
            String deviceId = (String) myRobot(c, false).get("deviceId");
            return page(faults.stream().filter(f -> f.get("deviceId").equals(deviceId)).collect(Collectors.toList()), c);
        });
        on("robot/delRobotErrorById", c -> {
            faults.remove(record(c, faults, "errorRecodeId"));
            return null;
        });
        on("robot/delAllRobotError", c -> {
            Object deviceId = myRobot(c, false).get("deviceId");
            faults.removeIf(f -> f.get("deviceId").equals(deviceId));
            return null;
        });
        // action games
        on("game/app/getCompanyGameConfig", c -> m("actionGameEgg", "1"));
        on("game/app/getActionGameMusicList", c -> music);
        on("game/app/getMyActionGameList", c -> games.stream().filter(g -> c.userId().equals(g.get("userId"))).collect(Collectors.toList()));
        on("game/app/getActionGameInfo", c -> game(c));
        on("game/app/editActionGameName", c -> {
            game(c).put("proName", c.get("proName"));
            return null;
        });
        on("game/app/delActionGame", c -> {
            games.remove(game(c));
            return null;
        });
        on("game/app/saveActionGame", c -> {
            Map<String, Object> tune = music.stream().filter(x -> c.get("musicId").equals(x.get("musicId"))).findFirst()
                    .orElseThrow(() -> new Fail("1007", "No such music"));
            Map<String, Object> game = new LinkedHashMap<>(tune);
            game.putAll(m("proId", "P" + (++seq), "userId", c.userId(), "proName", c.get("proName"),
                    "actions", gson.fromJson(c.get("actions"), new TypeToken<List<Map<String, Object>>>() {
                    }.getType())));
            games.add(game);
            return game;
        });
    }

    // ---- helpers of the paths ----

    /** The user whose e-mail or phone (either signs in) is account, or null. */
    private Map<String, Object> accountUser(String account) {
        return users.values().stream().filter(u -> account.equals(u.get("email")) || account.equals(u.get("phone"))).findFirst().orElse(null);
    }

    private Paged page(List<?> all, Call c) {
        int size = Math.max(1, c.num("pageSize", 20));
        int from = Math.min(all.size(), (Math.max(1, c.num("cuPage", 1)) - 1) * size);
        return new Paged(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), all.size());
    }

    private Object report(String path, Call c) {
        Map<String, String> report = new TreeMap<>(c.p);
        report.put("path", path);
        if (c.user != null) {
            report.put("userId", c.userId());
        }
        reports.add(report);
        return null;
    }

    /** The robot named by the deviceId field, if the user owns it (or, unless ownerOnly, accepted a share of it). */
    private Map<String, Object> myRobot(Call c, boolean ownerOnly) throws Fail {
        Map<String, Object> robot = robots.get(c.get("deviceId"));
        if (robot == null || !(ownerOnly ? c.userId().equals(robot.get("owner")) : usersOf(c.get("deviceId")).contains(c.userId()))) {
            throw new Fail("1002", "This robot is no longer in your account");
        }
        return robot;
    }

    /** The record with the id field of the request, if it belongs to one of the user's robots. */
    private Map<String, Object> record(Call c, List<Map<String, Object>> list, String idField) throws Fail {
        for (Map<String, Object> r : list) {
            if (r.get(idField).equals(c.get(idField)) && usersOf((String) r.get("deviceId")).contains(c.userId())) {
                return r;
            }
        }
        throw new Fail("1007", "No such record");
    }

    private Map<String, Object> share(Call c, boolean eitherSide) throws Fail {
        for (Map<String, Object> s : shares) {
            if (s.get("reqId").equals(c.get("reqId")) && (c.userId().equals(s.get("toUserId")) || eitherSide && c.userId().equals(s.get("fromUserId")))) {
                return s;
            }
        }
        throw new Fail("1007", "No such share");
    }

    /** The user's answer to a share: its new state, and the notice to the user who shared the robot. */
    private Object answerShare(Call c, String state, String pushType, String verb) throws Fail {
        Map<String, Object> share = share(c, false);
        share.put("state", state);
        String deviceId = (String) share.get("deviceId");
        notice(deviceId, (String) share.get("fromUserId"), pushType, c.user.get("email") + verb + "your share of " + robots.get(deviceId).get("deviceName"));
        return null;
    }

    private Map<String, Object> game(Call c) throws Fail {
        return games.stream().filter(g -> g.get("proId").equals(c.get("proId")) && c.userId().equals(g.get("userId"))).findFirst()
                .orElseThrow(() -> new Fail("1007", "No such game"));
    }

    private void unbind(Map<String, Object> robot) {
        robot.remove("owner");
        shares.removeIf(s -> s.get("deviceId").equals(robot.get("deviceId")));
        if (bindListener != null) {
            bindListener.accept((String) robot.get("deviceId"), null);
        }
    }

    /**
     * The user's robots (RobotInfoData): the default robot first (the home list's top row), then in
     * the user's order; with shared, also accepted shares. A robot off line (setRobotOnline) is
     * listed with work state 0.
     */
    private List<Map<String, Object>> myRobots(Call c, boolean shared) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> robot : robots.values()) {
            Map<String, Object> share = shares.stream().filter(s -> s.get("deviceId").equals(robot.get("deviceId"))
                    && c.userId().equals(s.get("toUserId")) && "1".equals(s.get("state"))).findFirst().orElse(null);
            if (c.userId().equals(robot.get("owner")) || shared && share != null) {
                Map<String, Object> model = models.get(robot.get("robotId"));
                Map<String, Object> row = m("deviceId", robot.get("deviceId"), "deviceName", robot.get("deviceName"), "deviceType", "1",
                        "robotId", model.get("robotId"), "robotName", model.get("robotName"), "robotModel", model.get("robotModel"),
                        "robotImg", model.get("robotImg"), "inModel", model.get("inModel"), "suportBattery", "1", "isBind", "1",
                        "isShare", share != null ? "1" : "0", "shareId", share != null ? share.get("reqId") : null);
                for (String key : new String[]{"authCode", "deviceIp", "devicePort", "battery", "workState", "cameraUid", "cameraPwd"}) {
                    row.put(key, robot.get(key));
                }
                if (!Boolean.TRUE.equals(robot.get("online"))) {
                    row.put("workState", "0");
                }
                list.add(row);
            }
        }
        List<?> order = (List<?>) c.user.get("order");
        if (order != null) {
            list.sort((a, b) -> Integer.compare(position(order, a), position(order, b)));
        }
        Object first = c.user.get("defaultDevice");
        list.sort((a, b) -> Boolean.compare(!a.get("deviceId").equals(first), !b.get("deviceId").equals(first)));
        return list;
    }

    private static int position(List<?> order, Map<String, Object> row) {
        int i = order.indexOf(row.get("deviceId"));
        return i < 0 ? order.size() : i;
    }

    /** RobotInfo: the robot with its model (modules, control, soft) and live fields. */
    private Map<String, Object> robotInfo(Map<String, Object> robot, String userId) {
        Map<String, Object> model = models.get(robot.get("robotId"));
        Map<String, Object> info = new LinkedHashMap<>(robot);
        info.remove("owner");
        info.remove("online");
        info.remove("materials");
        info.remove("moduleVers");
        String deviceId = (String) robot.get("deviceId");
        info.putAll(m("deviceType", "1", "isShare", userId.equals(robot.get("owner")) ? "0" : "1",
                "shareNum", String.valueOf(usersOf(deviceId).size() - 1), "funDefine", funDefine(model), "openVoice", "1",
                "isSetMaterialTime", funDefine(model).charAt(4) == '1' ? "1" : "0",
                "hadNoReadError", faults.stream().anyMatch(f -> f.get("deviceId").equals(deviceId)) ? "1" : "0"));
        Map<String, Object> robotPart = new LinkedHashMap<>(model);
        for (String key : new String[]{"firmware", "voices", "resetExplain", "linkExplain", "funDefine"}) {
            robotPart.remove(key);
        }
        robotPart.put("control", m("workIsPause", "1", "directionIsPause", "1", "fanIsPause", "1"));
        robotPart.put("soft", m("newVersion", robot.get("firmwareVer"), "updateTime", "", "updateUrl", ""));
        info.put("robot", robotPart);
        // the update offered: the newest module firmware, needed while a module's is newer than the robot's
        String newest = ((List<?>) model.get("firmware")).stream().map(f -> (String) ((Map<?, ?>) f).get("softVer"))
                .max(CloudServer::compareVersions).orElse("");
        boolean behind = ((List<?>) model.get("firmware")).stream().map(f -> (Map<?, ?>) f)
                .anyMatch(f -> compareVersions((String) f.get("softVer"), moduleVersions(robot).getOrDefault((String) f.get("softName"), FIRMWARE)) > 0);
        info.put("update", m("isNeedUpdate", behind ? "1" : "0", "isForce", "0",
                "version", newest, "title", "Firmware " + newest, "desc", "Improvements and fixes.", "descUrl", "", "updateUrl", "", "deviceType", "1"));
        return info;
    }

    /** The module versions a robot reported after updating them; the others are at FIRMWARE. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> moduleVersions(Map<String, Object> robot) {
        return (Map<String, String>) robot.get("moduleVers");
    }

    /** A run's record fields: its map, track, charger, laser bounds (extParam), area, time and mode. */
    private Map<String, Object> runRecord(String deviceId, JsonObject run) {
        String extParam = run.has("centerPoint") ? gson.toJson(m("centerPoint", run.get("centerPoint").getAsString(),
                "leftMaxPoint", run.get("leftMaxPoint").getAsString(), "rightMaxPoint", run.get("rightMaxPoint").getAsString())) : "";
        String mode = PushServer.string(run, "clearModule");
        Map<?, ?> modules = (Map<?, ?>) models.get(robots.get(deviceId).get("robotId")).get("modules");
        String modeName = ((List<?>) modules.get("clearModel")).stream().map(x -> (Map<?, ?>) x).filter(x -> ("clearModel_" + mode).equals(x.get("clearSign")))
                .map(x -> (String) x.get("clearName")).findFirst().orElse("");
        return m("clearArea", run.get("clearArea").getAsString(), "clearTime", run.get("clearTime").getAsString(), "clearModule", mode,
                "clearModuleName", modeName, "mapType", run.get("mapType").getAsString(), "map", run.get("map").getAsString(),
                "track", run.get("track").getAsString(), "chargerPos", run.get("chargerPos").getAsString(), "extParam", extParam);
    }

    /**
     * The robot's feature flags, one character each: 0 update notice, 2 combined schedules, 3 action
     * game, 4 consumables, 5 voice packages, 6 map deletion, 7 log upload.
     */
    private static String funDefine(Map<String, Object> model) {
        return (String) model.get("funDefine");
    }

    private static Map<String, Object> modelSummary(Map<String, Object> model) {
        return m("robotId", model.get("robotId"), "robotName", model.get("robotName"), "robotModel", model.get("robotModel"),
                "robotImg", model.get("robotImg"), "inModel", model.get("inModel"));
    }

    private static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"userId", "nickName", "faceImg", "email", "phone", "sex", "country", "countryCode", "address", "birthday"}) {
            info.put(key, user.get(key));
        }
        info.put("clean", "1");
        info.put("errorMsg", "1");
        return info;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0, i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    // ---- seed ----

    private Map<String, Object> robot(String deviceId, String robotId, String name, String authCode, String owner) {
        Map<String, Object> robot = m("deviceId", deviceId, "robotId", robotId, "deviceName", name, "authCode", authCode, "owner", owner,
                "online", true, "workState", "5", "battery", "100", "firmwareVer", FIRMWARE, "moduleVers", new HashMap<String, String>(),
                "deviceIp", "", "devicePort", "");
        robot.put("materials", new ArrayList<>(Arrays.asList(m("materialId", "M1", "materialName", "Side brush", "totalTime", "540000", "useTime", "432000"),
                m("materialId", "M2", "materialName", "Filter", "totalTime", "540000", "useTime", "108000"))));
        robots.put(deviceId, robot);
        return robot;
    }

    /** A camera password as the cloud keeps it: DESede (ECB, PKCS5) with the sign key, in Base64, as the app's DES3edeHelper reads it. */
    private static String cameraPwd(String password) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(SIGNKEY.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void model(String robotId, String robotModel, String robotName, String inModel, String map, String radar, String camera,
                       String smartLink, String softAp, int colour, String funDefine) {
        Map<String, Object> modules = m("inModel", inModel, "fan", "1", "waterTank", "906".equals(inModel) ? "0" : "1", "map", map,
                "radar", radar, "camera", camera, "vision", "0", "voice", "1", "voicePacket", "1", "vmId", "1",
                "suportVoice", "1", "suportRecharge", "906".equals(inModel) ? "0" : "1", "suportBattery", "1", "suportCtrl", "1",
                "suportViewState", "1", "suportOrder", "1", "suportErrorRecord", "1",
                "clearModel", Arrays.asList(m("clearSign", "clearModel_1", "clearName", "Auto"), m("clearSign", "clearModel_2", "clearName", "Edge"),
                        m("clearSign", "clearModel_3", "clearName", "Spot")),
                "network", m("smartLink", smartLink, "softAp", softAp, "softApWiFiSSID", "Robot-" + robotModel, "softApWiFiPwd", "", "noiseLink", "0"));
        List<Map<String, Object>> firmware = new ArrayList<>();
        for (String[] module : new String[][]{{"MCU", "1.1.0"}, {"WIFI", "2.0.1"}}) {
            String file = "fw-" + robotModel + "-" + module[0] + ".bin";
            byte[] image = new byte[4096];
            Arrays.fill(image, (byte) module[0].hashCode());
            files.put(file, image);
            firmware.add(m("softName", module[0], "softVer", module[1], "isForce", "false", "updateUrls", Arrays.asList(m("url", fileBase + file))));
        }
        files.put("robot-" + robotId + ".png", png(colour));
        models.put(robotId, m("robotId", robotId, "robotModel", robotModel, "robotName", robotName, "robotType", "1", "inModel", inModel,
                "robotImg", fileBase + "robot-" + robotId + ".png", "createTime", "1700000000", "modules", modules, "firmware", firmware,
                "voices", Arrays.asList(m("voiceSign", "1", "voiceName", "English", "voiceUrl", fileBase + "tone-1.wav"),
                        m("voiceSign", "2", "voiceName", "Chime", "voiceUrl", fileBase + "tone-2.wav")), "funDefine", funDefine,
                "resetExplain", "Hold the power key for 5 seconds until the light blinks.",
                "linkExplain", "Keep the phone near the robot while it joins the Wi-Fi."));
    }

    private void user(String userId, String email, String phone, String passWord, String nickName) {
        users.put(userId, m("userId", userId, "email", email, "phone", phone, "passWord", passWord, "nickName", nickName, "faceImg", "",
                "sex", "0", "country", "China", "countryCode", "86", "address", "", "birthday", ""));
    }

    private void seed() {
        user("10001", "user@mail.example", "13800000001", "secret123", "Demo User");
        user("10002", "friend@mail.example", "13800000002", "secret456", "Friend");
        users.get("10001").put("defaultDevice", "D1001");
        model("101", "OR-300", "Ordinary robot", "301", "1", "0", "CA_NULL", "SL_ESP", "SA_NORMAL", 0x3F7FBF, "01000000");
        model("102", "LR-700", "Laser robot", "701", "1", "1", "CA_NULL", "SL_RTEK", "SA_NORMAL", 0x3FBF7F, "00011111");
        model("103", "WR-906", "Window robot", "906", "0", "0", "CA_NULL", "SL_ESP", "SA_NORMAL", 0xBF7F3F, "00000000");
        model("104", "CR-500", "Camera robot", "501", "1", "0", "CA_HI3518_P", "SL_ESP", "SA_CAMERA", 0x7F3FBF, "00100000");
        model("105", "ER-100", "Mapless robot", "101", "0", "0", "CA_NULL", "SL_ESP", "SA_NORMAL", 0x7F7F7F, "00000000");
        model("106", "LR-760", "Laser camera robot", "701", "1", "1", "CA_HI3518_N", "SL_ESP", "SA_CAMERA", 0x3FBFBF, "00011111");
        model("107", "LR-790", "Panorama laser robot", "701", "1", "1", "CA_R16_P", "SL_ESP", "SA_CAMERA", 0xBFBF3F, "00011111");
        robot("D1001", "101", "Living room", "A1001", "10001");
        // only the laser robot D1002 has a LAN link (SimRobot on LAN_PORT): the app sends straight to a robot with an address
        robot("D1002", "102", "Bedroom", "A1002", "10001").putAll(m("deviceIp", SimRobot.HOST, "devicePort", String.valueOf(SimRobot.LAN_PORT)));
        robot("D1003", "103", "Window", "A1003", "10001");
        robot("D1004", "104", "Hall camera", "A1004", "10001").put("cameraUid", "CAMUID0000000001");
        robot("D1005", "105", "Kitchen", "A1005", "10001");
        // the app logs in to a robot's camera (CameraServer) with the device id and the password it decrypts from cameraPwd
        robot("D1006", "106", "Porch", "A1006", "10001").putAll(m("cameraUid", "D1006", "cameraPwd", cameraPwd("246810")));
        robot("D1007", "107", "Garage", "A1007", "10001").putAll(m("cameraUid", "D1007", "cameraPwd", cameraPwd("135790")));
        robot("D2001", "102", "Study", "A2001", "10002");
        shares.add(m("reqId", "S3001", "deviceId", "D2001", "fromUserId", "10002", "toUserId", "10001", "state", "0"));
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 3; i++) {
            for (String deviceId : new String[]{"D1001", "D1002"}) {
                // the room as the robot mapped it, in an Auto run
                JsonObject room = SimRobot.cleanedRoom("D1002".equals(deviceId));
                room.addProperty("clearModule", "1");
                Map<String, Object> record = runRecord(deviceId, room);
                long end = now - 86400L * i - 3600, seconds = 1200 + 300 * i;
                record.putAll(m("clearId", "C" + (++seq), "deviceId", deviceId, "createTime", String.valueOf(end), "clearSTime", String.valueOf(end - seconds),
                        "clearArea", String.valueOf(20 + 5 * i), "clearTime", String.valueOf(seconds)));
                records.add(record);
            }
        }
        faults.add(m("errorRecodeId", "E" + (++seq), "deviceId", "D1001", "errorCode", "2", "errorDesc", "The side brush is stuck",
                "createTime", String.valueOf((now - 7200) * 1000)));
        faults.add(m("errorRecodeId", "E" + (++seq), "deviceId", "D1002", "errorCode", "5", "errorDesc", "The wheels are off the floor",
                "createTime", String.valueOf((now - 5400) * 1000)));
        Map<String, String> english = new TreeMap<>();
        try {
            // the app's text keys; each text is the last part of its key in words
            for (Field field : Class.forName("com.dalritro.blap.LanguageConstant").getFields()) {
                String key = (String) field.get(null);
                english.put(key, words(key));
            }
        } catch (ReflectiveOperationException e) {
            System.err.println("CloudServer: the app's text keys are not on the class path; the language pack holds no texts");
        }
        english.put("languageCode", "en");
        english.put("languageVer", LANGUAGE_VER);
        languagePacks.put("en", english);
        agreement = m("title", "User agreement", "content", "Using the app means you accept how it keeps your account and robot data.",
                "publishTime", "1700000000");
        help.add(m("helpId", "H1", "title", "Adding a robot", "content", "Reset the robot, then follow the steps on the add-robot screen."));
        help.add(m("helpId", "H2", "title", "The robot is offline", "content", "Check that the robot's Wi-Fi is on and in range."));
        help.add(m("helpId", "H3", "title", "Cleaning schedules", "content", "Open the robot, then Schedules, to add a cleaning time."));
        String[][] tunes = {{"M1", "Sunny day", "Bright and quick", "30"}, {"M2", "Night walk", "Slow and calm", "40"}, {"M3", "Parade", "Marching beat", "35"}};
        for (int i = 0; i < tunes.length; i++) {
            files.put("tone-" + (i + 1) + ".wav", wav(440 + 110 * i, Integer.parseInt(tunes[i][3])));
            music.add(m("musicId", tunes[i][0], "musicName", tunes[i][1], "musicDesc", tunes[i][2], "duration", tunes[i][3],
                    "musicUrl", fileBase + "tone-" + (i + 1) + ".wav"));
        }
        Map<String, Object> game = new LinkedHashMap<>(music.get(0));
        game.putAll(m("proId", "P" + (++seq), "userId", "10001", "proName", "Morning dance", "actions",
                Arrays.asList(m("actionType", "1", "step", "2", "buildId", "1", "statePoint", "0"), m("actionType", "3", "step", "1", "buildId", "2", "statePoint", "0"))));
        games.add(game);
    }

    /** "CL_OPN_FUT_UpgradeXXXModule" -> "Upgrade XXX module" */
    private static String words(String key) {
        String name = key.substring(key.lastIndexOf('_') + 1);
        StringBuilder text = new StringBuilder();
        for (String word : name.split("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")) {
            boolean acronym = word.length() > 1 && word.equals(word.toUpperCase());
            text.append(text.length() == 0 ? "" : " ").append(acronym || text.length() == 0 ? word : word.toLowerCase());
        }
        return text.toString();
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(rgb));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A tone as 8 kHz 8-bit mono PCM WAV. */
    private static byte[] wav(int hz, int seconds) {
        int n = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        }
        return b.array();
    }
}
