/*
 * Receives the long-pressed row's view and its position in the list.
 */
package com.dalritro.blap.module.common.listener;

import android.view.View;

/**
 * 列表条目长按回调
 */
public interface MyItemLongClickListener {
    void onItemLongClick(View view, int position);
}
