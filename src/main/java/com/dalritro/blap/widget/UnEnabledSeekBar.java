package com.dalritro.blap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 不能拖动的进度条：shows playback progress set from code and ignores the user's touches.
 */
public class UnEnabledSeekBar extends SeekBar {

    public UnEnabledSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
