/*
 * Shows the signed-in-elsewhere notice with cancel and OK buttons, and each way it closes ends at
 * the login screen. OK first logs out on the server and then runs the same steps as a tap on the
 * backdrop: it clears the logged-in flag, closes the main screen and requests a new session
 * through initSoft. Cancel goes straight to login. While the notice is up, the value saved by
 * saveIsInEgg is true. onDestroy clears both flags, and if the activity is destroyed without
 * finish it runs the closing steps itself.
 */
package com.dalritro.blap.module.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class AccountOutActivity extends Activity {

    @BindView(R.id.rt_dialog)
    RelativeLayout rt_dialog;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_ok)
    TextView tv_ok;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountOutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call and the
        // fullscreen flag come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_account_out);
        // Binding comes after setContentView so the generated binder can find the four views and
        // attach the click handler.
        ButterKnife.bind(this);
        // Set to true on every start of this dialog; onDestroy sets it back.
        YouRenPreferences.saveIsInEgg(this, true);

        // The labels come from LanguageParserTool at runtime, not from the layout.
        tv_content.setText(LanguageParserTool.getInstance().getStringValue("COM_TheSameAccountLoginInOtherPlace"));
        tv_cancel.setText(LanguageParserTool.getInstance().getStringValue("COM_Cancel"));
        tv_ok.setText(LanguageParserTool.getInstance().getStringValue("COM_Sure"));
    }

    /**
     * All three views share this handler, which branches on the id of the clicked view.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_ok, R.id.rt_dialog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel skips logout and initSoft, so no new session is stored; the main screen
                // closes and login opens.
                DalriTroApplication.getInstance().destroyMainActivity();
                LoginActivity.launch(this);
                this.finish();
                break;
            case R.id.tv_ok:
                // OK waits for the server logout. Only on success are the local flag cleared and a
                // new session requested; on error a toast shows and the notice stays open for
                // another try.
                LoginApi.logout(new YRResultCallback() {
                    @Override
                    public void onSuccess(ResultCall resultCall) {
                        YouRenPreferences.saveIsLogin(DalriTroApplication.getInstance(), false);
                        DalriTroApplication.getInstance().destroyMainActivity();
                        initSoft();
                    }

                    @Override
                    public void onError(YRErrorCode errorCode) {
                        NotificationsUtil.newShow(DalriTroApplication.getInstance(), errorCode.getErrorMsg());
                    }
                });
                break;
            // A tap on the backdrop runs the same local steps as a successful logout but sends no
            // logout request.
            case R.id.rt_dialog:
                YouRenPreferences.saveIsLogin(DalriTroApplication.getInstance(), false);
                DalriTroApplication.getInstance().destroyMainActivity();
                initSoft();

                break;
            default:
                break;
        }
    }

    /**
     * A rotation only recreates this notice. Otherwise the flags are cleared; login is launched and a
     * new session is requested only when the notice closes without one of the paths above, which
     * have done so before they finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returning early keeps both flags and avoids a second login launch while the recreated
        // instance takes over; that instance sets the egg flag again in onCreate.
        if (isChangingConfigurations()) {
            return;
        }

        YouRenPreferences.saveIsLogin(DalriTroApplication.getInstance(), false);
        YouRenPreferences.saveIsInEgg(DalriTroApplication.getInstance(), false);
        // isFinishing is true after any finish() in this class, including the one in initSoft, so
        // login is not opened a second time here.
        if (!isFinishing()) {
            DalriTroApplication.getInstance().destroyMainActivity();
            LoginActivity.launch(DalriTroApplication.getInstance());
            initSoft();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The end of the OK and background paths: a new session is stored, cookies are cleared, the
     * home screens close and login opens once. Errors are ignored without any message.
     */
    public void initSoft() {
        LoginApi.initSoft(new YRResultCallback<Session>() {
            @Override
            public void onSuccess(ResultCall<Session> data) {
                // With no session in the reply nothing happens, and the notice stays open.
                if (data.getData() != null) {
                    Session session = data.getData();
                    YouRenPreferences.storeSession(DalriTroApplication.getInstance(), session);

                    Intent loginIntent = new Intent();
                    loginIntent.setAction(BoLoUtils.SENT_LOGIN);
                    sendBroadcast(loginIntent);
                    // createInstance must run before CookieSyncManager.getInstance, which
                    // otherwise throws; removeAllCookie then drops every WebView cookie.
                    CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(DalriTroApplication.getInstance());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();

                    DalriTroApplication.getInstance().destroyMainActivity();
                    // Uses the application context rather than this activity, which may already be
                    // destroyed when initSoft was started from onDestroy.
                    LoginActivity.launch(DalriTroApplication.getInstance());
                    // Finishing makes isFinishing true, so the onDestroy that follows clears the
                    // flags but skips its own login launch.
                    AccountOutActivity.this.finish();
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
            }
        });
    }
}
