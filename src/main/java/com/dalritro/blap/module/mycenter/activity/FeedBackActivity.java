/*
 * Shows the support phone and email from the stored session's system settings and hides each row
 * whose value is null or empty. The phone row leads to a confirmation screen that dials. The
 * feedback row opens the submit page, or the login page when nobody is logged in. The phone number
 * is kept in a field because onCreate reads it and onClick later passes it on.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.ui.BLToolbar;

/**
 * 服务与反馈：显示客服电话和邮箱（来自会话的 system 配置，没有的不显示），点电话可以拨打；
 * "问题反馈"打开提交页。没登录时先去登录，登录后（feed "2"）回到这里再打开提交页。
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    /**
     * Set only in onCreate from the session. It stays null when there is no session or system
     * block, and then the phone row is hidden and cannot be clicked.
     */
    private String phone;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_ServiceFeedback"));
        tvFeedback.setText(getStringValue("CT_ProblemFeedback"));
        // A local rather than a field, because only the display in onCreate uses it and the email
        // row takes no clicks.
        String email = null;
        Session session = YouRenPreferences.getSession(this);
        if (session != null && session.getSystem() != null) {
            phone = session.getSystem().getSuggestPhone();
            email = session.getSystem().getSuggestMail();
        }
        // Null and "" both hide the row, so a session whose suggestPhone is "" shows no phone
        // line.
        if (phone != null && !phone.isEmpty()) {
            tvPhone.setText(getStringValue("CT_FeedbackPhone") + ": " + phone);
        } else {
            tvPhone.setVisibility(View.GONE);
        }
        if (email != null && !email.isEmpty()) {
            tvEmail.setText(getStringValue("CT_FeedbackEmail") + ": " + email);
        } else {
            tvEmail.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_phone, R.id.tv_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // 确认框，确定后拨号
                LanguageDialogActivity.launch(this, "2", phone);
                break;
            case R.id.tv_feedback:
                if (DalriTroApplication.getLogin()) {
                    FeedSumbitActivity.launch(this);
                } else {
                    // 登录成功后 LoginActivity 会重新打开本页和提交页
                    LoginActivity.launch1(this, "2");
                    // Closes this page so that after login the newly opened copy is the only one
                    // on the stack.
                    finish();
                }
                break;
        }
    }
}
