package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Text adapter of the hour wheel of the schedule screens. It reports Integer.MAX_VALUE items and
 * maps each index back into the list with modulo, so the wheel turns endlessly. title is the text
 * shown as selected when the wheel is first drawn.
 */
public class CalendarHourTextAdapter extends AbstractWheelTextAdapter {
    private final ArrayList<String> list;

    public CalendarHourTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                   int maxsize, int minsize, String title) {
        super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, maxsize, minsize, title);
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index % list.size());
    }
}
