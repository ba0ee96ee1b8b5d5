package com.dalritro.blap.widget;

/**
 * Fragments that want the hosting activity's window focus changes; the activity forwards its
 * onWindowFocusChanged to them.
 */
public interface IOnFocusListenable {
    void onWindowFocusChanged(boolean hasFocus);
}
