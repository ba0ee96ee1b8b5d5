/*
 * Changes the password. The save click checks the fields in a fixed order and shows the first
 * failing message. Only when every check passes does it send the old and new values to
 * LoginApi.changePassWord behind a loading dialog. On success the new password replaces the one in
 * the stored login account, the keyboard is hidden and the screen closes. On error the server's
 * message is shown and the fields keep their contents.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.tool.HideKeyTool;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 修改密码：原密码、新密码、确认密码。成功后把新密码存进登录账号，下次自动登录用它。
 */
public class NewPassWordSetActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;
    @BindView(R.id.tv_save)
    TextView tv_save;
    private LoadDialog dialog;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NewPassWordSetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_pass_word_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_ChangePassword"));
        et_old_password.setHint(getStringValue("CT_InputOriginalPassword"));
        et_new_password.setHint(getStringValue("CT_InputNewPassword"));
        et_confirm_password.setHint(getStringValue("CT_ConfirmPassword"));
        tv_save.setText(getStringValue("COM_Save"));
        dialog = new LoadDialog(this);
    }

    @OnClick(R.id.tv_save)
    public void onClick(View view) {
        // No trimming here, so leading or trailing spaces are part of a password, and a field
        // holding only spaces is not empty.
        String oldPassWord = et_old_password.getText().toString();
        final String newPassWord = et_new_password.getText().toString();
        // Checks stop at the first failure, so an empty old password is reported even when the new
        // fields also mismatch.
        if (oldPassWord.isEmpty()) {
            NotificationsUtil.newShow(this, getStringValue("CT_InputOriginalPassword"));
        } else if (newPassWord.isEmpty()) {
            NotificationsUtil.newShow(this, getStringValue("CT_InputNewPassword"));
        } else if (!newPassWord.equals(et_confirm_password.getText().toString())) {
            NotificationsUtil.newShow(this, getStringValue("CT_PasswordDiffentInput"));
        } else if (newPassWord.equals(oldPassWord)) {
            NotificationsUtil.newShow(this, getStringValue("CT_NewPasswordCanNotSameAsPreviousPassword"));
        } else {
            dialog.show();
            LoginApi.changePassWord(oldPassWord, newPassWord, new YRResultCallback<ResultCall>() {
                @Override
                public void onSuccess(ResultCall<ResultCall> result) {
                    dialog.dismiss();
                    // Only the password in the stored account changes; the other account fields
                    // are written back as they were read.
                    Account account = YouRenPreferences.getAccount(NewPassWordSetActivity.this);
                    account.setPassWord(newPassWord);
                    YouRenPreferences.storeAccount(NewPassWordSetActivity.this, account);
                    NotificationsUtil.newShow(NewPassWordSetActivity.this, getStringValue("COM_OperateSuccesful"));
                    HideKeyTool.hintKbTwo(NewPassWordSetActivity.this);
                    finish();
                }

                @Override
                public void onError(YRErrorCode error) {
                    dialog.dismiss();
                    NotificationsUtil.newShow(NewPassWordSetActivity.this, error.getErrorMsg());
                }
            });
        }
    }
}
