/*
 * Keeps one TCP connection to a robot endpoint and turns its byte stream into messages for a
 * PushListening callback. The thread loop dispatches on a state byte between connectServer, which
 * opens the socket and sends a first heartbeat, and running, which reads length-prefixed packets,
 * splits them and hands complete ones to pushMessage. A main-looper Handler drives heartbeats:
 * each heartbeat reply schedules the next send after spacingTime seconds, and each send schedules
 * a check five seconds later that closes the connection if no reply came. The socket, its Okio
 * sink and source, and the state are shared between threads under lock, and closeSockt both tears
 * them down and stops the loop.
 */
package com.dalritro.blap.server.robotserver;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalritro.blap.module.common.bean.YRReceivedData;
import com.dalritro.blap.module.common.listener.PushListening;
import com.dalritro.blap.module.imsocket.Packet;
import com.dalritro.blap.module.imsocket.PacketUtils;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.server.bean.LocationRobotState;
import com.dalritro.blap.utils.CommonUtils;
import com.dalritro.blap.utils.IMLog;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.reactivestreams.Publisher;

public class RobotSocket extends Thread {
    private PushListening service;
    private static String TAG = RobotSocket.class.getSimpleName();
    private Socket socket = null;
    private BufferedSink bufferedSink;
    private BufferedSource bufferedSource;
    private String devicedId;
    private final Object lock = new Object();
    private byte[] HEAT_STRING;
    private boolean isHeaderBack;
    private String socketIp;
    private String port;
    private int spacingTime;
    private String app_message;
    private LocationRobotState locationRobotState;

    private static final int CODE_SEND_HEARTBEAT = 1;
    private static final int CODE_CHECK_HEARTBEAT = 2;

    private static final int READ_TIMEOUT = 7000;

    private static final int CONNECT_TIMEOUT = 3000;
    private static final int HEADER_LENGTH = 20;
    private static final int RECONNECT_TIME = 5000;
    private static final byte connect = 1;
    private static final byte running = 2;
    private byte state = 1;
    private byte[] buffer;
    private ByteArrayOutputStream baos;
    private SparseArrayCompat<byte[]> listMessage = new SparseArrayCompat<>();
    private AtomicBoolean onWork;
    private AtomicBoolean isConnectedRoBot;
    private volatile boolean isSending = false;
    static {
        // Set in a static initializer so it applies before the first socket here is created; it is
        // a JVM-wide system property, so it affects every socket the process opens afterwards.
        System.setProperty("java.net.preferIPv6Addresses", "true");
    }

    /**
     * Bound to the main looper, so heartbeat timing and the isHeaderBack check run on the main
     * thread while the write itself is moved to a computation thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_SEND_HEARTBEAT:
                    // Cleared before sending so the later check only counts a reply that arrives
                    // after this send; pushMessage sets it back to true when a heartbeat reply is
                    // parsed.
                    isHeaderBack = false;
                    // Dropping pending messages keeps at most one heartbeat cycle scheduled, even
                    // if replies arrive twice.
                    mHandler.removeMessages(CODE_SEND_HEARTBEAT);
                    mHandler.removeMessages(CODE_CHECK_HEARTBEAT);
                    Flowable.just(HEAT_STRING)
                            .flatMap(new Function<byte[], Publisher<Boolean>>() {
                                @Override
                                public Publisher<Boolean> apply(byte[] bytes) throws Exception {
                                    return Flowable.just(send(bytes));
                                }
                            })
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean success) throws Exception {
                                    if (success) {
                                        // Gives the server RECONNECT_TIME (5000 ms) to answer; a
                                        // reply in that window sets isHeaderBack and schedules the
                                        // next send, otherwise the check closes the connection.
                                        mHandler.sendEmptyMessageDelayed(CODE_CHECK_HEARTBEAT, RECONNECT_TIME);
                                    } else {
                                        // A failed write (no socket, state not running, or an I/O
                                        // error) closes at once instead of waiting for the check.
                                        closeSockt();
                                    }
                                }

                            });
                    break;
                case CODE_CHECK_HEARTBEAT:
                    IMLog.w(TAG, "=检查机器：" + devicedId + "，心跳返回==" + isHeaderBack);
                    if (!isHeaderBack) {
                        // closeSockt also clears onWork, so a missed heartbeat ends the thread's
                        // loop rather than reconnecting in place.
                        closeSockt();
                    }
                    break;
            }
        }
    };

    /**
     * Package-private; init must be called before start, because connectServer reads socketIp and
     * port.
     */
    RobotSocket(String devicedId) {
        this.devicedId = devicedId;
        locationRobotState = new LocationRobotState();
        locationRobotState.setDevicedId(devicedId);
        buffer = new byte[1024 * 100];
        baos = new ByteArrayOutputStream();
        onWork = new AtomicBoolean(false);
        isConnectedRoBot = new AtomicBoolean(false);
        // Built once and reused for the heartbeat sent on connect and for every periodic one.
        HEAT_STRING = Packet.newInstance().packetHeader(20, (short)256, (short)200, (short)0, (short)1, 1, 0);
        app_message = "   是否是国际版（1为国内版2为国际版）=" + 2 + "域名==" + YouRenSdkUtil.getUrl("域名", "域名") + "   IM域名=" + YouRenSdkUtil.getIMUrl()
                + "   AppKey=YOUR_APP_KEY   版本号==1.6.12";
    }

