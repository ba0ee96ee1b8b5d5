package com.dalritro.blap.module.deviceinfor.bean;

/**
 * A point of the ordinary robot's grid map; type tells what the cell is (1 grid, 8 unknown, 10 nothing).
 */
public class FloatPoint {
    public float x;
    public float y;
    private int type;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getType() {
        return type;
    }
}
