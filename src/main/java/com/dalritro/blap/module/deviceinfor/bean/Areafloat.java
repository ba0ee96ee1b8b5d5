package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;

/**
 * A rectangle of the laser map in map units: left and top corner, right and bottom corner.
 */
public class Areafloat implements Serializable {
    private float leftX;
    private float topY;
    private float rightX;
    private float bottomY;

    public float getLeftX() {
        return leftX;
    }

    public void setLeftX(float leftX) {
        this.leftX = leftX;
    }

    public float getTopY() {
        return topY;
    }

    public void setTopY(float topY) {
        this.topY = topY;
    }

    public float getRightX() {
        return rightX;
    }

    public void setRightX(float rightX) {
        this.rightX = rightX;
    }

    public float getBottomY() {
        return bottomY;
    }

    public void setBottomY(float bottomY) {
        this.bottomY = bottomY;
    }
}
