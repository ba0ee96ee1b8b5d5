package com.dalritro.blap.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单布局：the first child is the row's content, the other children are menu buttons laid
 * out past the row's edge, off screen. A horizontal drag slides the menu in; on release it opens when
 * dragged past a third of its width and closes otherwise. Only one menu is open at a time
 * (getViewCache()). Touching another row closes the open menu; in iOS mode that touch does nothing
 * else. Tapping the content of an open row closes it. The expand listener hears the row open and
 * close.
 */
public class SwipeMenuLayout extends ViewGroup {
    private static SwipeMenuLayout viewCache;

    private final int touchSlop;
    private boolean ios = true;
    private boolean leftSwipe = true;
    private onSwipeExpandListener onExpandListener;
    private int menuWidth;
    private boolean expanded;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean blocked;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 当前展开的那一个，没有展开的为null
     */
    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    /**
     * true: the menu sits right of the content and opens with a left swipe; false: left of it,
     * opened with a right swipe.
     */
    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        requestLayout();
        return this;
    }

    public void setOnExpandListener(onSwipeExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), height);
        int x = leftSwipe ? width : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            int menuW = menu.getMeasuredWidth();
            if (leftSwipe) {
                menu.layout(x, 0, x + menuW, height);
                x += menuW;
            } else {
                menu.layout(x - menuW, 0, x, height);
                x -= menuW;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                blocked = false;
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                if (animator != null) {
                    animator.cancel();
                }
                if (viewCache != null && viewCache != this) {
                    viewCache.smoothClose(true);
                    blocked = ios;
                } else if (expanded && isOnContent(ev.getX())) {
                    smoothClose(true);
                    blocked = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (blocked) {
                    break;
                }
                float dx = ev.getRawX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() - (int) (ev.getRawX() - lastX)), 0);
                }
                lastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (Math.abs(getScrollX()) > menuWidth / 3) {
                        smoothExpand();
                    } else {
                        smoothClose(true);
                    }
                } else if (expanded && getScrollX() != (leftSwipe ? menuWidth : -menuWidth)) {
                    smoothExpand();
                } else if (!expanded && getScrollX() != 0) {
                    smoothClose(true);
                }
                break;
        }
        return blocked || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private boolean isOnContent(float x) {
        float contentX = x + getScrollX();
        return contentX >= 0 && contentX < getWidth();
    }

    private int clamp(int scrollX) {
        return leftSwipe ? Math.max(0, Math.min(scrollX, menuWidth)) : Math.max(-menuWidth, Math.min(scrollX, 0));
    }

    private void smoothExpand() {
        viewCache = this;
        animateTo(leftSwipe ? menuWidth : -menuWidth);
        if (!expanded) {
            expanded = true;
            if (onExpandListener != null) {
                onExpandListener.onExpand(true);
            }
        }
    }

    /**
     * 平滑关闭菜单
     *
     * @param notify whether the expand listener hears onExpand(false) when an open menu closes
     */
    public void smoothClose(boolean notify) {
        if (viewCache == this) {
            viewCache = null;
        }
        animateTo(0);
        if (expanded) {
            expanded = false;
            if (notify && onExpandListener != null) {
                onExpandListener.onExpand(false);
            }
        }
    }

    private void animateTo(int scrollX) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), scrollX).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    /**
     * A row leaving the screen drops its open menu at once.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (viewCache == this) {
            viewCache = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        expanded = false;
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    public interface onSwipeExpandListener {
        void onExpand(boolean isExpand);
    }
}
