/*
 * Receives IM data broadcasts and routes each one, by its command and sequence numbers, either to
 * the callback waiting for that sequence or to every notice listener in YRPushManager. Commands -2
 * and 4135 go straight to the listeners, while any other data must carry params. A reply with a
 * registered callback is parsed into the callback's type off the main thread and delivered on it,
 * then the callback is unregistered. A negative command fails the callback or goes to the error
 * listener. Data with no callback is parsed as an ImMessage<String> notice and pushed to the
 * listeners.
 */
package com.dalritro.blap.module.imsocket;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.bean.YRReceivedData;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.utils.YRLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 接收IM推送数据的广播
 */

public class YRBroadcastReceiver extends BroadcastReceiver {
    /**
     * Broadcasts are handled only when their action equals this exact string; the payload is read
     * from the actionData extra as YRReceivedData.
     */
    public static final String ACTION = "YRBoadcast";
    private static final String TAG = "YRBroadcastReceiver";

    private Gson gson = new Gson();
    /**
     * Keeps the full generic type ImMessage<String>, which the fastjson parse below uses for
     * notices that have no waiting callback.
     */
    private TypeToken<ImMessage<String>> imMessageTypeToken = new TypeToken<ImMessage<String>>() {
    };

    @SuppressLint("CheckResult")
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!intent.getAction().equals(ACTION)) {
            return;
        }
        final YRReceivedData data = intent.getParcelableExtra("actionData");
        if (data == null) {
            YRLog.e(TAG, "==YRReceivedData数据出错==data==" + data);
            return;
        }
        YRLog.e("222", "======YRBroadcastReceiver==广播接收推送==Cmd==" + data.getCmd() + "=seq===" + data.getSeq());
        // Checked before params, so these two commands reach the listeners even without a payload;
        // -2 gets a fixed text as its value, 4135 gets none.
        if (data.getCmd() == -2) {
            ImMessage imMessage = ImMessage.obtain();
            imMessage.setCmd(data.getCmd());
            imMessage.setSeq(data.getSeq());
            imMessage.setValue("推送IM登陆状态");
            pushMethod(imMessage);
            return;
        }
        if (data.getCmd() == 4135) {
            ImMessage imMessage = ImMessage.obtain();
            imMessage.setCmd(data.getCmd());
            imMessage.setSeq(data.getSeq());
            pushMethod(imMessage);
            return;
        }

        YRPushManager yrPushManager = YRPushManager.getInstance();
        // For any other command, data without params is dropped, and any callback registered for
        // its sequence stays in YRPushManager.
        if (data.getParams() == null) {
            YRLog.e(TAG, "====广播接收===通知数据出错==" + data.getParams());
            return;
        }

        // The callback is found by sequence. For example, cmd 0 with no callback is not sent to
        // the error listener and falls through to notice parsing, while cmd 0 with a callback goes
        // to onError.
        final ImCallback resultCallback = yrPushManager.getSeqCall(data.getSeq());
        //请求数据出错且没有回调时交给错误监听
        if (data.getCmd() < 0 && resultCallback == null) {
            if (yrPushManager.getErrorListening() != null) {
                // Only the raw params text is passed on; without an error listener the data is
                // dropped.
                yrPushManager.getErrorListening().onReceive(data.getParams().toString());
            }

            return;
        }

        if (resultCallback != null) {
            if (data.getCmd() > 0) {
                Flowable.create(new FlowableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<Object> emitter) throws Exception {
                        // Params are parsed with Gson into the type the callback declares. When
                        // the result is an ImMessage, its cmd and seq are set from the broadcast
                        // data before delivery.
                        Object object = gson.fromJson(data.getParams().toString(), resultCallback.getType());
                        if (object instanceof ImMessage) {
                            ImMessage result = (ImMessage) object;
                            result.setCmd(data.getCmd());
                            result.setSeq(data.getSeq());
                            emitter.onNext(result);
                        } else {
                            emitter.onNext(object);
                        }

                        emitter.onComplete();
                    }
                }, BackpressureStrategy.LATEST)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                resultCallback.onSuccess(o);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // A parse failure, or an exception thrown from onSuccess, reaches
                                // this handler and becomes onError with code 1 and the raw params.
                                resultCallback.onError(new YRErrorCode(1, data.getParams().toString()));
                                YRLog.iOpen("Im推送错误" + throwable.getMessage());
                                throwable.printStackTrace();
                            }
                        });
            } else {//为负数时数据出错
                resultCallback.onError(new YRErrorCode(1, data.getParams().toString()));
            }
            // Removal runs right after subscribing, before the background parse ends. Delivery
            // still works because the callback is held in the final local, but a later broadcast
            // with the same seq will not find it.
            yrPushManager.removeSeq(data.getSeq());
        } else {//不是回调解析通知
            try {
                ImMessage<String> result = JSON.parseObject(data.getParams().toString(), imMessageTypeToken.getType());
                result.setCmd(data.getCmd());
                result.setSeq(data.getSeq());
                // The value is forced to a string, empty when absent, so listeners get an
                // ImMessage<String> whose value is never null.
                result.setValue(result.getValue() == null ? "" : result.getValue().toString());
                pushMethod(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @SuppressLint("CheckResult")
    public void pushMethod(final ImMessage resultData) {

        // The listeners are emitted from one thread, message after message in the order they came,
        // and called on the main thread. If one listener throws, the stream ends and the rest miss
        // this message.
        Flowable.create(new FlowableOnSubscribe<YRPushManager.NoticeListening>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<YRPushManager.NoticeListening> emitter) throws Exception {
                for (YRPushManager.NoticeListening noticeListening : YRPushManager.getInstance().getNoticeYRIMListening()) {
                    emitter.onNext(noticeListening);
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<YRPushManager.NoticeListening>() {
                               @Override
                               public void accept(@NonNull YRPushManager.NoticeListening noticeListening) throws Exception {
                                   // Every listener gets the same resultData instance, so a change
                                   // one listener makes is seen by the listeners after it.
                                   noticeListening.onReceive(resultData);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(@NonNull Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                                   YRLog.iOpen("==Im推送错误==" + throwable.getMessage());
                               }
                           }
                );

    }


    /**
     * 判断数是否在指定的范围内
     *
     * @param compareData
     * @param defineMin
     * @param defineMax
     * @return
     */
    public static boolean rangeInDefined(int compareData, int defineMin, int defineMax) {
        // True only for defineMin <= compareData <= defineMax, bounds included. With min 1 and max
        // 5: 3 gives max(1,3)=3 and min(3,5)=3, so true; 7 gives 7 and 5, so false. If defineMin >
        // defineMax, the left side is at least defineMin and the right side at most defineMax, so
        // the result is always false.
        return Math.max(defineMin, compareData) == Math.min(compareData, defineMax) ? true : false;
    }
}
