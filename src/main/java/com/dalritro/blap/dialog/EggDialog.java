package com.dalritro.blap.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * 动作游戏提示框：a message, a cancel button (0) and a confirm button (1), in the window style
 * the caller gives. The confirm button's background can be swapped for the action that it
 * confirms. Without a listener a button only closes the dialog.
 */
public class EggDialog extends Dialog implements View.OnClickListener {
    private final TextView contentView;
    protected final TextView cancelView;
    private final TextView confirmView;
    private OnButtonClickListener onButtonClickListener;

    public EggDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_egg);
        contentView = findViewById(R.id.wd_tv_content);
        cancelView = findViewById(R.id.wd_tv_left);
        confirmView = findViewById(R.id.wd_tv_right);
        cancelView.setText(LanguageParserTool.getInstance().getStringValue("COM_Cancel"));
        confirmView.setText(LanguageParserTool.getInstance().getStringValue("COM_Confirm"));
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setText_content(String content) {
        contentView.setText(content);
    }

    public void setConfirmsetBackgroundResource(int resId) {
        confirmView.setBackgroundResource(resId);
    }

    /**
     * Puts back the plain confirm button background.
     */
    public void setRightViewBackground() {
        confirmView.setBackgroundResource(R.drawable.wd_egg_button);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onButtonClickListener == null) {
            dismiss();
        } else {
            onButtonClickListener.onClick(view == confirmView ? 1 : 0);
        }
    }

    public interface OnButtonClickListener {
        /**
         * @param which 0 for cancel, 1 for confirm
         */
        void onClick(int which);
    }
}
