/*
 * Saves a changed email or phone number. The override calls the parent's onClick first, then
 * re-checks the value for the current type and calls LoginApi.changeAccount behind the inherited
 * loading dialog. On success the stored user is updated, and so is the stored login account when
 * the old value was the account name, before the broadcast is sent. On error the dialog is
 * dismissed and only the server message is shown.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.tool.RegEx;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 修改邮箱：MailAndPhoneActivity 的界面和输入检查，检查通过后保存到云端。保存成功后更新用户资料
 * （原邮箱是登录账号时也更新登录账号），发 NEW_EMAIL 广播（"newEmail"），个人中心显示新值，
 * 本界面收到后关闭。PhoneSetActivity 用同一流程改手机号（NEW_PHONE，"newPhone"）。
 */
public class MailSetActivity extends MailAndPhoneActivity {

    public static void launch(Context context, String email) {
        start(context, MailSetActivity.class, "2", email);
    }

    /**
     * @param type 1：手机，2：邮箱
     * @param old  当前的值
     */
    static void start(Context context, Class<? extends MailSetActivity> cls, String type, String old) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("type", type);
        intent.putExtra("old", old);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only "1" means phone; any other type, including "2", is handled as email.
        final boolean isPhone = type.equals("1");
        final String value = isPhone ? phone : email;
        // A value longer than 500 characters is rejected before the format check runs, and a
        // rejected value returns silently without a request.
        if (value.length() > 500 || !(isPhone ? RegEx.isMobileNO(value) : RegEx.isEmail(value))) {
            return;
        }
        dialog.show();
        LoginApi.changeAccount(value, type, new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> result) {
                dialog.dismiss();
                User user = YouRenPreferences.getUserInfo(MailSetActivity.this);
                if (isPhone) {
                    user.setPhone(value);
                } else {
                    user.setEmail(value);
                }
                YouRenPreferences.storeUserInfo(MailSetActivity.this, user);
                Account account = YouRenPreferences.getAccount(MailSetActivity.this);
                // Compares the value passed at launch with the saved login name. Changing an email
                // that is not the login account leaves the stored account untouched.
                if (getIntent().getStringExtra("old").equals(account.getAccount())) {
                    account.setAccount(value);
                    YouRenPreferences.storeAccount(MailSetActivity.this, account);
                }
                NotificationsUtil.newShow(MailSetActivity.this, getStringValue("COM_OperateSuccesful"));
                Intent intent = new Intent(isPhone ? BoLoUtils.NEW_PHONE : BoLoUtils.NEW_EMAIL);
                intent.putExtra(isPhone ? "newPhone" : "newEmail", value);
                sendBroadcast(intent);
            }

            @Override
            public void onError(YRErrorCode error) {
                dialog.dismiss();
                NotificationsUtil.newShow(MailSetActivity.this, error.getErrorMsg());
            }
        });
    }
}
