package com.dalritro.blap.widget.wheel;

/**
 * 滚轮滚动监听：started when a drag or fling begins, finished once the wheel has come to rest on
 * an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
