/*
 * Edits the nickname. onCreate fills the field from the "name" extra and puts the cursor at its
 * end. Saving trims the text, rejects it when empty, then calls LoginApi.setUserNickName behind a
 * loading dialog. On success the nickname is written to both the stored user and the stored login
 * account before the broadcast is sent, the keyboard is hidden and the screen closes. On error the
 * dialog is dismissed and the server message shown, and the screen stays open for another try.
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
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.tool.HideKeyTool;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 修改昵称。保存成功后存进用户资料，并用 UPDATE_INFOR_NAME 广播（"name"）告诉个人中心。
 */
public class NameSetActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_save)
    TextView tv_save;
    /**
     * Created in onCreate and shown while the request runs; both callbacks dismiss it.
     */
    private LoadDialog dialog;

    public static void launch(Context context, String name) {
        Intent intent = new Intent(context, NameSetActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_Nickname"));
        et_name.setHint(getStringValue("COM_PleaseInput"));
        tv_save.setText(getStringValue("COM_Save"));
        String name = getIntent().getStringExtra("name");
        et_name.setText(name);
        // Places the cursor after the existing text, so a 5-character name gives selection index
        // 5.
        et_name.setSelection(et_name.getText().length());
        dialog = new LoadDialog(this);
    }

    @OnClick(R.id.tv_save)
    public void onClick(View view) {
        // Because of the trim, input made only of spaces counts as empty.
        final String name = et_name.getText().toString().trim();
        if (name.isEmpty()) {
            // Marks the field itself with the prompt text, and no request is sent.
            et_name.setError(getStringValue("COM_PleaseInput"));
            return;
        }
        dialog.show();
        LoginApi.setUserNickName(name, new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> result) {
                dialog.dismiss();
                User user = YouRenPreferences.getUserInfo(NameSetActivity.this);
                user.setNickName(name);
                YouRenPreferences.storeUserInfo(NameSetActivity.this, user);
                Account account = YouRenPreferences.getAccount(NameSetActivity.this);
                // The login account holds its own copy of the nickname, so it is updated alongside
                // the user record.
                account.setNickName(name);
                YouRenPreferences.storeAccount(NameSetActivity.this, account);
                Intent intent = new Intent(BoLoUtils.UPDATE_INFOR_NAME);
                intent.putExtra("name", name);
                sendBroadcast(intent);
                NotificationsUtil.newShow(NameSetActivity.this, getStringValue("COM_OperateSuccesful"));
                HideKeyTool.hintKbTwo(NameSetActivity.this);
                finish();
            }

            @Override
            public void onError(YRErrorCode error) {
                dialog.dismiss();
                NotificationsUtil.newShow(NameSetActivity.this, error.getErrorMsg());
            }
        });
    }
}
