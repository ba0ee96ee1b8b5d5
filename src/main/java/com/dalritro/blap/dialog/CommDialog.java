package com.dalritro.blap.dialog;

import android.content.Context;

/**
 * 通用提示框：SelectDialog at 0.8 of the screen width, with the message's gravity settable and a
 * tag that carries the row the dialog was opened for to its button handler.
 */
public class CommDialog extends SelectDialog {
    private Object tag;

    public CommDialog(Context context) {
        super(context, 0.8f);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
