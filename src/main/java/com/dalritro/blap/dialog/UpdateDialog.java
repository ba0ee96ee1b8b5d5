package com.dalritro.blap.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * 版本更新提示框：title and version, the release notes, and two buttons. Button 1 is "upgrade
 * now"; button 0 enters the app when the update is optional (isForce "false") and otherwise
 * cancels, which the callers treat as leaving the app.
 */
public class UpdateDialog extends SelectDialog {

    public UpdateDialog(Context context, float widthScale, String systemVersion, String title, String content, String isForce) {
        super(context, widthScale, R.layout.dialog_normal);
        LanguageParserTool language = LanguageParserTool.getInstance();
        ((TextView) findViewById(R.id.wd_tv_title)).setText(title == null ? systemVersion : title + " " + systemVersion);
        setinistView(content);
        setDissViewText(language.getStringValue("false".equals(isForce) ? "COM_EnterAPP" : "COM_Cancel"));
        setRightViewText(language.getStringValue("COM_UpgradeNow"));
    }
}
