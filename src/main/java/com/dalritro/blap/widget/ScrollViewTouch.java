package com.dalritro.blap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可嵌套滚动的ScrollView：a touch that starts on a child which can scroll vertically itself (a
 * multi-line input holding more text than it shows) is left to that child, so it scrolls its own
 * text; every other touch scrolls the page.
 */
public class ScrollViewTouch extends ScrollView {
    private boolean childScrolls;

    public ScrollViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            childScrolls = hasScrollableChildAt(this, (int) ev.getRawX(), (int) ev.getRawY());
        }
        return !childScrolls && super.onInterceptTouchEvent(ev);
    }

    private boolean hasScrollableChildAt(ViewGroup group, int x, int y) {
        int[] location = new int[2];
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.getLocationOnScreen(location);
            if (child.getVisibility() == VISIBLE && x >= location[0] && x < location[0] + child.getWidth()
                    && y >= location[1] && y < location[1] + child.getHeight()) {
                if (child.canScrollVertically(1) || child.canScrollVertically(-1)) {
                    return true;
                }
                if (child instanceof ViewGroup && hasScrollableChildAt((ViewGroup) child, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