    /**
     * spacingTime is in seconds: pushMessage multiplies it by 1000, so 30 gives a 30000 ms gap
     * between a reply and the next heartbeat.
     */
    public void init(String ip, String port, int spacingTime) {
        this.socketIp = ip;
        this.port = port;
        this.spacingTime = spacingTime;
    }


    @Override
    public void run() {
        // Because closeSockt clears onWork, the loop ends after the first close instead of
        // returning to connectServer.
        onWork.set(true);
        IMLog.w(TAG, "====启动服务成功==");
        while (onWork.get()) {
            switch (state) {
                case connect:
                    connectServer();
                    break;
                case running:
                    running();
                    break;
            }
        }
    }


    private void connectServer() {

        // Held for the whole attempt so send and closeSockt cannot touch the socket while it is
        // opened; lock.wait releases it during the retry delay.
        synchronized (lock) {
            try {
                IMLog.w(TAG, "ip==" + socketIp + "  端口号==" + port);

                // A non-numeric port throws NumberFormatException here, which the catch below
                // handles like any failed connect.
                InetSocketAddress inetSocketAddress = new InetSocketAddress(socketIp, Integer.valueOf(port));
                // closeSockt sets socket to null, so after a close a fresh socket is made here.
                if (socket == null) {
                    socket = new Socket();
                }
                if (!socket.isConnected()) {
                    socket.connect(inetSocketAddress, CONNECT_TIMEOUT);
                    // The 7000 ms read timeout makes blocked reads in running throw
                    // SocketTimeoutException, which running catches without closing.
                    socket.setSoTimeout(READ_TIMEOUT);
                    socket.setKeepAlive(true);
                }
                if (!socket.isClosed()) {
                    bufferedSink = Okio.buffer(Okio.sink(socket));
                    bufferedSource = Okio.buffer(Okio.source(socket));
                }
                IMLog.w(TAG, "==socket==正在连接socket==");
                if (socket.isConnected()) {
                    socket.setTcpNoDelay(true);
                    // Switching state makes the run loop call running next; the flags and the
                    // RxBus post announce the connection before the first heartbeat goes out.
                    state = running;
                    isConnectedRoBot.set(true);
                    locationRobotState.setConnected(true);
                    RxBus.get().post("LINER_LOCATION_ROBOT", locationRobotState);
                    IMLog.w(TAG, "==socket==连接成功");
                    // lock is already held here; Java monitors are reentrant, so send does not
                    // block. The reply to this heartbeat starts the periodic cycle in pushMessage.
                    send(HEAT_STRING);
                } else {
                    IMLog.bugly_i(TAG, "=连接Socket失败==版本信息为" + app_message);

                    // Waits RECONNECT_TIME (5000 ms) before closing; the close then ends the run
                    // loop.
                    lock.wait(RECONNECT_TIME);
                    closeSockt();
                }
            } catch (Exception e) {
                // Any failure, including a connect timeout after CONNECT_TIMEOUT (3000 ms), waits
                // five seconds and then closes, which stops the thread.
                IMLog.w(TAG, "=====socket==连接失败====稍后再尝试连接==");
                e.printStackTrace();
                try {
                    lock.wait(RECONNECT_TIME);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                closeSockt();
            }
        }
    }

    /**
     * Synchronized on this so the wait(300) in the timeout handler owns the monitor. Each packet
     * starts with a four-byte total length, header included; complete packets are stored in
     * listMessage keyed by the int at offset 12.
     */
    private synchronized void running() {
        int length;
        boolean hasUnfinishedData = false;

        try {
            while (state == running) {
                // exhausted blocks until data arrives or the peer closes; true means end of
                // stream, so the connection is closed and the method returns.
                if (bufferedSource.exhausted()) {
                    closeSockt();
                    return;
                }
                synchronized (lock) {
                    // Only the read holds lock, so send can write between reads.
                    length = bufferedSource.read(buffer, 0, buffer.length);
                }


                // Bytes pile up in baos across reads; baos is reset only at the end of a pass with
                // no packet pending.
                if (hasUnfinishedData) {
                    baos.write(buffer, 0, length);
                } else if (length > 0) {
                    baos.write(buffer, 0, length);
                }
                if (length > 0) {
                    byte[] baosByte = baos.toByteArray();
                    int available = baosByte.length;
                    int srcLength;
                    int dealPos = 0;
                    IMLog.w(TAG, "=baoByte=" + Arrays.toString(baosByte));
                    IMLog.w(TAG, "=baoByte.length=" + baosByte.length);
                    while (true) {
                        srcLength = baosByte.length - dealPos;
                        // Fewer than four bytes cannot hold the length prefix, so the pass stops.
                        if (srcLength < 4) {
                            break;
                        }
                        /**
                         * 有未完成的数据，则分包符将包截取出来
                         */
                        if (hasUnfinishedData) {
                            int headOfBaos = PacketUtils.bytesToInt(baosByte, dealPos);
                            // A length below the 20-byte header cannot be a packet; the flag is
                            // cleared so baos is reset below and its bytes are dropped.
                            if (headOfBaos < HEADER_LENGTH) {
                                IMLog.e(TAG, "==数据长度异常==" + headOfBaos);
                                hasUnfinishedData = false;
                                break;
                            }
                            // available starts at the size of baos and loses each packet's length,
                            // so a negative value means the packet at dealPos is still incomplete.
                            available = available - headOfBaos;
                            if (available < 0) {
                                break;
                            }
                            byte[] finishBuffer = new byte[headOfBaos];
                            System.arraycopy(baosByte, dealPos, finishBuffer, 0, finishBuffer.length);
                            int bytesToInt = PacketUtils.bytesToInt(finishBuffer, 12);
                            // SparseArrayCompat.append replaces an existing entry with the same
                            // key, so a packet parsed again on a later pass leaves one entry;
                            // entries are kept in ascending key order, not arrival order.
                            listMessage.append(bytesToInt, finishBuffer);
                            dealPos = dealPos + headOfBaos;
                            hasUnfinishedData = false;
                            if (available == 0) {
                                break;
                            }
                        }
                        /**
                         *  判断前4位是否是整个包的总长度，如果>当前剩余available，说明包未读完，将hasUnfinishedData设为true,
                         *  等待下次读数据重新拼接。否则将读完的第一个包放到list中，仍就保持hasUnfinishedData此时是false，之后清除baos，继续
                         *  循环之前的操作
                         */
                        else {
                            int headOfBaos = PacketUtils.bytesToInt(baosByte, dealPos);
                            if (headOfBaos < HEADER_LENGTH) {
                                IMLog.e(TAG, "==数据长度异常==" + headOfBaos);
                                break;
                            }
                            available = available - headOfBaos;
                            // Whole packet present: copy it out and move dealPos past it;
                            // available of zero means baos is used up exactly.
                            if (available >= 0) {
                                IMLog.w(TAG, "=完整包的开头的总长度=" + headOfBaos);
                                byte[] finishBuffer = new byte[headOfBaos];
                                System.arraycopy(baosByte, dealPos, finishBuffer, 0, finishBuffer.length);
                                int bytesToInt = PacketUtils.bytesToInt(finishBuffer, 12);
                                listMessage.append(bytesToInt, finishBuffer);
                                dealPos = dealPos + headOfBaos;
                                if (available == 0) {
                                    break;
                                }
                            } else {
                                IMLog.w(TAG, "==还有未取完的数据===头部长度为==" + headOfBaos);
                                // Lengths up to 5,000,000 bytes are waited for across reads; a
                                // larger one leaves the flag false, so baos is reset below while
                                // packets already split off are still pushed.
                                if(headOfBaos <= 5000000) {
                                    //包长度合理，等待下次读取后拼接
                                    hasUnfinishedData = true;
                                } else {
                                    IMLog.e(TAG, "==数据过长==");
                                }
                                break;
                            }

                        }

                    }
                }


                // Example: a 50-byte read holding a 30-byte packet A and the first 20 bytes of a
                // 40-byte packet B stores A, flags B and skips this block; a further 20-byte read
                // makes baos 70 bytes, A is split again and replaces its own entry, B completes,
                // and both are pushed once.
                if (!hasUnfinishedData) {
                    baos.reset();
                    pushMessage();
                }

            }
        } catch (SocketTimeoutException e) {
            // A read timeout is not a failure: after a 300 ms wait the method returns with state
            // still running, so the run loop re-enters it, keeping baos but starting again with
            // hasUnfinishedData false.
            try {
                wait(300);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any other error, including one thrown from pushMessage or its listener, closes the
            // connection and ends the loop.
            closeSockt();
        }

    }

    public boolean isSending() {
        return isSending;
    }

    /**
     * Returns true only when the bytes were written and flushed while state is running; a missing,
     * closed or half-shut socket returns false. Holding lock keeps writes from interleaving with
     * connectServer, closeSockt and other senders.
     */
    final boolean send(byte[] sendData) {
        synchronized (lock) {
            isSending = true;
            boolean result = false;
            if (socket == null || socket.isClosed() || !socket.isConnected() ||
                    bufferedSink == null || socket.isOutputShutdown()) {
                isSending = false;
                return false;
            }
            if (state == running) {
                try {
                    bufferedSink.write(sendData);
                    bufferedSink.flush();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isSending = false;
                }

            }
            isSending = false;
            return result;
        }
    }


    /**
     * Drains listMessage in key order. Heartbeat replies (command 0x111) mark isHeaderBack and
     * schedule the next heartbeat; other packets lose their 20-byte header and their body is
     * decoded with the platform default charset and parsed as ImMessage JSON. setPushListening
     * must be called before data arrives.
     */
    private void pushMessage() {
        ImMessage imMessage = null;
        String jasonString;
        WeakReference<ImMessage> memory;
        for (int i = 0; i < listMessage.size(); i++) {
            int key = listMessage.keyAt(i);
            byte[] value = listMessage.get(key);
            short bytesToCmd = PacketUtils.bytesToCmd(value);
            if (bytesToCmd == 0x111) {
                isHeaderBack = true;
                mHandler.sendEmptyMessageDelayed(CODE_SEND_HEARTBEAT, spacingTime * 1000);
            } else {
                IMLog.w(TAG, "=数据返回:普通数据长度=" + value.length);
                byte[] body = new byte[value.length - 20];
                System.arraycopy(value, 20, body, 0, body.length);
                jasonString = new String(body);
                YRReceivedData yrReceivedData = new YRReceivedData(bytesToCmd, key);
                TypeToken<ImMessage> type = new TypeToken<ImMessage>() {
                };
                try {
                    // fastjson parses with the Type taken from Gson's TypeToken; bodies that fail
                    // to parse are logged and skipped, so the listener never sees them.
                    imMessage = JSON.parseObject(jasonString, type.getType());
                    memory = new WeakReference<>(imMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    YRLog.e(TAG, "JASON==" + jasonString);
                    continue;
                }
                if (memory != null) {
                    imMessage = memory.get();
                }

                // A parsed message has its control target set to this device with type "3" and is
                // re-serialized, so the listener gets the rewritten JSON rather than the raw body.
                if (imMessage != null) {
                    ImMessage.ControlBean control = imMessage.getControl();
                    control.setTargetId(devicedId);
                    control.setTargetType("3");
                    jasonString = JSON.toJSONString(imMessage);
                }
                // Both branches pass the same data to onReceived; only the log text differs.
                if (service.isSendBack(key)) {
                    IMLog.w(TAG, "==ROBOT=主动回调而返回的数据====cmd==" + bytesToCmd + "=====seq====" + key + "==收到通知==" + jasonString);
                    yrReceivedData.setParams(jasonString);
                    service.onReceived(yrReceivedData);

                } else {
                    IMLog.w(TAG, "===ROBOT==收到的数据====cmd==" + bytesToCmd + "=====seq====" + key + "==收到通知==" + jasonString);
                    yrReceivedData.setParams(jasonString);
                    service.onReceived(yrReceivedData);
                }
            }
        }
        // Cleared after every entry is handled so the next pass in running starts empty.
        listMessage.clear();
    }

    public String getDevicedId() {
        return devicedId;
    }

    void setPushListening(PushListening service) {
        this.service = service;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an instance never given an ip and port
     * matches null arguments.
     */
    boolean isSameIpAndPort(String ip, String port) {
        return TextUtils.equals(this.socketIp, ip) && TextUtils.equals(this.port, port);
    }

    public boolean IsOnWork() {
        return this.onWork.get();
    }

    public boolean isConnectedRoBot() {
        return isConnectedRoBot.get();
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 关闭socket
     */
    void closeSockt() {
        // Clearing onWork first means the run loop stops after this close instead of reconnecting.
        onWork.set(false);
        // The disconnected state is posted only on a change from connected, so failed connect
        // attempts post nothing.
        if (isConnectedRoBot.get()) {
            locationRobotState.setConnected(false);
            RxBus.get().post("LINER_LOCATION_ROBOT", locationRobotState);
        }
        isConnectedRoBot.set(false);
        // Removing pending heartbeat messages stops a later send or check from acting on the
        // closed connection.
        mHandler.removeMessages(CODE_SEND_HEARTBEAT);
        mHandler.removeMessages(CODE_CHECK_HEARTBEAT);
        synchronized (lock) {

            // Switching state under lock makes running's loop condition fail at its next check.
            state = connect;
            try {
                if (socket != null && socket.isConnected() && !socket.isOutputShutdown()) {
                    // Output and input are shut down in nested finally blocks so each step runs
                    // even if the other throws.
                    socket.shutdownOutput();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (socket != null && socket.isConnected() && !socket.isInputShutdown()) {
                        socket.shutdownInput();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // On the main thread the close is handed to a new thread that takes lock
                    // again; elsewhere it runs inline under lock. Either way the fields become
                    // null so the next connectServer builds a new socket.
                    if (isMainThread()) {
                        Thread closer = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    CommonUtils.close(bufferedSink, bufferedSource, socket);
                                    bufferedSink = null;
                                    socket = null;
                                    bufferedSource = null;
                                }
                            }
                        });
                        closer.start();
                    } else {
                        CommonUtils.close(bufferedSink, bufferedSource, socket);
                        bufferedSink = null;
                        socket = null;
                        bufferedSource = null;
                    }

                }
            }
        }
    }

    public void setRobotStateInterface(RobotStateInterface robotStateInterface) {
    }
}
