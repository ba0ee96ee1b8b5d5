package com.dalritro.blap.listener;

public interface ViewOnMeasureListener {
    /**
     * Called once the map view knows its drawing size in pixels.
     */
    void onListener(int width, int height);
}
