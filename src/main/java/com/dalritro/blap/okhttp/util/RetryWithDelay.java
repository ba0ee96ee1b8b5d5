/*
 * Meant for Flowable.retryWhen. Every upstream error passes through apply's flatMap. That returns
 * either a timer, whose emission makes retryWhen resubscribe, or an error Flowable that ends the
 * stream. Each retry is logged with the optional message prefix.
 */
package com.dalritro.blap.okhttp.util;

import com.dalritro.blap.utils.YRLog;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * retryWhen 的重试策略：出错后等 delayMillis 毫秒重新订阅，最多 maxRetries 次；
 * 次数用完后把最后一个错误交给下游。
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {
    private final int maxRetries;
    private final long delayMillis;
    private final String message;
    /**
     * Counted on this object and never reset here, so one instance allows maxRetries in total;
     * give each stream its own instance.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this(maxRetries, delayMillis, "");
    }

    public RetryWithDelay(int maxRetries, int delayMillis, String message) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.message = message;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Throwable throwable) {
                // Pre-increment: with maxRetries 2, errors one and two wait delayMillis and
                // resubscribe, and error three goes downstream; with maxRetries 0 the first error
                // goes straight through.
                if (++retryCount <= maxRetries) {
                    YRLog.e("RetryWithDelay", message + " 第" + retryCount + "次重试: " + throwable);
                    return Flowable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Flowable.error(throwable);
            }
        });
    }
}
