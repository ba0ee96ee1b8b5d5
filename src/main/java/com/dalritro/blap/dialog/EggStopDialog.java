package com.dalritro.blap.dialog;

import android.content.Context;
import android.view.View;

/**
 * 表演停止提示框：the EggDialog that tells the show has stopped; it may offer only the confirm
 * button.
 */
public class EggStopDialog extends EggDialog {

    public EggStopDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * true hides the cancel button.
     */
    public void setSinleButton(boolean single) {
        cancelView.setVisibility(single ? View.GONE : View.VISIBLE);
    }
}
