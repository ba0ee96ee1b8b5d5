/*
 * Password reset screen. Both buttons share one click handler, which first requires the account to
 * be a phone number or an e-mail address. The send button then requests a code. The submit button
 * checks the code, password and confirmation, then sends the reset. Each request shows the load
 * dialog, and the shared Callback dismisses it; only the reset's Callback closes the screen.
 */
package com.dalritro.blap.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.tool.HideKeyTool;
import com.dalritro.blap.tool.RegEx;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 忘记密码：输入账号（手机号或邮箱），云端给它发验证码，凭验证码设新密码。成功后回到登录界面。
 */
public class PasswordActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Created once in onCreate, shown before each request and dismissed in both Callback paths.
     */
    private LoadDialog dialog;

    /**
     * LoginActivity passes "2", "2", "2", "": MailAndPhoneActivity's codes (2 = e-mail, 2 = already
     * set) and no account yet. Any account can be typed, so only accountType (for the hint: 1 phone,
     * 2 e-mail) and account (prefilled) are read.
     */
    public static void launch(Context context, String type, String accountType, String state, String account) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_ForgotPassword"));
        // Any value other than "1", including a missing extra, gives the e-mail hint.
        et_account.setHint(getStringValue("1".equals(getIntent().getStringExtra("accountType")) ? "LG_PleaseInputPhone" : "CT_InputMailbox"));
        // A null or empty extra leaves the field blank.
        et_account.setText(getIntent().getStringExtra("account"));
        et_code.setHint(getStringValue("CT_SecurityCode"));
        tv_send_code.setText(getStringValue("CT_SecurityCode"));
        et_password.setHint(getStringValue("CT_InputNewPassword"));
        et_confirm_password.setHint(getStringValue("LG_PleaseInputPasswordAgain"));
        tv_submit.setText(getStringValue("COM_Submit"));
        dialog = new LoadDialog(this);
    }

    @OnClick({R.id.tv_send_code, R.id.tv_submit})
    public void onClick(View view) {
        // The account is trimmed, so spaces around it never fail the format check.
        String account = et_account.getText().toString().trim();
        if (account.isEmpty()) {
            NotificationsUtil.newShow(this, getStringValue("LG_PleaseInputAccount"));
            return;
        }
        // Checked before either action, so sending a code also needs a valid phone number or
        // e-mail address.
        if (!RegEx.isMobileNO(account) && !RegEx.isEmail(account)) {
            NotificationsUtil.newShow(this, getStringValue("LG_AccountWrong"));
            return;
        }
        switch (view.getId()) {
            case R.id.tv_send_code:
                dialog.show();
                // close is false, so the screen stays open for the user to type the code.
                LoginApi.sendSecurityCode(account, new Callback(getStringValue("LG_SecuritySent"), false));
                break;
            case R.id.tv_submit:
                // The code is trimmed but the passwords are compared as typed, so spaces count as
                // part of the password.
                String code = et_code.getText().toString().trim();
                String passWord = et_password.getText().toString();
                // The checks run in order: code, password, then match. Only the first failure is
                // shown, and nothing is sent.
                if (code.isEmpty()) {
                    NotificationsUtil.newShow(this, getStringValue("LG_PleaseInputSecurity"));
                } else if (passWord.isEmpty()) {
                    NotificationsUtil.newShow(this, getStringValue("LG_PleaseInputPassword"));
                } else if (!passWord.equals(et_confirm_password.getText().toString())) {
                    NotificationsUtil.newShow(this, getStringValue("LG_PasswordDiffent"));
                } else {
                    dialog.show();
                    // close is true, so on success the keyboard is hidden and the screen finishes,
                    // returning to the screen beneath it.
                    LoginApi.resetPassWord(account, code, passWord, new Callback(getStringValue("COM_OperateSuccesful"), true));
                }
                break;
        }
    }

    /**
     * Shows done on success (and then closes the screen if close), the server's message on error.
     */
    private class Callback implements YRResultCallback<ResultCall> {
        private final String done;
        private final boolean close;

        Callback(String done, boolean close) {
            this.done = done;
            this.close = close;
        }

        @Override
        public void onSuccess(ResultCall<ResultCall> result) {
            dialog.dismiss();
            NotificationsUtil.newShow(PasswordActivity.this, done);
            if (close) {
                // The keyboard is hidden before finish so it is not left open over the screen
                // beneath.
                HideKeyTool.hintKbTwo(PasswordActivity.this);
                finish();
            }
        }

        @Override
        public void onError(YRErrorCode error) {
            dialog.dismiss();
            // The fields keep their text after an error, so the user can try again.
            NotificationsUtil.newShow(PasswordActivity.this, error.getErrorMsg());
        }
    }
}
