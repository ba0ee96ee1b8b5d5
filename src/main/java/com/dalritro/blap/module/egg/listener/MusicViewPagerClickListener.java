/*
 * Callback that gives the tapped view and its item position.
 */
package com.dalritro.blap.module.egg.listener;

import android.view.View;

public interface MusicViewPagerClickListener {
    void onItemClick(View view, int position);
}
