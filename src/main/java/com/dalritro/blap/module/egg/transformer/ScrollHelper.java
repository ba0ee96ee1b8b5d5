/*
 * Smoothly scrolls a RecyclerView that uses ViewPagerLayoutManager so that a chosen child view
 * moves into place. smoothScrollToTargetView gets the view's layout position from the manager and
 * passes it to smoothScrollToPosition. That method asks the manager for the pixel offset and
 * scrolls along the manager's orientation.
 */
package com.dalritro.blap.module.egg.transformer;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollHelper {

    static void smoothScrollToPosition(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int position) {
        // The manager computes the offset, so its sign and size follow the manager's own layout.
        int distance = layoutManager.getOffsetToPosition(position);
        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, distance);
        } else {
            recyclerView.smoothScrollBy(distance, 0);
        }
    }

    /**
     * 跳到对应的View位置
     */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, or with none, the call does nothing.
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            return;
        }
        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        int position = viewPagerLayoutManager.getLayoutPositionOfView(targetView);
        smoothScrollToPosition(recyclerView, viewPagerLayoutManager, position);
    }

}
