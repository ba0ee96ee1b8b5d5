package com.dalritro.blap.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

/**
 * App-wide event bus over RxJava. Events are posted alone or under a tag; subscribers get tagged
 * events on the posting thread.
 * <p>
 * It also watches the push channel's heartbeat: IMService marks the send time, MessageWorker calls
 * checkHeartHeat once the heartbeat is written, and the workers call resetHeadBack when its reply
 * (or a new connection) arrives. A heartbeat left unanswered for HEART_BACK_TIMEOUT ms emits true
 * on toFlowableHeadOverTime, the next reply emits false.
 */
public class RxBus {
    private static final long HEART_BACK_TIMEOUT = 8000;

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();
    private final FlowableProcessor<Boolean> headOverTime = PublishProcessor.<Boolean>create().toSerialized();
    private volatile long headTimeStart;
    private volatile boolean headBack = true;
    private volatile boolean overTime;

    private static class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus get() {
        return Holder.INSTANCE;
    }

    private RxBus() {
    }

    /**
     * One tagged event.
     */
    private static class TagEvent {
        final String tag;
        final Object value;

        TagEvent(String tag, Object value) {
            this.tag = tag;
            this.value = value;
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void post(String tag, Object value) {
        bus.onNext(new TagEvent(tag, value));
    }

    /**
     * String values posted under tag.
     */
    public Flowable<String> toFlowable(String tag) {
        return toFlowable(tag, String.class);
    }

    /**
     * Values of the given type posted under tag.
     */
    public <T> Flowable<T> toFlowable(final String tag, final Class<T> type) {
        return bus.ofType(TagEvent.class)
                .filter(event -> tag.equals(event.tag) && type.isInstance(event.value))
                .map(event -> type.cast(event.value));
    }

    /**
     * true when a heartbeat went unanswered, false when replies come back again; delivered on the
     * main thread.
     */
    public Flowable<Boolean> toFlowableHeadOverTime() {
        return headOverTime.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread());
    }

    public void setHeadtTimeStart(long time) {
        headTimeStart = time;
    }

    /**
     * The heartbeat sent at headTimeStart was written; its reply is now awaited.
     */
    public void checkHeartHeat() {
        headBack = false;
        final long start = headTimeStart;
        Schedulers.computation().scheduleDirect(() -> {
            if (!headBack && start == headTimeStart) {
                overTime = true;
                headOverTime.onNext(true);
            }
        }, HEART_BACK_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    /**
     * A heartbeat reply arrived or the connection restarted.
     */
    public void resetHeadBack() {
        headBack = true;
        if (overTime) {
            overTime = false;
            headOverTime.onNext(false);
        }
    }
}
