/*
 * Receives the tapped row's view and its position in the list.
 */
package com.dalritro.blap.module.common.listener;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
