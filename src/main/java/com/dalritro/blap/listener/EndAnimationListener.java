package com.dalritro.blap.listener;

public interface EndAnimationListener {
    /**
     * Called when a track animation of the map ends; isDraw tells whether the whole path is to be drawn.
     */
    void onAnimation(boolean isDraw);
}
