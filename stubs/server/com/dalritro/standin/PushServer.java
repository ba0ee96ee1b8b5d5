/*
 * Stand-in for the push (IM) service that the app's IMService keeps a TCP connection to
 * (NetTransportWorker, port 20008). Runs on 127.0.0.1 only; JDK + Gson.
 *
 * Framing (the same as the app's Packet / PacketUtils / SocketMsgPacket): each packet is a 20-byte
 * big-endian header and a UTF-8 JSON body.
 *    0  int32  total length, header included
 *    4  int16  command
 *    6  int16  version (200)
 *    8  int16  flag (0)
 *   10  int16  terminal (1 app, 2 this server, 3 robot)
 *   12  int32  sequence; an answer carries the sequence of its request
 *   16  int32  reserved (0)
 *
 * Commands (app -> server, each answered under the request's sequence):
 *    16  login: value {userId, token, deviceId, ...}; answer {"result":"0"} or "301" (token refused).
 *        A second login of the same user from another phone sends the first phone 4135 and drops it.
 *   256  heartbeat (header only) -> 273 (header only)
 *    34  robot state: value {deviceId, ...} -> value = the robot's state ("98" answer, online flag)
 *    36  map: value {deviceId, ...} -> value = the robot's whole map and track
 *   250  relay: control.targetId names the robot, value is its command (transitCmd ...);
 *        answer = {control, value: the robot's answer, result}
 * Pushes (server -> app, sequences from 10001 up): 250 {control:{targetId}, value:{noteCmd ...}} for
 * the robots' notices (102 state, 100 fault, 101 cleaning done, 103 offline), sent to the robot's
 * users (setRobotUsers), and for the cloud's notices (109, each to the user its userId names);
 * 4135 signed in elsewhere.
 * A command sent before logging in is answered {"result":"1"} (the app sends as soon as it is
 * connected, so its first commands can overtake its login); a client that has not logged in within
 * 30 s, or that is silent for 90 s, is dropped.
 */
package com.dalritro.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * Push service: logs phones in, keeps their heartbeats, relays their commands to the robots and
 * pushes the robots' notices to the phones of the robots' users.
 */
public class PushServer {
    public static final int PORT = 20008;
    static final int HEADER = 20;
    static final int LOGIN = 16, ROBOT_STATE = 34, MAP = 36, RELAY = 250, HEARTBEAT = 256,
            HEARTBEAT_ANSWER = 273, SIGNED_IN_ELSEWHERE = 4135;
    private static final int MAX_PACKET = 5_000_000;
    private static final long LOGIN_TIMEOUT_MS = 30_000, IDLE_TIMEOUT_MS = 90_000;

    private final int port;
    private final Map<String, SimRobot> robots = new ConcurrentHashMap<>();
    private final Set<Client> clients = ConcurrentHashMap.newKeySet();
    private final AtomicInteger pushSeq = new AtomicInteger(10000);
    private final AtomicInteger logins = new AtomicInteger();
    private volatile BiPredicate<String, String> tokenCheck = (userId, token) -> true;
    /** A robot's users (its owner and those it is shared with); null: every logged-in user. */
    private volatile Function<String, Collection<String>> robotUsers;
    private ServerSocket server;
    private ScheduledExecutorService sweeper;

    public PushServer(int port) {
        this.port = port;
    }

