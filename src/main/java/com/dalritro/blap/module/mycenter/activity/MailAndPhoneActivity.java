/*
 * Shows the user's stored phone number or email in an editable field, picked by the "type" extra,
 * and checks the entered value when the set view is tapped. initView reads the saved User from
 * YouRenPreferences to prefill the field and record whether a value is already set. Two receivers
 * registered in onCreate finish the screen when a NEW_EMAIL or NEW_PHONE broadcast arrives, and
 * onDestroy unregisters both.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.tool.RegEx;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 修改邮箱和手机号码。
 */

public class MailAndPhoneActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.set)
    TextView set;
    @BindView(R.id.mail_phone)
    TextView mail_phone;
    @BindView(R.id.phone__mail_get)
    EditText phone__mail_get;
    /**
     * emailState and phoneState are "2" when a value is already stored and "1" when it is null or
     * empty; only the pair that matches type is filled in.
     */
    String emailState;
    String email;
    String phoneState;
    String phone;
    String type;//1：手机，2：邮箱
    FinshBroadCast1 finshBroadCast1;
    FinshBroadCast2 finshBroadCast2;
    /**
     * Loading dialog created in initView.
     */
    Dialog dialog;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity.
     */
    public static void launch(Context context,String type) {
        Intent intent =new Intent(context, MailAndPhoneActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_mail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Receivers registered here are unregistered in onDestroy; the two calls must stay paired,
        // or unregisterReceiver throws for a receiver that was never registered.
        initBroBroadCast();
    }

    private void initView() {
        initToolbar(tbTool);
        dialog = new LoadDialog(this);
        type = getIntent().getStringExtra("type");
        User user = YouRenPreferences.getUserInfo(this);
        if (type.equals("2")){//邮箱
            mail_phone.setText(getStringValue("CT_EMail")+":");
            tbTool.setCenterTitle(getResources().getString(R.string.邮箱));//标题
            if (user.getEmail() != null && !user.getEmail().isEmpty()) {
                emailState = "2";//已设置
                email = user.getEmail();
                phone__mail_get.setText(email);
                phone__mail_get.setSelection(email.length());
            }else if (user.getEmail() == null || user.getEmail().isEmpty()){
                emailState = "1";//未设置
            }
        }else {//手机
            mail_phone.setText(getResources().getString(R.string.手机号)+":");
            tbTool.setCenterTitle(getResources().getString(R.string.手机号));//标题
            if (user.getPhone() != null && !user.getPhone().isEmpty()) {
                phoneState = "2";//已设置
                phone = user.getPhone();
                phone__mail_get.setText(phone);
                phone__mail_get.setSelection(phone.length());
            }else if (user.getPhone() == null || user.getPhone().isEmpty()){
                phoneState = "1";//未设置
            }
        }
    }

    @OnClick(R.id.set)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set:
                //保存
                if (type.equals("1")) {//手机
                    // The input is trimmed before the checks, so a value of only spaces counts as
                    // empty.
                    phone = phone__mail_get.getText().toString().trim();
                    // Values longer than 500 characters are dropped with no message.
                    if (phone.length()>500){
                        return;
                    }
                    if (phone == null || phone.isEmpty()) {
                        NotificationsUtil.newShow(this, getResources().getString(R.string.请输入手机号));
                    } else if (!RegEx.isMobileNO(phone)) {
                        NotificationsUtil.newShow(this, getResources().getString(R.string.手机号包含特殊字符只能输入纯数字));
                    }
                }else {//邮箱
                    email = phone__mail_get.getText().toString().trim();
                    if (email.length()>500){
                        return;
                    }
                    if (email == null || email.isEmpty()) {
                        NotificationsUtil.newShow(this, getResources().getString(R.string.请输入邮箱));
                    } else if (!RegEx.isEmail(email)) {
                        NotificationsUtil.newShow(this, getResources().getString(R.string.邮箱包含特殊字符));
                    }
                }
                break;

        }
    }

    /**
     * Unregisters both receivers that initBroBroadCast registered in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finshBroadCast2);
        unregisterReceiver(finshBroadCast1);
    }

    /**
     * 广播：1、接收设置邮箱成功。2、接收设置手机成功
     */
//第一个广播接收者
    public class FinshBroadCast1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    //第二个广播接收者
    public class FinshBroadCast2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Each receiver gets its own filter, so FinshBroadCast1 answers NEW_EMAIL and FinshBroadCast2
     * answers NEW_PHONE.
     */
    private void initBroBroadCast(){
        finshBroadCast1 = new FinshBroadCast1();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BoLoUtils.NEW_EMAIL);
        registerReceiver(finshBroadCast1, intentFilter1);
        finshBroadCast2 = new FinshBroadCast2();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(BoLoUtils.NEW_PHONE);
        registerReceiver(finshBroadCast2, intentFilter2);
    }




}
