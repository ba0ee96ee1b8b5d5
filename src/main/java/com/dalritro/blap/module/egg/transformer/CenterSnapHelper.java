/*
 * Snaps by taking the last child as the target and asking the layout manager for the pixel
 * distance that centers it. Any other layout manager gets no snapping at all.
 */
package com.dalritro.blap.module.egg.transformer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * 配合 ViewPagerLayoutManager：滚动停下后把离中心最近的条目滚到正中。
 * 快速滑动按普通惯性滚动，停下后再对齐。
 */
public class CenterSnapHelper extends SnapHelper {

    /**
     * 居中的条目是最后一个子 View（见 ViewPagerLayoutManager）
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // With another layout manager, or with no children, there is nothing to snap to; returning
        // null tells SnapHelper to start no snap scroll.
        if (!(layoutManager instanceof ViewPagerLayoutManager) || layoutManager.getChildCount() == 0) {
            return null;
        }
        return layoutManager.getChildAt(layoutManager.getChildCount() - 1);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        ViewPagerLayoutManager manager = (ViewPagerLayoutManager) layoutManager;
        // Snap distance is read from getOffsetToPosition, which in infinite mode picks the shorter
        // direction, so a snap never runs around the whole loop.
        int distance = manager.getOffsetToPosition(manager.getLayoutPositionOfView(targetView));
        // Only the scroll axis gets the distance; the other axis stays 0.
        return manager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /**
     * 不预先算惯性的落点
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // With NO_POSITION, SnapHelper lets RecyclerView run its normal fling, and
        // snapToTargetExistingView runs once the scroll goes idle.
        return RecyclerView.NO_POSITION;
    }
}
