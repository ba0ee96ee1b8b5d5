package com.dalritro.blap.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dalritro.blap.R;

/**
 * The screens' title bar: a Toolbar with a title centred across its whole width. Its own title
 * starts empty, so the activity label is not shown once the toolbar becomes the action bar.
 */
public class BLToolbar extends Toolbar {
    private TextView centerTitle;

    public BLToolbar(Context context) {
        super(context);
        init(context);
    }

    public BLToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setTitle("");
        centerTitle = new TextView(context);
        centerTitle.setSingleLine();
        centerTitle.setTextSize(18);
        centerTitle.setTextColor(ContextCompat.getColor(context, R.color.black_word));
        addView(centerTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCenterTitle(String title) {
        centerTitle.setText(title);
    }
}
