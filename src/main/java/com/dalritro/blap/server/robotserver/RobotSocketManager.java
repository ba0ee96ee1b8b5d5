/*
 * Routes outgoing IM packets either to a direct socket connection to a robot or back to the caller
 * for the regular IM path. One process-wide instance keeps a map from target id to RobotSocket and
 * a fixed pool of ten threads that runs each socket as a task. sendRobotData decodes the JSON body
 * of a packet and finds or creates the socket for its target. It emits false only when the packet
 * was actually written to that socket; every other outcome emits true. closeRobot and
 * cleanAllRobot close sockets and drop them from the map, so the next packet for that target
 * builds a new one.
 */
package com.dalritro.blap.server.robotserver;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.common.listener.PushListening;
import com.dalritro.blap.module.imsocket.PacketUtils;
import com.dalritro.blap.module.imsocket.SocketMsgPacket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.utils.IMLog;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RobotSocketManager {
    private static final String TAG = "RobotSocketManager";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RobotSocketManager singleton;
    /**
     * Keyed by the target id from a packet's control block, which closeRobot and getRobotSocket
     * call imei. It is a ConcurrentHashMap because sendRobotData runs on the computation scheduler
     * while the close methods may be called from other threads.
     */
    private ConcurrentHashMap<String, RobotSocket> robotSocketArrayMap;
    private ThreadPoolExecutor poolExecutor;// 线程池发送数据

    public static RobotSocketManager getInstance() {
        if (singleton == null) {
            synchronized (RobotSocketManager.class) {
                if (singleton == null) {
                    singleton = new RobotSocketManager();
                }
            }
        }
        return singleton;
    }

    private RobotSocketManager() {
        robotSocketArrayMap = new ConcurrentHashMap<>(10);
        poolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
    }

    /**
     * The packet is handled after a 200 ms delay on the computation scheduler, and nothing runs
     * until the returned Observable is subscribed. A packet shorter than 20 bytes gives a negative
     * body size, so the Observable ends with an error instead of a value.
     */
    public Observable<Boolean> sendRobotData(byte[] bytes, PushListening listening) {
        return Observable.just(bytes)
                .delay(200, TimeUnit.MILLISECONDS)
                .flatMap(new Function<byte[], ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(byte[] bytes) throws Exception {
                        // Packets with these three command values are not routed to a robot; they
                        // emit true at once without parsing the body.
                        short cmdType = PacketUtils.bytesToCmd(bytes);
                        if (cmdType == 16 ||
                                cmdType == 34 ||
                                cmdType == 36) {
                            return Observable.just(true);
                        }
                        TypeToken<ImMessage<ImRequestValue>> type = new TypeToken<ImMessage<ImRequestValue>>() {
                        };
                        // 消息体从第20个字节开始
                        byte[] jsonBytes = new byte[bytes.length - 20];
                        System.arraycopy(bytes, 20, jsonBytes, 0, bytes.length - 20);
                        // The body bytes are turned into a String with the platform default
                        // charset, then parsed by fastjson into a message whose value type is
                        // ImRequestValue.
                        ImMessage<ImRequestValue> imMessage = JSON.parseObject(new String(jsonBytes), type.getType());
                        WeakReference<ImMessage<ImRequestValue>> imMessageWeakReference = new WeakReference<>(imMessage);
                        ImMessage.ControlBean controlBean = imMessageWeakReference.get().getControl();
                        String targetId = controlBean.getTargetId();
                        // Without a target id there is no socket to look up, so the packet is left
                        // to the IM path.
                        if (TextUtils.isEmpty(targetId)) {
                            return Observable.just(true);
                        }
                        RobotSocket robotSocket = robotSocketArrayMap.get(targetId);
                        String deviceIp = controlBean.getDeviceIp();
                        String devicePort = controlBean.getDevicePort();
                        // With no cached socket, nothing is created when the IP or port is
                        // missing. In both cases this packet still emits true, because a new
                        // socket has not connected yet.
                        if (robotSocket == null) {
                            //判断机器人是否在线的IP和PORT是否为null
                            if (!TextUtils.isEmpty(deviceIp) &&
                                    !TextUtils.isEmpty(devicePort)) {
                                //生成一个线程进入缓存集合当中
                                robotSocket = new RobotSocket(targetId);
                                robotSocket.init(deviceIp, devicePort, 10);
                                robotSocket.setPushListening(listening);
                                // Stored under targetId so that later packets to the same target
                                // reuse this socket; only the socket that is stored is started.
                                if (robotSocketArrayMap.putIfAbsent(targetId, robotSocket) == null) {
                                    poolExecutor.execute(robotSocket);
                                }
                            }
                        } else {
                            //判断机器人的IP
                            if (robotSocket.isSameIpAndPort(deviceIp, devicePort)) {
                                //判断线程是否在工作
                                if (robotSocket.IsOnWork() && robotSocket.isConnectedRoBot()) {
                                    if (imMessageWeakReference.get() != null) {
                                        // The control block is rewritten before re-serializing:
                                        // the target becomes this device's IMEI and the target
                                        // type becomes "3". This changes the parsed message object
                                        // itself.
                                        controlBean.setTargetId(DalriTroApplication.getImei());
                                        controlBean.setTargetType("3");
                                        String jsonStr = JSON.toJSONString(imMessageWeakReference.get());
                                        // The new packet uses command 250, carries the int read at
                                        // offset 12 of the original packet, and has the rewritten
                                        // message as its JSON body.
                                        byte[] socketSendByte = SocketMsgPacket.socketSendBytes((short) 250, PacketUtils.bytesToInt(bytes,
                                                12), jsonStr);
                                        boolean result = false;
                                        // A socket that is busy with another send is not waited
                                        // for; result stays false, so the caller gets true and can
                                        // send through IM instead.
                                        if (!robotSocket.isSending()) {
                                            result = robotSocket.send(socketSendByte);
                                            IMLog.w(TAG, "==发送给机器人消息===" + result);
                                        } else {
                                            result = false;
                                            IMLog.w(TAG, "==机器人正在发生消息，通过IM发送==");
                                        }
                                        // The value is inverted: a successful socket write emits
                                        // false and a failed write emits true.
                                        return Observable.just(!result);
                                    }
                                } else {
                                    // When the address is the same but the socket is idle or
                                    // disconnected, it is handed to the pool again to reconnect,
                                    // and this packet emits true.
                                    poolExecutor.execute(robotSocket);
                                }
                            } else {
                                //更新机器人IP
                                if (!TextUtils.isEmpty(deviceIp) &&
                                        !TextUtils.isEmpty(devicePort)) {
                                    // When the address has changed, the socket first gets the new
                                    // IP and port, then its current connection is closed, then it
                                    // is run again on the pool. An empty new IP or port leaves the
                                    // socket untouched.
                                    robotSocket.init(deviceIp, devicePort, 10);
                                    robotSocket.closeSockt();
                                    poolExecutor.execute(robotSocket);
                                }
                            }
                        }
                        return Observable.just(true);
                    }
                }).subscribeOn(Schedulers.computation());
    }

    /**
     * 关闭某一个机器人socket
     *
     * @param imei
     */
    public void closeRobot(String imei) {
        if (!TextUtils.isEmpty(imei)) {
            // The socket is removed before it is closed, so the next sendRobotData for this id no
            // longer finds it and creates a fresh one. A null or empty imei does nothing.
            RobotSocket robotSocket = robotSocketArrayMap.remove(imei);
            if (robotSocket != null) {
                robotSocket.closeSockt();
            }
        }
    }

    public RobotSocket getRobotSocket(String imei) {
        // Returns null when no socket is cached for the id.
        return robotSocketArrayMap.get(imei);
    }

    /**
     * 关闭并清除所有RobotSocket
     */
    public void cleanAllRobot() {
        // Every cached socket is closed first, and then the map is emptied.
        for (RobotSocket robotSocket : robotSocketArrayMap.values()) {
            robotSocket.closeSockt();
        }
        robotSocketArrayMap.clear();
    }

}
