/*
 * Shows a one-button notice that the account was signed in elsewhere; confirming it swaps in a
 * fresh session and sends the user to login. launch can start it from any Context because it adds
 * FLAG_ACTIVITY_NEW_TASK. initMyView fills the texts from LanguageParserTool and hides the title,
 * the cancel button and the divider, and neither the back key nor a touch outside closes the
 * notice. Tapping OK clears the logged-in flag at once and calls initSoft. On success, initSoft
 * stores the new session, clears WebView cookies, sends two broadcasts, closes the camera screen
 * and opens login.
 */
package com.dalritro.blap.module.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 账号其他地方登陆之后显示
 */
public class AccountLoginInOtherActivity extends Activity implements View.OnClickListener {
    TextView tv_title, tv_content, tv_cancel, tv_ok;
    RelativeLayout rt_dialog;
    View orderView;


    String msg = "";// 对话框提示消息


    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountLoginInOtherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the back key also blocked, the OK button is the only way out.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_dialog);
        initMyView();
    }

    private void initMyView() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        rt_dialog = (RelativeLayout) findViewById(R.id.rt_dialog);
        orderView = findViewById(R.id.orderView);

        // The title is hidden even though its text is set just below, so only the message shows.
        tv_title.setVisibility(View.GONE);

        tv_title.setText(LanguageParserTool.getInstance().
                getStringValue("COM_Notice"));
        msg = LanguageParserTool.getInstance().
                getStringValue("COM_TheSameAccountLoginInOtherPlace");

        tv_content.setText(msg);
        tv_cancel.setText(LanguageParserTool.getInstance().
                getStringValue("COM_Cancel"));
        tv_ok.setText(LanguageParserTool.getInstance().
                getStringValue("COM_Confirm"));

        // Hiding cancel and the divider leaves OK as the one visible action.
        tv_cancel.setVisibility(View.GONE);
        orderView.setVisibility(View.GONE);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // rt_dialog falls into the default case of onClick, so a tap on the backdrop is consumed
        // and does nothing.
        rt_dialog.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Runs only while tv_cancel is visible. It closes the main screen and opens login
            // without requesting a new session.
            case R.id.tv_cancel:
                DalriTroApplication.getInstance().destroyMainActivity();
                LoginActivity.launch(this);
                this.finish();
                break;
            case R.id.tv_ok:
                initSoft();
                // The flag is cleared as soon as OK is tapped, before initSoft answers, so it
                // stays false even if that request fails.
                YouRenPreferences.saveIsLogin(this, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initSoft() {
        LoginApi.initSoft(new YRResultCallback<Session>() {
            @Override
            public void onSuccess(ResultCall<Session> data) {
                // A successful reply with no session leaves the notice open, and the user can tap
                // OK again.
                if (data.getData() != null) {
                    Session session = data.getData();
                    YouRenPreferences.storeSession(AccountLoginInOtherActivity.this, session);

                    Intent loginIntent = new Intent();
                    loginIntent.setAction(BoLoUtils.SENT_LOGIN);
                    sendBroadcast(loginIntent);

                    // createInstance must run before CookieSyncManager.getInstance().sync() below,
                    // which otherwise throws; the returned reference itself is not used.
                    CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(AccountLoginInOtherActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();

                    Intent myContryIntent = new Intent();
                    myContryIntent.setAction(BoLoUtils.SENT_MYCONTRY_FINISH);
                    sendBroadcast(myContryIntent);
                    DalriTroApplication.getInstance().destroyCameraActivity();

                    LoginActivity.launch2(AccountLoginInOtherActivity.this, true);
                    // Finishing after the launch removes the notice from the back stack, so
                    // leaving login does not show it again.
                    AccountLoginInOtherActivity.this.finish();
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // On failure the notice stays and only a toast appears, shown through the
                // application context.
                NotificationsUtil.newShow(DalriTroApplication.getInstance(), errorCode.getErrorMsg());
            }
        });

    }

}
