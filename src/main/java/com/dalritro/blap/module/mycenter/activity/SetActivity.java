/*
 * Settings hub: onCreate fills the labels, the current language name and the version text, and
 * shows the logout row only while logged in. A click opens the language list, starts a version
 * check, clears web cookies and Glide caches, or logs out. Logout is a chain where each step
 * starts from the previous callback: the server logout, then signOut, which clears local login
 * state and asks initSoft for a fresh session, then toLogin, which closes the main screen and
 * opens login. loadDialog spans the whole chain.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.UpdateDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.module.login.bean.Version;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YouRenSdkUtil;

/**
 * 设置：语言、检查新版本（显示当前版本号）、清除缓存，登录后还有退出登录。
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_language_name)
    TextView tvLanguageName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Shared by the version check and the logout chain; onDestroy dismisses it so it does not
     * outlive the window.
     */
    private LoadDialog loadDialog;
    /**
     * Stays null until a version check finds an update, which is why onDestroy checks it for null.
     */
    private UpdateDialog updateDialog;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CT_Setting"));
        loadDialog = new LoadDialog(this);
        tvLanguage.setText(getStringValue("CT_Languages"));
        tvLanguageName.setText(YouRenSdkUtil.getLanguageName(this, YouRenPreferences.getCurrentLanguage()));
        tvVersion.setText(getStringValue("CT_CheckNewVersion"));
        tvVersionName.setText(getStringValue("CT_CurrentVersion") + " " + YouRenSdkUtil.VERSION_NAME);
        tvClear.setText(getStringValue("CT_ClearCookies"));
        tvLogout.setText(getStringValue("CT_Logout"));
        // Read once here, so the row does not change if the login state changes while this screen
        // stays open.
        tvLogout.setVisibility(DalriTroApplication.getLogin() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.rl_language, R.id.rl_version, R.id.tv_clear, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_language:
                LanguageActivity.launch(this);
                break;
            case R.id.rl_version:
                checkVersion();
                break;
            case R.id.tv_clear:
                // 网页的 Cookie 和图片缓存；磁盘缓存只能在子线程清
                CookieManager.getInstance().removeAllCookies(null);
                Glide.get(this).clearMemory();
                // The background thread uses the application context, so it holds no reference to
                // this activity.
                final Context app = getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(app).clearDiskCache();
                    }
                }).start();
                // Shown immediately, possibly before the disk-cache thread has finished.
                NotificationsUtil.newShow(this, getStringValue("CT_ClearCompleted"));
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * 有新版本时弹更新框，"立即升级"打开下载地址；否则提示已是最新版本
     */
    private void checkVersion() {
        loadDialog.show();
        LoginApi.checkNewVersionLogo(new YRResultCallback<Version>() {
            @Override
            public void onSuccess(ResultCall<Version> resultCall) {
                // The request may finish after the user has left; returning early avoids touching
                // the dialogs of a destroyed activity.
                if (ActivityUtils.isActivityDestroy(SetActivity.this)) {
                    return;
                }
                loadDialog.dismiss();
                final Version version = resultCall.getData();
                // Anything other than the exact string "true" counts as up to date. For example,
                // "TRUE", a null flag or no data at all each show the newest-version notice.
                if (version == null || !"true".equals(version.getIsNeedUpdate())) {
                    NotificationsUtil.newShow(SetActivity.this, getStringValue("CT_NewestVersion"));
                    return;
                }
                updateDialog = new UpdateDialog(SetActivity.this, 0.8f, version.getSystemVersion(), version.getTitle(),
                        version.getContent(), version.getIsForce());
                updateDialog.show();
                updateDialog.setOnButtonClickListener(new UpdateDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        updateDialog.dismiss();
                        // which == 1 is the upgrade button. Any other button, or a missing or
                        // empty download URL, only closes the dialog.
                        if (which == 1 && version.getAndroidUrl() != null && !version.getAndroidUrl().isEmpty()) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getAndroidUrl())));
                        }
                    }
                });
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (ActivityUtils.isActivityDestroy(SetActivity.this)) {
                    return;
                }
                loadDialog.dismiss();
                NotificationsUtil.newShow(SetActivity.this, errorCode.getErrorMsg());
            }
        });
    }

    /**
     * 退出登录：通知服务器（失败也照样退出本地登录），清掉账号和登录状态，换一个新会话，
     * 关闭首页后打开登录页（返回时回到未登录的首页）
     */
    private void logout() {
        loadDialog.show();
        LoginApi.logout(new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> resultCall) {
                signOut();
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                signOut();
            }
        });
    }

    private void signOut() {
        // Local login state is cleared synchronously before the new-session request, so it is
        // already logged out whichever way initSoft ends.
        YouRenPreferences.cleanAccount(this);
        YouRenPreferences.saveIsLogin(this, false);
        YouRenPreferences.saveIsLoginJava(this, false);
        IMService.stopService();
        CookieManager.getInstance().removeAllCookies(null);
        LoginApi.initSoft(new YRResultCallback<Session>() {
            @Override
            public void onSuccess(ResultCall<Session> resultCall) {
                if (resultCall.getData() != null) {
                    // Stored through the application instance, which stays valid even if this
                    // activity is gone by then. Null data leaves the stored session as it was.
                    YouRenPreferences.storeSession(DalriTroApplication.getInstance(), resultCall.getData());
                }
                toLogin();
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                toLogin();
            }
        });
    }

    private void toLogin() {
        // The dialog is dismissed only while the window still exists; if the activity is already
        // destroyed, onDestroy has dismissed it.
        if (!ActivityUtils.isActivityDestroy(this)) {
            loadDialog.dismiss();
        }
        DalriTroApplication.getInstance().destroyMainActivity();
        LoginActivity.launch2(this, true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers a version or logout request still running when the screen closes.
        loadDialog.dismiss();
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }
}
