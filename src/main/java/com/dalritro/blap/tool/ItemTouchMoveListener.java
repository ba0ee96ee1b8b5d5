package com.dalritro.blap.tool;

/**
 * Positions are adapter positions. MyItemTouchHelperCallBack ignores both return values.
 */
public interface ItemTouchMoveListener {
    /**
     * 拖动更新位置
     *
     * @param fromPosition
     * @param toPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 滑动删除
     */
    boolean onItemRemove(int position);
}
