package com.dalritro.blap.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Agreement;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * 用户协议弹框：asks the signed-in user to accept the agreement. It loads the latest agreement
 * text itself; agreeing records acceptance for the current user id. Opened from the application
 * (a push notice), it shows as an overlay window, since it has no activity to attach to.
 */
public class UserAgreementDialog extends AgreementDialog {

    public UserAgreementDialog(Context context, float widthScale) {
        super(context, widthScale, null);
        if (!(context instanceof Activity)) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setinistView(LanguageParserTool.getInstance().getStringValue("LG_ConfirmPrivacyPolicy"));
        LoginApi.getCommonLastAgreement(new YRResultCallback<Agreement>() {
            @Override
            public void onSuccess(ResultCall<Agreement> result) {
                setAgreement(result.getData());
            }

            @Override
            public void onError(YRErrorCode errorCode) {
            }
        });
    }

    @Override
    protected void onAgree() {
        YouRenPreferences.saveIsAcceptAgreement(getContext(), YouRenPreferences.getUserInfo(getContext()).getUserId(), true);
    }
}
