package com.dalritro.blap.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritro.blap.R;

/**
 * 底部导航栏按钮：an icon above a label, taken from android:src and android:text. It is a small
 * layout rather than a RadioButton because the screen styles the label itself through getText().
 * setSelected reaches both children, so a selector icon follows the selected tab.
 */
public class TabRadioButton extends LinearLayout {
    private final TextView textView;

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(array.getDrawable(0));
        textView = new TextView(context);
        textView.setText(array.getText(1));
        textView.setTextColor(getResources().getColor(R.color.default_black));
        array.recycle();
        addView(imageView);
        addView(textView);
    }

    /**
     * 标签文字控件
     */
    public TextView getText() {
        return textView;
    }
}
