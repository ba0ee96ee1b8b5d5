package com.dalritro.blap.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * 选择提示框：一段提示文字，左右两个按钮。
 * The left button reports 0 and the right one 1; the listener decides whether to dismiss. Without
 * a listener a button only closes the dialog. The views exist from construction, so the setters
 * work before and after show(). The width is the screen width times widthScale.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
    protected final TextView contentView;
    private final TextView dissView;
    private final TextView rightView;
    private final View lineView;
    private OnButtonClickListener onButtonClickListener;

    public SelectDialog(Context context, float widthScale) {
        this(context, widthScale, R.layout.dialog_select);
    }

    protected SelectDialog(Context context, float widthScale, int layoutId) {
        super(context, R.style.wd_Dialog);
        setContentView(layoutId);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = findViewById(R.id.wd_tv_content);
        dissView = findViewById(R.id.wd_tv_left);
        rightView = findViewById(R.id.wd_tv_right);
        lineView = findViewById(R.id.wd_v_line);
        dissView.setText(LanguageParserTool.getInstance().getStringValue("COM_Cancel"));
        rightView.setText(LanguageParserTool.getInstance().getStringValue("COM_Confirm"));
        dissView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    /**
     * 设置提示文字
     */
    public void setinistView(String content) {
        contentView.setText(content);
    }

    public void setDissViewText(String text) {
        dissView.setText(text);
    }

    public void setRightViewText(String text) {
        rightView.setText(text);
    }

    /**
     * true hides the left button, leaving only the right one (1).
     */
    public void setSinleButton(boolean single) {
        dissView.setVisibility(single ? View.GONE : View.VISIBLE);
        lineView.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onButtonClickListener == null) {
            dismiss();
        } else {
            onButtonClickListener.onClick(view == rightView ? 1 : 0);
        }
    }

    public interface OnButtonClickListener {
        /**
         * @param which 0 for the left (dismiss) button, 1 for the right button
         */
        void onClick(int which);
    }
}
