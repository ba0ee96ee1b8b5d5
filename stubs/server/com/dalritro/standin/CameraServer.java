/*
 * Stand-in for the robots' network cameras (the devices the TUTK IOTC SDK reaches), for the app's
 * stand-in Camera (stubs/lib/com/tutk/IOTC/Camera.java). Runs on 127.0.0.1 only, JDK only. Every
 * camera is served on the one port; a login names its camera by uid (the app gives the robot's
 * device id) and must give that camera's password, if one was set. Until a login is accepted the
 * camera answers no IO-control request and sends no pictures.
 *
 * Wire format (TCP, both directions): int32 big-endian type, int32 big-endian payload length, payload.
 *   1 LOGIN        app -> camera  UTF-8 "uid\nuser\npassword"
 *   2 LOGIN_RESULT camera -> app  int32 BE: 2 accepted, 5 wrong password for that uid
 *   3 IOCTRL       both ways      int32 BE IO-control type, then that type's payload
 *   4 SHOW_START   app -> camera  empty: the camera sends a FRAME every 200 ms until SHOW_STOP
 *   5 SHOW_STOP    app -> camera  empty
 *   6 FRAME        camera -> app  a generated JPEG (320x240, or 640x480 after HD was chosen)
 *
 * IO-control answers (payload integers little-endian):
 *   800 set stream (int32 channel, byte quality 1 = HD / 5 = SD) -> 801: int32 result 0, once the
 *                                                                 stream has switched (300 ms later)
 *   808 get streams                                              -> 809: int32 stream count 1
 *   810 get audio format (int32 channel)                         -> 811: int32 channel, int32 codec 0 (no audio)
 *   816 get device info                                          -> 817: 16 bytes model, 16 bytes vendor
 *                                                                         (ASCII, zero-padded), int32 version 1
 *   24649 panorama chip check (int32 length, 512 bytes data)     -> 24656: the first length data bytes, echoed
 *   anything else (4097 pan/tilt from Monitor, ...)               -> no answer
 */
package com.dalritro.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Cameras that take the app's logins and IO-control requests and stream generated pictures.
 */
public class CameraServer {
    public static final int PORT = 18110;
    /** How long a camera takes to switch its stream before it answers 800. */
    private static final long STREAM_CHANGE_MS = 300;
    private static final int LOGIN = 1, LOGIN_RESULT = 2, IOCTRL = 3, SHOW_START = 4, SHOW_STOP = 5, FRAME = 6;

    private final int port;
    private final Map<String, String> passwords;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private Thread acceptor;

    /**
     * @param passwords each camera's password by its uid; a camera not listed takes any password
     */
    public CameraServer(int port, Map<String, String> passwords) {
        this.port = port;
        this.passwords = passwords;
    }

    public synchronized void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = daemon("camera-accept", () -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    clients.add(client);
                    daemon("camera-session", () -> new Session(client).run()).start();
                }
            } catch (IOException e) {
                // server closed by stop()
            }
        });
        acceptor.start();
    }

    public synchronized void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        clients.clear();
    }

    /** Usage: CameraServer [port [uid password]...] */
    public static void main(String[] args) throws Exception {
        Map<String, String> passwords = new HashMap<>();
        for (int i = 1; i + 1 < args.length; i += 2) {
            passwords.put(args[i], args[i + 1]);
        }
        CameraServer camera = new CameraServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, passwords);
        camera.start();
        System.out.println("camera stand-in on 127.0.0.1:" + camera.port);
        camera.acceptor.join();
    }

    private static Thread daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        return thread;
    }

    /** One app connection: its requests, and the frame stream while it shows. */
    private class Session {
        private final Socket socket;
        private DataOutputStream out;
        private volatile boolean hd;
        private boolean loggedIn;
        private volatile Thread streamer;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int type = in.readInt();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    if (type == LOGIN) {
                        String[] login = new String(payload, StandardCharsets.UTF_8).split("\n", -1);
                        loggedIn = login.length == 3 && (!passwords.containsKey(login[0]) || passwords.get(login[0]).equals(login[2]));
                        send(LOGIN_RESULT, ByteBuffer.allocate(4).putInt(loggedIn ? 2 : 5).array());
                    } else if (type == IOCTRL && loggedIn) {
                        ByteBuffer request = ByteBuffer.wrap(payload);
                        answer(request.getInt(), Arrays.copyOfRange(payload, 4, payload.length));
                    } else if (type == SHOW_START && loggedIn && streamer == null) {
                        streamer = daemon("camera-frames", this::stream);
                        streamer.start();
                    } else if (type == SHOW_STOP) {
                        streamer = null;
                    }
                }
            } catch (IOException e) {
                // the app closed the connection
            } finally {
                streamer = null;
                clients.remove(socket);
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }

        private void answer(int ioType, byte[] data) throws IOException {
            ByteBuffer le = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
            switch (ioType) {
                case 800:
                    boolean toHd = data.length > 4 && data[4] == 1;
                    daemon("camera-stream-change", () -> {
                        try {
                            Thread.sleep(STREAM_CHANGE_MS);
                            hd = toHd;
                            sendIOCtrl(801, new byte[4]);
                        } catch (IOException | InterruptedException e) {
                            // connection gone
                        }
                    }).start();
                    return;
                case 808:
                    le.putInt(1);
                    break;
                case 810:
                    le.putInt(data.length >= 4 ? ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0).putInt(0);
                    break;
                case 816:
                    le.put(Arrays.copyOf("standin-camera".getBytes(StandardCharsets.US_ASCII), 16))
                            .put(Arrays.copyOf("standin".getBytes(StandardCharsets.US_ASCII), 16)).putInt(1);
                    break;
                case 24649:
                    int length = Math.min(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(), data.length - 4);
                    sendIOCtrl(24656, Arrays.copyOfRange(data, 4, 4 + length));
                    return;
                default:
                    return;
            }
            sendIOCtrl(ioType + 1, Arrays.copyOf(le.array(), le.position()));
        }

        private void stream() {
            Thread me = Thread.currentThread();
            try {
                for (int n = 0; streamer == me; n++) {
                    send(FRAME, picture(n));
                    Thread.sleep(200);
                }
            } catch (IOException | InterruptedException e) {
                // connection gone or stopped
            }
        }

        /** A plain picture: a grey field with a bar that moves from frame to frame. */
        private byte[] picture(int n) throws IOException {
            int width = hd ? 640 : 320, height = hd ? 480 : 240;
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.DARK_GRAY);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.ORANGE);
            g.fillRect((n * 8) % width, 0, width / 10, height);
            g.dispose();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpeg);
            return jpeg.toByteArray();
        }

        private void sendIOCtrl(int ioType, byte[] data) throws IOException {
            send(IOCTRL, ByteBuffer.allocate(4 + data.length).putInt(ioType).put(data).array());
        }

        private void send(int type, byte[] payload) throws IOException {
            synchronized (out) {
                out.writeInt(type);
                out.writeInt(payload.length);
                out.write(payload);
                out.flush();
            }
        }
    }
}
