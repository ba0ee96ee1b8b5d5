package com.dalritro.blap.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * 连接方式选择菜单：a drop-down with the automatic (ITEM1) and manual (ITEM2) connection items.
 * A tap closes the menu and reports the item and its view; setSelection(0 or 1) marks the chosen
 * one in the theme colour.
 */
public class PopupMenu extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private final TextView[] itemViews;
    private OnItemClickListener onItemClickListener;

    public PopupMenu(Context context) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.wd_dialog_bg);
        String[] keys = {"CWF_AutoConnection", "CWF_ManualConnection"};
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        itemViews = new TextView[keys.length];
        for (int i = 0; i < keys.length; i++) {
            TextView item = new TextView(context);
            item.setText(LanguageParserTool.getInstance().getStringValue(keys[i]));
            item.setTextSize(15);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setTag(MENUITEM.values()[i]);
            item.setOnClickListener(this);
            layout.addView(item);
            itemViews[i] = item;
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSelection(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * @param index 0 for ITEM1, 1 for ITEM2
     */
    public void setSelection(int index) {
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setTextColor(context.getResources().getColor(i == index ? R.color.app_theme_color : R.color.default_black));
        }
    }

    /**
     * 在控件下方显示
     */
    public void showLocation(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onClick((MENUITEM) view.getTag(), view);
        }
    }

    public enum MENUITEM {
        ITEM1, ITEM2
    }

    public interface OnItemClickListener {
        void onClick(MENUITEM tag, Object object);
    }
}
