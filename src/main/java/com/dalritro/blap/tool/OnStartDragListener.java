package com.dalritro.blap.tool;

import android.support.v7.widget.RecyclerView;

/**
 * 拖拽手柄按下时回调
 */

public interface OnStartDragListener {
    /**
     * 拖拽手柄按下时回调
     * @param viewHolder 被拖拽的 Item 的 ViewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
