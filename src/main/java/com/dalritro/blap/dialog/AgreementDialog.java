package com.dalritro.blap.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.login.bean.Agreement;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * 协议弹框：shows the latest agreement (title and text) with a single "I agree" button. Agreeing records the
 * agreement's publish time, so the splash screen does not show it again, and closes the dialog.
 * Closing it any other way records nothing, so it comes back on the next start.
 */
public class AgreementDialog extends SelectDialog {
    private final TextView titleView;
    private Agreement agreement;

    public AgreementDialog(Context context, float widthScale, Agreement agreement) {
        super(context, widthScale, R.layout.dialog_normal);
        LanguageParserTool language = LanguageParserTool.getInstance();
        titleView = findViewById(R.id.wd_tv_title);
        titleView.setText(language.getStringValue("LG_PrivatePolicy"));
        setSinleButton(true);
        setRightViewText(language.getStringValue("LG_IAgreePrivacy"));
        setAgreement(agreement);
        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int which) {
                onAgree();
                dismiss();
            }
        });
    }

    protected void setAgreement(Agreement agreement) {
        this.agreement = agreement;
        if (agreement != null) {
            titleView.setText(agreement.getTitle());
            setinistView(agreement.getContent());
        }
    }

    protected void onAgree() {
        YouRenPreferences.saveAgreementPublishTime(agreement.getPublishTime());
    }
}
