package com.dalritro.blap.listener;

public interface CoordinateListener {
    /**
     * Called on each draw of the map with its offset (in map units) and its zoom factor.
     */
    void onListener(float dx, float dy, float scale);
}