    /**
     * Which (userId, token) pairs log in; by default any non-empty pair (the cloud stand-in can
     * supply the tokens it issued).
     */
    public void setTokenCheck(BiPredicate<String, String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    /**
     * Who gets a robot's notices: the users the cloud stand-in binds or shares it to.
     */
    public void setRobotUsers(Function<String, Collection<String>> robotUsers) {
        this.robotUsers = robotUsers;
    }

    /**
     * How many logins the service has accepted so far.
     */
    public int logins() {
        return logins.get();
    }

    /**
     * Relays commands for this robot to it and pushes its notices.
     */
    public void addRobot(SimRobot robot) {
        robots.put(robot.getDeviceId(), robot);
        robot.setNoticeListener(this::pushNotice);
    }

    /**
     * The users whose phones are logged in now.
     */
    public List<String> loggedInUsers() {
        List<String> users = new ArrayList<>();
        for (Client client : clients) {
            if (client.userId != null) {
                users.add(client.userId);
            }
        }
        return users;
    }

    /**
     * Drops every phone's connection, as a restart of the service would; phones may connect again.
     */
    public void dropConnections() {
        for (Client client : clients) {
            client.close();
        }
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        sweeper = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "push-sweeper"));
        sweeper.scheduleWithFixedDelay(this::sweep, 5, 5, TimeUnit.SECONDS);
        daemon(this::accept, "push-accept").start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        if (sweeper != null) {
            sweeper.shutdownNow();
        }
        for (Client client : clients) {
            client.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client client = new Client(server.accept());
                clients.add(client);
                daemon(client::serve, "push-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void sweep() {
        long now = System.currentTimeMillis();
        for (Client client : clients) {
            if ((client.userId == null && now - client.connectedAt > LOGIN_TIMEOUT_MS) || now - client.lastSeen > IDLE_TIMEOUT_MS) {
                client.close();
            }
        }
    }

    /**
     * Pushes a notice about a robot to the user its userId names, or without one to the robot's users.
     */
    public void pushNotice(String deviceId, JsonObject value) {
        String userId = string(value, "userId");
        Function<String, Collection<String>> users = robotUsers;
        Collection<String> to = userId != null ? Collections.singleton(userId) : users == null ? null : users.apply(deviceId);
        JsonObject message = new JsonObject();
        message.add("control", control(deviceId));
        message.add("value", value);
        byte[] packet = frame(RELAY, pushSeq.incrementAndGet(), message.toString());
        for (Client client : clients) {
            if (client.userId != null && (to == null || to.contains(client.userId))) {
                client.send(packet);
            }
        }
    }

    static JsonObject control(String deviceId) {
        JsonObject control = new JsonObject();
        control.addProperty("targetId", deviceId);
        control.addProperty("targetType", "1");
        return control;
    }

    static JsonObject result(String result, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * One packet: header (terminal 2) and UTF-8 body.
     */
    static byte[] frame(int cmd, int seq, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(HEADER + body.length).putInt(HEADER + body.length).putShort((short) cmd)
                .putShort((short) 200).putShort((short) 0).putShort((short) 2).putInt(seq).putInt(0).put(body).array();
    }

    /**
     * Reads one packet, or null at the end of the stream.
     */
    static Packet read(DataInputStream in) throws IOException {
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        if (length < HEADER || length > MAX_PACKET) {
            throw new IOException("bad packet length " + length);
        }
        byte[] packet = new byte[length];
        ByteBuffer.wrap(packet).putInt(length);
        in.readFully(packet, 4, length - 4);
        return Packet.parse(packet);
    }

    static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    /**
     * A packet's command, sequence and JSON body.
     */
    static final class Packet {
        final int cmd;
        final int seq;
        final String body;

        private Packet(int cmd, int seq, String body) {
            this.cmd = cmd;
            this.seq = seq;
            this.body = body;
        }

        static Packet parse(byte[] packet) {
            ByteBuffer buffer = ByteBuffer.wrap(packet);
            int cmd = buffer.getShort(4);
            int seq = buffer.getInt(12);
            return new Packet(cmd, seq, new String(packet, HEADER, packet.length - HEADER, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }

    /**
     * One phone's connection.
     */
    private final class Client {
        private final Socket socket;
        private final long connectedAt = System.currentTimeMillis();
        private volatile long lastSeen = connectedAt;
        private volatile String userId;
        private volatile String phoneId;

        Client(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                Packet packet;
                while ((packet = read(in)) != null) {
                    lastSeen = System.currentTimeMillis();
                    handle(packet);
                }
            } catch (IOException | RuntimeException e) {
                // a broken or malformed connection is dropped
            } finally {
                close();
            }
        }

        private void handle(Packet packet) {
            if (packet.cmd == HEARTBEAT) {
                send(frame(HEARTBEAT_ANSWER, packet.seq, ""));
                return;
            }
            if (packet.cmd == LOGIN) {
                login(packet.seq, packet.json().getAsJsonObject("value"));
                return;
            }
            if (userId == null) {
                send(frame(packet.cmd, packet.seq, result("1", "not logged in").toString()));
                return;
            }
            JsonObject message = packet.json();
            JsonObject value = message.has("value") && message.get("value").isJsonObject() ? message.getAsJsonObject("value") : new JsonObject();
            JsonObject answer = new JsonObject();
            if (packet.cmd == ROBOT_STATE || packet.cmd == MAP) {
                SimRobot robot = robot(string(value, "deviceId"));
                if (robot == null) {
                    answer = result("1", "unknown robot");
                } else {
                    answer.add("control", control(robot.getDeviceId()));
                    answer.add("value", packet.cmd == MAP ? robot.map() : robot.stateForServer());
                    answer.addProperty("result", "0");
                }
            } else if (packet.cmd == RELAY) {
                JsonObject control = message.getAsJsonObject("control");
                SimRobot robot = control == null ? null : robot(string(control, "targetId"));
                if (robot == null || !robot.isOnline()) {
                    answer = result("1", robot == null ? "unknown robot" : "robot offline");
                } else {
                    JsonObject robotAnswer;
                    try {
                        robotAnswer = robot.handle(value);
                    } catch (RuntimeException e) {
                        robotAnswer = result("1", "bad command: " + e);
                    }
                    answer.add("control", control(robot.getDeviceId()));
                    answer.add("value", robotAnswer);
                    answer.addProperty("result", string(robotAnswer, "result"));
                }
            } else {
                answer = result("1", "unknown command " + packet.cmd);
            }
            send(frame(packet.cmd, packet.seq, answer.toString()));
        }

        private void login(int seq, JsonObject value) {
            String user = value == null ? null : string(value, "userId");
            String token = value == null ? null : string(value, "token");
            if (user == null || user.isEmpty() || token == null || token.isEmpty() || !tokenCheck.test(user, token)) {
                send(frame(LOGIN, seq, result("301", "token refused").toString()));
                return;
            }
            phoneId = string(value, "deviceId");
            userId = user;
            for (Client other : clients) {
                if (other != this && user.equals(other.userId) && (phoneId == null || !phoneId.equals(other.phoneId))) {
                    other.send(frame(SIGNED_IN_ELSEWHERE, pushSeq.incrementAndGet(), result("0", "signed in elsewhere").toString()));
                    other.close();
                }
            }
            send(frame(LOGIN, seq, result("0", "login ok").toString()));
            logins.incrementAndGet();
        }

        void send(byte[] packet) {
            synchronized (this) {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(packet);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The robot of that id, or null (also for a message without an id). */
    private SimRobot robot(String deviceId) {
        return deviceId == null ? null : robots.get(deviceId);
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /**
     * Starts the push service with the cloud stand-in's seeded robots (the laser robot D1002 with
     * its LAN link on 18100, the others reached through this service only) and runs until killed.
     */
    public static void main(String[] args) throws Exception {
        PushServer push = new PushServer(PORT);
        for (Object[] r : StandIns.ROBOTS) {
            SimRobot robot = new SimRobot((String) r[0], (String) r[1], (Boolean) r[2], (Integer) r[3], (Boolean) r[4]);
            robot.start();
            push.addRobot(robot);
        }
        push.start();
        System.out.println("PushServer on 127.0.0.1:" + PORT + " with robots D1001-D1007, D2001 (D1002 on LAN " + SimRobot.LAN_PORT + ")");
        Thread.currentThread().join();
    }
}
