package com.dalritro.blap.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dalritro.blap.R;

/**
 * 加载框：a spinner shown while a request runs. Back closes it; a touch outside does not.
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
        super(context, R.style.wd_Dialog);
        setContentView(R.layout.dialog_load);
        setCanceledOnTouchOutside(false);
    }
}
