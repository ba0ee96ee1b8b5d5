/*
 * Entry screen that sends the user on to login. The isfirst extra decides three things: whether
 * the newest agreement is fetched on open and perhaps shown in a dialog, whether the login button
 * opens the login screen before closing, and whether leaving by back starts the main screen. The
 * dialog is kept in a field so onDestroy can dismiss it.
 */
package com.dalritro.blap.module.login.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.AgreementDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Agreement;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.DealInfoActivity;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;

/**
 * 注册/登录入口：欢迎语、"有账号请登录"和登录按钮，下方是用户协议。
 * 首次启动时（选完区域后，isfirst）先弹出最新的用户协议（还没同意过这一版时），
 * 登录页和返回键都回到首页。云端没有注册接口，所以这里只引导去登录。
 */
public class ResigerActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_deal)
    TextView tvDeal;

    /**
     * 首次启动：离开时回到首页
     */
    private boolean isfirst;
    /**
     * Null unless the dialog was actually shown; kept so onDestroy can dismiss it rather than
     * leave its window attached to a closed screen.
     */
    private AgreementDialog agreementDialog;

    public static void launch(Context context) {
        // The plain launch is the non-first case, where login just closes this screen and back
        // does not start the main screen.
        launch1(context, false);
    }

    public static void launch1(Context context, boolean isfirst) {
        Intent intent = new Intent(context, ResigerActivity.class);
        intent.putExtra("isfirst", isfirst);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resiger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isfirst = getIntent().getBooleanExtra("isfirst", false);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("LG_Register"));
        tbTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tvWelcome.setText(getStringValue("LG_Welcome"));
        tvHint.setText(getStringValue("MA_PleaseLoginIfHaveAccount"));
        tvLogin.setText(getStringValue("LG_Login"));
        tvDeal.setText(getStringValue("LG_PrivatePolicy"));
        if (isfirst) {
            showAgreement();
        }
    }

    /**
     * 和启动页一样：协议的发布时间和已同意的不同才弹出，同意后记下发布时间
     */
    private void showAgreement() {
        LoginApi.getCommonLastAgreement(new YRResultCallback<Agreement>() {
            @Override
            public void onSuccess(ResultCall<Agreement> resultCall) {
                Agreement agreement = resultCall.getData();
                // A closed screen, a missing agreement or a missing publish time shows nothing;
                // request errors are ignored as well.
                if (ActivityUtils.isActivityDestroy(ResigerActivity.this) || agreement == null || agreement.getPublishTime() == null) {
                    return;
                }
                YouRenPreferences.savePublishTime(agreement.getPublishTime());
                // A null accepted time counts as different, so the dialog is shown.
                if (!agreement.getPublishTime().equals(YouRenPreferences.getAgreementPublishTime())) {
                    agreementDialog = new AgreementDialog(ResigerActivity.this, 0.8f, agreement);
                    agreementDialog.show();
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
            }
        });
    }

    @OnClick({R.id.tv_login, R.id.tv_deal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Only the first-launch case opens the login screen here; in every case this
                // screen then closes.
                if (isfirst) {
                    LoginActivity.launch2(this, true);
                }
                // 从登录页点"注册"进来时，登录页还在下面
                finish();
                break;
            case R.id.tv_deal:
                DealInfoActivity.launch(this);
                break;
        }
    }

    private void back() {
        if (isfirst) {
            // On first launch the main screen is started before finishing, so leaving this screen
            // lands on the main screen.
            MainActivity.launch(this);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the same back() rule applies as for the toolbar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when the agreement was never shown, including every non-first launch.
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }
}
