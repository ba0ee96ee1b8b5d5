/*
 * Edits gender, birthday, country and address. onCreate fills the controls from the stored user,
 * and the birthday row opens a date picker whose choice is written as text. Save reads all four
 * values and sends them with LoginApi.setUserInfo. On success it writes the same values into the
 * stored user and closes. A loaded birthday is sent back unchanged when no new date is picked,
 * because the text of the row is what gets sent.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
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
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.NotificationsUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 个人信息：性别（1男 2女）、生日（yyyy-MM-dd，日期对话框选）、国家、联系地址。保存到云端和用户资料。
 */
public class UserInfoSetActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.rb_male)
    RadioButton rb_male;
    @BindView(R.id.rb_female)
    RadioButton rb_female;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.et_country)
    EditText et_country;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.tv_save)
    TextView tv_save;
    private LoadDialog dialog;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoSetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_Info"));
        tv_gender.setText(getStringValue("CT_Gender"));
        rb_male.setText(getStringValue("CT_Male"));
        rb_female.setText(getStringValue("CT_Female"));
        tv_birthday.setHint(getStringValue("CT_Birthday"));
        et_country.setHint(getStringValue("CT_Country"));
        et_address.setHint(getStringValue("CT_ContactAddress"));
        tv_save.setText(getStringValue("COM_Save"));
        User user = YouRenPreferences.getUserInfo(this);
        // Any other sex value, including null or "0", leaves both buttons unchecked.
        if ("1".equals(user.getSex())) {
            rb_male.setChecked(true);
        } else if ("2".equals(user.getSex())) {
            rb_female.setChecked(true);
        }
        tv_birthday.setText(user.getBirthday());
        et_country.setText(user.getCountry());
        et_address.setText(user.getAddress());
        dialog = new LoadDialog(this);
    }

    @OnClick({R.id.tv_birthday, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_birthday:
                // The picker always opens on today's date, not on the stored birthday.
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // DatePicker months are 0-based, hence month + 1, so year 1990, month 2,
                        // day 7 becomes "1990-03-07". Locale.US keeps the digits ASCII whatever
                        // the device language.
                        tv_birthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void save() {
        // Gives "0" when neither button is checked, for example when the stored sex was neither 1
        // nor 2 and nothing was picked.
        final String sex = rb_male.isChecked() ? "1" : rb_female.isChecked() ? "2" : "0";
        // Neither trimmed nor checked, so an empty row sends an empty birthday.
        final String birthday = tv_birthday.getText().toString();
        // Country and address are trimmed, and empty values are allowed.
        final String country = et_country.getText().toString().trim();
        final String address = et_address.getText().toString().trim();
        dialog.show();
        LoginApi.setUserInfo(sex, birthday, country, address, new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> result) {
                dialog.dismiss();
                // Stores the final locals captured before the request, so the saved user matches
                // exactly what was sent even if the fields changed meanwhile.
                User user = YouRenPreferences.getUserInfo(UserInfoSetActivity.this);
                user.setSex(sex);
                user.setBirthday(birthday);
                user.setCountry(country);
                user.setAddress(address);
                YouRenPreferences.storeUserInfo(UserInfoSetActivity.this, user);
                NotificationsUtil.newShow(UserInfoSetActivity.this, getStringValue("COM_OperateSuccesful"));
                finish();
            }

            @Override
            public void onError(YRErrorCode error) {
                // On error nothing is stored and the screen stays open with the entered values.
                dialog.dismiss();
                NotificationsUtil.newShow(UserInfoSetActivity.this, error.getErrorMsg());
            }
        });
    }
}
