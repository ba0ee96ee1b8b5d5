package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Text adapter of the minute wheel of the schedule screens: the same endless wheel as the hour
 * one, as its own type so the screens can style each wheel separately.
 */
public class CalendarMinuteTextAdapter extends CalendarHourTextAdapter {

    public CalendarMinuteTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                     int maxsize, int minsize, String title) {
        super(context, list, currentItem, maxsize, minsize, title);
    }
}
