package com.dalritro.blap.widget.wheel;

/**
 * 滚轮选中项变化监听
 */
public interface OnWheelChangedListener {
    /**
     * @param oldValue the index selected before
     * @param newValue the index selected now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
