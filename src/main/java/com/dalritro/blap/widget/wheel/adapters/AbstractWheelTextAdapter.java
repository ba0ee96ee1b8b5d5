package com.dalritro.blap.widget.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮文字适配器基类：each item is the itemResource layout with its itemTextResource TextView
 * showing getItemText(index). An item starts in the large text size when it is the initially
 * selected index (currentItem) or shows the initially selected text (title), otherwise in the
 * small size. Every text view made is kept, so the screen can restyle them as the selection
 * moves (getTestViews()).
 */
public abstract class AbstractWheelTextAdapter {
    private final LayoutInflater inflater;
    private final int itemResource;
    private final int itemTextResource;
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    private final String title;
    private final ArrayList<View> textViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxsize, int minsize, String title) {
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
        this.title = title;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The view for one item, reusing cachedView when the wheel hands one back.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView : inflater.inflate(itemResource, parent, false);
        TextView textView = view.findViewById(itemTextResource);
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        CharSequence text = getItemText(index);
        textView.setText(text);
        textView.setTextSize(index == currentItem || text.toString().equals(title) ? maxsize : minsize);
        return view;
    }

    /**
     * 已创建的文字控件
     */
    public ArrayList<View> getTestViews() {
        return textViews;
    }
}
