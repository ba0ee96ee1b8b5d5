package com.dalritro.blap.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * Wi-Fi等待框：a spinner with a waiting message, widthScale of the screen wide, shown while the
 * phone joins or checks the robot's Wi-Fi.
 */
public class WIFILoadingDialog extends Dialog {

    public WIFILoadingDialog(Context context, float widthScale) {
        super(context, R.style.wd_Dialog);
        setContentView(R.layout.dialog_wifi_loading);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.wd_tv_content)).setText(LanguageParserTool.getInstance().getStringValue("CT_Waiting"));
    }
}
