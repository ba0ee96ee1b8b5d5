package com.dalritro.blap.module.deviceinfor.bean;

/**
 * One point of a laser robot's cleaning track, in map cells; type tells what the point is (9 for
 * a track point).
 */
public class MapPoint {
    public int x;
    public int y;
    public int type;

    public MapPoint(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
