package com.dalritro.blap.module.deviceinfor.bean;

import java.util.ArrayList;

/**
 * A laser robot's cleaning track as the robot sends it in pieces: the index range of the points
 * held, the area cleaned so far and the points themselves. A new Track has an empty point list.
 */
public class Track {
    private int index_begin;
    private int index_end;
    private int area_cleaned;
    private ArrayList<MapPoint> mapPointList = new ArrayList<>();

    public Track() {
    }

    public Track(int index_begin, int index_end, int area_cleaned, ArrayList<MapPoint> mapPointList) {
        this.index_begin = index_begin;
        this.index_end = index_end;
        this.area_cleaned = area_cleaned;
        this.mapPointList = mapPointList;
    }

    public int getIndex_begin() {
        return index_begin;
    }

    public void setIndex_begin(int index_begin) {
        this.index_begin = index_begin;
    }

    public int getIndex_end() {
        return index_end;
    }

    public void setIndex_end(int index_end) {
        this.index_end = index_end;
    }

    public void setArea_cleaned(int area_cleaned) {
        this.area_cleaned = area_cleaned;
    }

    public ArrayList<MapPoint> getMapPointList() {
        return mapPointList;
    }

    public void setMapPointList(ArrayList<MapPoint> mapPointList) {
        this.mapPointList = mapPointList;
    }
}
