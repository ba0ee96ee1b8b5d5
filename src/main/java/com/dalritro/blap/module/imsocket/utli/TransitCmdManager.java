/*
 * Sends a pass-through instruction to the IM socket and reports failures through the caller's
 * callback. sendImMessage serializes the message to JSON on a computation thread and drops it if
 * an identical JSON string was sent less than 600 ms earlier. Otherwise it frames the JSON as
 * command 250, registers the callback with YRPushManager under the packet's sequence number and
 * hands the bytes to IMService. The LruCache of last send times is the only state kept across
 * calls. Throttle rejections and thrown errors both reach the callback on the main thread.
 */
package com.dalritro.blap.module.imsocket.utli;

import android.annotation.SuppressLint;
import android.support.v4.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.imsocket.PacketUtils;
import com.dalritro.blap.module.imsocket.SocketMsgPacket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 发送其它交互指令管理类
 */
public class TransitCmdManager {
    /**
     * Minimum gap in milliseconds between two sends of the same JSON text.
     */
    private final int CHECK_TIME = 600;
    public static volatile TransitCmdManager singleton;
    private static final String KEY_SUCCESS = "SUCCESS";
    private static final String KEY_PUSH_OVER = "PUSH_OVER";
    /**
     * Keyed by the JSON string's hashCode, with the last send time as the value; it holds at most
     * 50 keys, and when the least recently used key is evicted its throttle is forgotten.
     */
    private LruCache map;//记录发送的某个协议的执行性时间
    private String TAG = "TransitCmdManager透传指令";

    /**
     * Locks on the class for every call, so concurrent first callers share one instance.
     */
    public static TransitCmdManager getInstance() {
        synchronized (TransitCmdManager.class) {
            if (singleton == null) {
                singleton = new TransitCmdManager();
            }
        }
        return singleton;
    }

    public TransitCmdManager() {
        map = new LruCache<>(50);
    }

    @SuppressLint("CheckResult")
    public void sendImMessage(final ImMessage<ImRequestValue> msg, final ImCallback callBack) {
        final LOGClientManger logClientManger=LOGClientManger.getInstance();
        // Single-item pipeline: the flatMap does all the sending work and emits a status string
        // that the subscriber interprets.
        Flowable.just(msg).onBackpressureLatest()
                .flatMap(new Function<ImMessage<ImRequestValue>, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(ImMessage<ImRequestValue> imMessage) throws Exception {
                        String msgString = JSON.toJSONString(imMessage);
                        // Messages are matched by the hash of their serialized form, so two
                        // messages with the same JSON count as repeats, and so do distinct strings
                        // that share a hashCode.
                        int msgCode = msgString.hashCode();
                        long curerntTime = System.currentTimeMillis();
                        // Locking makes the lookup and the put one step, so two concurrent sends
                        // of the same message cannot both pass the check.
                        synchronized (map) {
                        if (map.get(msgCode) != null) {
                            long apiLastSendTime = (long) map.get(msgCode);
                            long lessTime = curerntTime - (apiLastSendTime);//时间间隔
                            // Example: last send at 1000 and now 1400 gives a gap of 400, which is
                            // under 600, so the message is rejected and the stored time is not
                            // updated; at 1600 the gap is 600, which is not less, so the message
                            // is sent and 1600 is stored.
                            if (CHECK_TIME > lessTime) {
                                YRLog.e("222"   , " ===点击过于频繁==lessTime====" + lessTime);
                                // Rejected messages are released here because the send path below
                                // never runs for them.
                                ImMessage.release(imMessage);
                                return Flowable.just(KEY_PUSH_OVER);
                            }
                        }
                        map.put(msgCode, curerntTime);
                        }
                        DalriTroApplication.getInstance().writeLogFile(msgString);
                        byte[] msgData = SocketMsgPacket.socketSendBytes((short) 250, msgString);
                        // 包头第 12 字节起为 Seq
                        int seqInt = PacketUtils.bytesToInt(msgData, 12);
                        short cmd = PacketUtils.bytesToCmd(msgData);
                        YRLog.e("222"   , " ==cmd==" + cmd + " ==Seq==" + seqInt + " 发送数据IM==" + msgString);
                        logClientManger.saveByTag(TAG, "==透传指令=== ==cmd==" + cmd + " ==Seq==" + seqInt + " 发送数据IM==" + msgString);
                        logClientManger.asyncUploadByTag(TAG);
                        // The callback is registered before the packet goes out, so a reply
                        // carrying this seq can be routed to it.
                        YRPushManager.getInstance().addSeqCall(seqInt, callBack);
                        IMService.sendPacket(seqInt, msgData);
                        ImMessage.release(imMessage);//回收消息
                        // The subscriber takes no action on SUCCESS; completion is left to
                        // whatever YRPushManager does with the registered callback.
                        return Flowable.just(KEY_SUCCESS);
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (KEY_PUSH_OVER.equals(s)) {
                            // Throttled sends fail with code 6 and a localized text looked up by
                            // key, and the logs saved under TAG are cleaned.
                            callBack.onError(new YRErrorCode(6,
                                    LanguageParserTool.getInstance().getStringValue("COM_RequestTooFrequently")));
                            logClientManger.cleanByTag(TAG);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any exception in serialization, framing or sending ends here as error
                        // code 2, carrying the exception message, which may be null.
                        callBack.onError(new YRErrorCode(2, throwable.getMessage()));
                        logClientManger.cleanByTag(TAG);
                    }
                });
    }
}
