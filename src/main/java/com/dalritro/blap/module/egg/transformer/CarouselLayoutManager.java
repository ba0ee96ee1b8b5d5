/*
 * Subclass that supplies only the spacing between items and a per-item scale. The base
 * ViewPagerLayoutManager does all positioning, scrolling and recycling.
 */
package com.dalritro.blap.module.egg.transformer;

import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

/**
 * 旋转木马式排列：中间的条目原大，两边的条目缩小并被中间的压住一部分，
 * 离中心一个间隔及以外缩到 MIN_SCALE。
 */
public class CarouselLayoutManager extends ViewPagerLayoutManager {
    private static final float MIN_SCALE = 0.8f;
    /** 相邻条目中心的距离与条目尺寸之比，小于 1 时两边的条目藏在中间条目后面一部分 */
    private static final float INTERVAL_RATIO = 0.7f;

    public CarouselLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    protected float setInterval() {
        // For example, 200 px wide items in a horizontal list sit 140 px apart.
        return (getOrientation() == OrientationHelper.HORIZONTAL ? itemWidth : itemHeight) * INTERVAL_RATIO;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float interval = setInterval();
        // The scale falls linearly from 1 at the center. For example, an offset of 70 with an
        // interval of 140 gives 1 - 0.5 * 0.2 = 0.9. An interval of 0 keeps the scale at 1 instead
        // of dividing by zero.
        float scale = interval == 0 ? 1f
                : Math.max(MIN_SCALE, 1f - Math.abs(targetOffset) / interval * (1f - MIN_SCALE));
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
