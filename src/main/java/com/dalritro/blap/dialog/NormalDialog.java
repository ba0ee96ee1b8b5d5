/*
 * Builds a titled prompt from the dialog_normal layout and reuses SelectDialog's message view, two
 * buttons and click handling; setInistView fills the title and the message in one call.
 */
package com.dalritro.blap.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dalritro.blap.R;

/**
 * 带标题的提示框：a SelectDialog with a title above the message.
 */
public class NormalDialog extends SelectDialog {

    public NormalDialog(Context context, float widthScale) {
        super(context, widthScale, R.layout.dialog_normal);
    }

    public void setInistView(String title, String content) {
        ((TextView) findViewById(R.id.wd_tv_title)).setText(title);
        contentView.setText(content);
    }
}
