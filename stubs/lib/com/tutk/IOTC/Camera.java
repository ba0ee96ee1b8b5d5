/*
 * Stand-in for the TUTK IOTC camera SDK's Camera (com.tutk.IOTC). Written from the app's calls
 * (CameraActivity, PiPanoFragment, UpdateVersionActivity, WIFIloginActivity, through
 * tool/p2pcamera/IOTCamera). Instead of a P2P link by UID it opens a TCP connection to the camera
 * stand-in server (stubs/server/com/dalritro/standin/CameraServer.java) at the app setting
 * "setting_robot_host", port 18110. No audio is carried.
 *
 * Wire format (both directions): int32 big-endian type, int32 big-endian payload length, payload.
 *   1 LOGIN        app -> camera  UTF-8 "uid\nuser\npassword"
 *   2 LOGIN_RESULT camera -> app  int32 BE channel state: 2 accepted, 5 wrong password
 *   3 IOCTRL       both ways      int32 BE IO-control type, then that type's payload
 *   4 SHOW_START   app -> camera  empty; the camera then sends FRAMEs
 *   5 SHOW_STOP    app -> camera  empty
 *   6 FRAME        camera -> app  one JPEG picture
 * IO-control answers: see CameraServer.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One camera session. Calls are queued and run in order on the camera's own thread, so
 * connect, start and sendIOCtrl may be called back to back; results reach the registered
 * {@link IRegisterIOTCListener}s from the reading thread.
 */
public class Camera {
    static final int PORT = 18110;
    static final int MSG_LOGIN = 1, MSG_LOGIN_RESULT = 2, MSG_IOCTRL = 3, MSG_SHOW_START = 4,
            MSG_SHOW_STOP = 5, MSG_FRAME = 6;
    private static final int STATE_CONNECTED = 2, STATE_LOST = 3, STATE_TIMEOUT = 6, STATE_FAILED = 8;
    private static final Set<Camera> OPEN = new CopyOnWriteArraySet<>();

    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService queue = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "IOTC-camera");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Socket socket;
    private volatile DataOutputStream out;
    private volatile boolean channelConnected;
    private volatile Bitmap lastFrame;
    private volatile String uid;

    /** Nothing to set up for the socket stand-in. */
    public static int init() {
        return 0;
    }

    /** Closes every camera session still open. */
    public static int uninit() {
        for (Camera camera : OPEN) {
            camera.disconnect();
        }
        return 0;
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the session; listeners get receiveSessionInfo 2 (connected), 6 (timed out after the
     * IOTCAPIs session time-out) or 8 (failed).
     */
    public void connect(String uid) {
        this.uid = uid;
        queue.execute(() -> {
            if (socket != null) {
                return;
            }
            Socket s = new Socket();
            int state;
            try {
                s.connect(new InetSocketAddress(host(), PORT), IOTCAPIs.sessionAliveTimeoutSec * 1000);
                out = new DataOutputStream(s.getOutputStream());
                socket = s;
                OPEN.add(this);
                Thread reader = new Thread(() -> read(s), "IOTC-reader");
                reader.setDaemon(true);
                reader.start();
                state = STATE_CONNECTED;
            } catch (SocketTimeoutException e) {
                state = STATE_TIMEOUT;
            } catch (IOException e) {
                state = STATE_FAILED;
            }
            for (IRegisterIOTCListener listener : listeners) {
                listener.receiveSessionInfo(this, state);
            }
        });
    }

    /** Closes the session; a later connect opens a new one. */
    public void disconnect() {
        queue.execute(() -> {
            Socket s = socket;
            socket = null;
            out = null;
            channelConnected = false;
            OPEN.remove(this);
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        });
    }

    /** Logs in to the channel; listeners get receiveChannelInfo 2 (connected) or 5 (wrong password). */
    public void start(int avChannel, String user, String password) {
        send(MSG_LOGIN, (uid + "\n" + user + "\n" + password).getBytes(StandardCharsets.UTF_8));
    }

    /** Leaves the channel: frames stop and the channel counts as not connected. */
    public void stop(int avChannel) {
        send(MSG_SHOW_STOP, new byte[0]);
        queue.execute(() -> channelConnected = false);
    }

    public boolean isSessionConnected() {
        return socket != null;
    }

    public boolean isChannelConnected(int avChannel) {
        return channelConnected;
    }

    /** Sends an IO-control request; the camera's answer comes to receiveIOCtrlData. */
    public void sendIOCtrl(int avChannel, int type, byte[] data) {
        send(MSG_IOCTRL, ByteBuffer.allocate(4 + data.length).putInt(type).put(data).array());
    }

    /**
     * Asks the camera for frames; each one goes to receiveFrameData (decoded) and
     * receiveFrameRealData (as received, frame type 2). The mode and context of the caller's form
     * change nothing in the stand-in.
     */
    public void startShow(int avChannel, int mode, Context context) {
        send(MSG_SHOW_START, new byte[0]);
    }

    public void stopShow(int avChannel) {
        send(MSG_SHOW_STOP, new byte[0]);
    }

    /** The stand-in carries no audio. */
    public void startListening(int avChannel) {
    }

    /** The stand-in carries no audio. */
    public void stopListening(int avChannel) {
    }

    /** The stand-in carries no audio. */
    public void startSpeaking(int avChannel) {
    }

    /** The stand-in carries no audio. */
    public void stopSpeaking(int avChannel) {
    }

    /** The last picture received, or null before the first. */
    public Bitmap Snapshot(int avChannel) {
        return lastFrame;
    }

    private void send(final int type, final byte[] payload) {
        queue.execute(() -> {
            DataOutputStream o = out;
            if (o == null) {
                return;
            }
            try {
                synchronized (o) {
                    o.writeInt(type);
                    o.writeInt(payload.length);
                    o.write(payload);
                    o.flush();
                }
            } catch (IOException e) {
                // the reader sees the broken link and reports it
            }
        });
    }

    private void read(Socket s) {
        int frameNo = 0;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int type = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (type == MSG_LOGIN_RESULT) {
                    int state = ByteBuffer.wrap(payload).getInt();
                    channelConnected = state == STATE_CONNECTED;
                    for (IRegisterIOTCListener listener : listeners) {
                        listener.receiveChannelInfo(this, 0, state);
                    }
                } else if (type == MSG_IOCTRL) {
                    int ioType = ByteBuffer.wrap(payload).getInt();
                    byte[] data = Arrays.copyOfRange(payload, 4, payload.length);
                    for (IRegisterIOTCListener listener : listeners) {
                        listener.receiveIOCtrlData(this, 0, ioType, data);
                    }
                } else if (type == MSG_FRAME) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(payload, 0, payload.length);
                    lastFrame = bitmap;
                    frameNo++;
                    for (IRegisterIOTCListener listener : listeners) {
                        listener.receiveFrameData(this, 0, bitmap);
                        listener.receiveFrameRealData(this, 0, payload, payload.length, frameNo, 2);
                    }
                }
            }
        } catch (IOException e) {
            if (socket == s) {
                disconnect();
                for (IRegisterIOTCListener listener : listeners) {
                    listener.receiveSessionInfo(this, STATE_LOST);
                }
            }
        }
    }

    /** The camera's host: the app's "setting_robot_host", read from the running application. */
    private static String host() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getString(app.getResources().getIdentifier("setting_robot_host", "string", app.getPackageName()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
