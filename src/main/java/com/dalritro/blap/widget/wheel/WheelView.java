/*
 * Touches go through a GestureDetector: drags call doScroll directly, while flings start a
 * Scroller that the scrollStep runnable reads once per animation frame and feeds to doScroll as
 * pixel deltas. When a fling or a drag ends, justify runs a short Scroller move to the nearest
 * row, and finishScrolling then tells the listeners. doScroll, setCurrentItem and rebuildItems
 * share currentItem, scrollingOffset, firstItem and the off-screen itemsLayout. onDraw rebuilds,
 * measures and lays out itemsLayout and draws it shifted so the selected row sits in the centre
 * band. setViewAdapter must come before setCurrentItem, which reads the adapter without a null
 * check.
 */
package com.dalritro.blap.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：a vertical wheel of the adapter's items with the selected one in the middle
 * between two lines. Dragging or flinging moves the selection item by item; when the wheel stops
 * it settles on the nearest item. Only the items in view (and one beyond each edge) exist as
 * views; views that stay in view are kept as they are, so styling the screen applied to them
 * survives, and views leaving are handed back to the adapter for reuse. Listeners hear every
 * change of the selected index and the start and end of each scroll.
 */
public class WheelView extends View {
    private static final int JUSTIFY_DURATION = 300;

    private AbstractWheelTextAdapter adapter;
    /**
     * Adapter index of the selected item; it starts at 0.
     */
    private int currentItem;
    private int visibleItems = 5;
    /**
     * Taken from the first item view's measured height; while it is 0, doScroll does nothing and
     * justify finishes at once.
     */
    private int itemHeight;
    /**
     * Pixels the items are moved down from their resting place while scrolling.
     */
    private int scrollingOffset;
    /**
     * Never added as a child of this view; it is only measured, laid out and drawn from onDraw.
     */
    private final LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's child 0, needed to map an index to a view and to place the
     * rows in onDraw.
     */
    private int firstItem;
    private final List<View> recycledViews = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The Scroller's Y at the previous step; both Scroller runs start at 0, so it is reset to 0
     * before each start.
     */
    private int lastScrollY;
    /**
     * True between onScrollingStarted and onScrollingFinished, so each of them fires once per
     * scroll.
     */
    private boolean scrolling;
    /**
     * Set while the settle animation runs, so scrollStep ends it with finishScrolling rather than
     * settling again.
     */
    private boolean justifying;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * While the Scroller still moves, the step posts itself again. The end of a fling leads to
     * justify, and the end of a justify leads to finishScrolling.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (more) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(getResources().getColor(R.color.gray_round));
        // Multiplying by density gives a 1 dp line.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch halts any fling or settle so the finger takes over. Returning true
                // keeps the detector reporting this gesture.
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the last Y minus the new Y. A finger moving down 30 px gives -30,
                // so doScroll(30) moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // The bounds of ±Integer.MAX_VALUE/2 leave the fling unlimited; doScroll holds it
                // at the first and last items.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(scrollStep);
                return true;
            }
        });
        // With long-press on, a finger held still would stop later onScroll calls for that
        // gesture.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Old views belong to the old adapter, so none are kept or reused.
        itemsLayout.removeAllViews();
        recycledViews.clear();
        rebuildItems();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        if (adapter != null) {
            rebuildItems();
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index (kept within the adapter's range) and tells the changing listeners.
     * The item views are rebuilt first, so the listeners already see the new ones.
     */
    public void setCurrentItem(int index) {
        // With 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // A jump lands exactly on the item. doScroll sets its own offset after this call.
        scrollingOffset = 0;
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Keeps item views for the items in view plus one beyond each edge, reusing the views of
     * items that stay.
     */
    private void rebuildItems() {
        // With 5 visible, half is 3, so items current-3 to current+3 are kept: the 2 on each side
        // of the centre plus one beyond each edge.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(adapter.getItemsCount() - 1, currentItem + half);
        int oldCount = itemsLayout.getChildCount();
        // When the range is unchanged, the views stay as they are.
        if (first == firstItem && last - first + 1 == oldCount) {
            return;
        }
        View[] oldViews = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            oldViews[i] = itemsLayout.getChildAt(i);
            if (firstItem + i < first || firstItem + i > last) {
                recycledViews.add(oldViews[i]);
            }
        }
        itemsLayout.removeAllViews();
        for (int index = first; index <= last; index++) {
            int oldPos = index - firstItem;
            View view;
            // An item already in the old range keeps its own view and any styling on it.
            if (oldPos >= 0 && oldPos < oldCount) {
                view = oldViews[oldPos];
            } else {
                View cached = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
                view = adapter.getItem(index, cached, itemsLayout);
            }
            itemsLayout.addView(view);
        }
        firstItem = first;
    }

    private void measureItems(int widthSpec) {
        // UNSPECIFIED height lets each item take its natural height.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Every row is assumed to be as tall as the first. A 0 height keeps the last known value.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, items may be as wide as the given size, and the wheel wraps to
        // the widest.
        measureItems(widthMode == MeasureSpec.EXACTLY ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST));
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : itemsLayout.getMeasuredWidth();
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        // Scrolling changes currentItem, so the item range may have moved since the last frame.
        rebuildItems();
        measureItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        // Height 200, itemHeight 40, currentItem 7, firstItem 4: 80 − 3×40 = −40, so row 3 (item
        // 7) lands at 80, in the centre band, and is then shifted by scrollingOffset.
        int top = (getHeight() - itemHeight) / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        float lineTop = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineTop + itemHeight, getWidth(), lineTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Stops a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On lift this is true only when onFling handled it and its scrollStep will settle the
        // wheel. Otherwise the wheel settles here.
        boolean flung = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels, selecting whichever item is nearest the centre. The
     * wheel stops at the first and last items.
     */
    private void doScroll(int delta) {
        if (itemHeight == 0) {
            return;
        }
        int offset = scrollingOffset + delta;
        // itemHeight 40, offset 65: 1.625 rounds to 2, so the selection moves up two items and the
        // offset becomes 65 − 80 = −15.
        int count = Math.round((float) offset / itemHeight);
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        // Past either end, count is set so that the selection stops on the first or last item.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        // setCurrentItem zeroes scrollingOffset, so the offset is set only after it.
        setCurrentItem(pos);
        scrollingOffset = offset - count * itemHeight;
        // Keeps the first item from moving below the centre and the last from moving above it.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == itemsCount - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /**
     * Scrolls to the nearest item; the scroll is finished once there.
     */
    private void justify() {
        if (scrollingOffset == 0 || itemHeight == 0) {
            finishScrolling();
            return;
        }
        int delta = -scrollingOffset;
        // Offset 10 of 40 gives −10, back to this row. A 25 would give +15, on to the next row,
        // which doScroll then selects.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            delta = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        }
        lastScrollY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        postOnAnimation(scrollStep);
    }

    private void stopAnimation() {
        // Cancelling the pending step keeps a queued frame from moving the wheel after the finger
        // lands. scrolling stays true, so one finish still follows.
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        justifying = false;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
