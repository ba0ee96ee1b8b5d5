/*
 * Keeps one float scroll offset and rebuilds all children from it on each layout or scroll.
 * onLayoutChildren measures the first item, asks the subclass for the interval and clamps the
 * offset. scrollBy moves the offset, and fill detaches every view, picks the positions nearest the
 * center and lays them out again. Subclasses read itemWidth and itemHeight in setInterval and
 * style each view in setItemViewProperty. CenterSnapHelper uses the last child and
 * getOffsetToPosition to settle on an item.
 */
package com.dalritro.blap.module.egg.transformer;

import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 像翻页一样排列的 LayoutManager：所有条目叠在 RecyclerView 中央，相邻条目相隔 setInterval()
 * 给出的距离，滚动时整排移动，中间的那条是当前条目。子类决定间隔和每个条目随离中心距离的样子
 * （缩放等）。
 * <p>
 * 滚动量 offset 以像素计，第 k 个位置在 offset == k * interval 时居中；手指或 smoothScrollBy
 * 滚动 d 像素，offset 变化 d * moveSpeed。无限循环时位置 k 显示第 k mod itemCount 条。
 * 只布局离中心最近的 maxVisibleItemCount 条，并按离中心由远到近添加，所以中间的条目画在最上面，
 * 也是最后一个子 View。
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    private final int orientation;
    /**
     * Stays within 0..maxOffset in finite mode; in infinite mode it may take any value, including
     * negative ones.
     */
    private float offset;
    /**
     * Cached result of setInterval, refreshed on every layout pass; it is 0 until the first
     * layout.
     */
    private float interval;
    private float moveSpeed = 1f;
    private boolean infinite;
    /**
     * Integer.MAX_VALUE means no limit other than the item count.
     */
    private int maxVisibleItemCount = Integer.MAX_VALUE;
    /** 条目（含装饰）的宽高，第一次布局时量出 */
    protected int itemWidth;
    protected int itemHeight;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this.orientation = orientation;
    }

    /**
     * 相邻两个条目中心的距离（像素），条目量好尺寸后调用
     */
    protected abstract float setInterval();

    /**
     * 按条目中心离 RecyclerView 中心的距离（像素，带符号）设置它的样子
     */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == OrientationHelper.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == OrientationHelper.VERTICAL;
    }

    /**
     * 滚动 1 像素时条目移动的距离
     */
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    /**
     * 首尾相接，可以一直滚下去
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        // The next layout pass re-clamps the offset and rebuilds the positions under the new wrap
        // rule.
        requestLayout();
    }

    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        this.maxVisibleItemCount = maxVisibleItemCount;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, every child is dropped and the offset is reset, so a later data set
        // starts at position 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        // 量第一条的尺寸；量完放回 scrap，fill 时再取用
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        itemHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);
        // Must come after itemWidth and itemHeight are measured, since subclasses derive the
        // interval from them.
        interval = setInterval();
        if (!infinite) {
            // Re-clamped in case the item count shrank. For example, 5 items with an interval of
            // 140 give a maximum of 560, so an offset of 700 becomes 560.
            offset = Math.max(0, Math.min(offset, maxOffset()));
        }
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        // For example, a delta of 10 with moveSpeed 0.5 moves the offset by 5.
        float target = offset + delta * moveSpeed;
        if (!infinite) {
            target = Math.max(0, Math.min(target, maxOffset()));
        }
        // Reports only the pixels actually used. Offset 550, max 560, delta 20, speed 1: the
        // target clamps to 560 and consumed is 10, so RecyclerView sees the end and stops the
        // fling.
        int consumed = Math.round((target - offset) / moveSpeed);
        offset = target;
        fill(recycler);
        return consumed;
    }

    private float maxOffset() {
        return (getItemCount() - 1) * interval;
    }

    /**
     * 按当前 offset 重新摆放离中心最近的几个位置
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        // The position whose slot is nearest the center. For example, offset 300 with interval 140
        // gives 2.14, which rounds to 2.
        int center = Math.round(offset / interval);
        // 无限循环时一屏里不能出现同一条两次
        int visible = infinite ? Math.min(maxVisibleItemCount, count) : maxVisibleItemCount;
        List<Integer> positions = new ArrayList<>();
        // Grows outward from the center, one step after, then one step before, until enough
        // positions are found. The distance <= count bound ends the loop in finite mode when fewer
        // positions exist.
        for (int distance = 0; positions.size() < visible && distance <= count; distance++) {
            addPosition(positions, center + distance, visible);
            if (distance > 0) {
                addPosition(positions, center - distance, visible);
            }
        }
        // Farthest positions come first, so nearer items are added later and drawn on top. The
        // centered item ends up as the last child.
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b * interval - offset), Math.abs(a * interval - offset));
            }
        });
        int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int position : positions) {
            // In infinite mode positions can be negative or past the end; adapterPosition wraps
            // them to real items.
            View view = recycler.getViewForPosition(adapterPosition(position));
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Signed distance from the center. For example, position 3 with interval 140 and
            // offset 300 gives 120 px past the center.
            float targetOffset = position * interval - offset;
            // Every item starts centered in the padded area and is then shifted only along the
            // scroll axis.
            int left = getPaddingLeft() + (parentWidth - itemWidth) / 2;
            int top = getPaddingTop() + (parentHeight - itemHeight) / 2;
            if (orientation == OrientationHelper.HORIZONTAL) {
                left += Math.round(targetOffset);
            } else {
                top += Math.round(targetOffset);
            }
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            setItemViewProperty(view, targetOffset);
        }
        // 没有再用到的旧条目回收掉
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        // The scrap list is copied before this loop because recycling a view removes it from that
        // list.
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void addPosition(List<Integer> positions, int position, int visible) {
        // In finite mode, positions outside 0..count-1 are skipped; in infinite mode any position
        // is accepted and wrapped later.
        if (positions.size() < visible && (infinite || position >= 0 && position < getItemCount())) {
            positions.add(position);
        }
    }

    private int adapterPosition(int position) {
        int count = getItemCount();
        // Also handles negatives. With 5 items, -1 gives (-1 % 5 + 5) % 5 = 4.
        return (position % count + count) % count;
    }

    /**
     * 把 adapter 中 position 这一条滚到中心要滚动的像素数（用于 smoothScrollBy）；
     * 无限循环时取最近的那个方向
     */
    public int getOffsetToPosition(int position) {
        // Before the first layout the interval is 0, so no scroll is reported.
        if (interval == 0) {
            return 0;
        }
        int center = Math.round(offset / interval);
        int target = position;
        if (infinite) {
            int count = getItemCount();
            // Forward step count, from 0 to count-1. Example: 5 items, center 7 (showing item 2),
            // position 0. delta is 3, which is more than 2, so it becomes -2 and the target is 5,
            // which shows item 0.
            int delta = adapterPosition(position - center);
            if (delta > count / 2) {
                delta -= count;
            }
            target = center + delta;
        }
        // Divided by moveSpeed to turn item movement back into the scroll pixels that scrollBy
        // expects.
        return Math.round((target * interval - offset) / moveSpeed);
    }

    /**
     * 子 View 对应的 adapter 位置
     */
    int getLayoutPositionOfView(View view) {
        // Package-private; CenterSnapHelper in this package calls it.
        return getPosition(view);
    }

    /**
     * 画在最下面（离中心最远）的条目的 adapter 位置，没有条目时为 NO_POSITION
     */
    public int findFirstVisibleItemPosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(0));
    }

    /**
     * 画在最上面的条目即居中的条目的 adapter 位置，没有条目时为 NO_POSITION
     */
    public int findLastVisibleItemPosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(getChildCount() - 1));
    }
}
