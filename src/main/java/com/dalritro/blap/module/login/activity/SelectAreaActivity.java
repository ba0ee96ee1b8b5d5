/*
 * Lets the user pick a service region, then starts an app session for it. initView sets the
 * localized labels and opens the region list. onClick toggles that list and records the tapped
 * region in area and selectedArea; on the enter button it saves the region and calls initSoft.
 * initSoft stores the returned session and reconciles the current language, then checkVersion
 * chooses between an update dialog and launching ResigerActivity. The loading dialog stays up
 * across both requests and is closed by dismissDialog once a result arrives, and isDestroy, set in
 * onDestroy, keeps late network callbacks from opening dialogs.
 */
package com.dalritro.blap.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.dialog.UpdateDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.module.login.bean.Version;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;

public class SelectAreaActivity extends BaseActivity {
    @BindView(R.id.tv_area)
    TextView mTvArea;

    /**
     * Shows the name of the chosen region, or the select prompt until one is picked.
     */
    @BindView(R.id.chance_show)//国际及地区
            TextView chance_show;
    /**
     * Toggle for the region list ll; its selected state mirrors whether the list is open.
     */
    @BindView(R.id.chance)//国际及地区
            TextView chance;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.china)
    TextView china;//中国
    @BindView(R.id.asia)
    TextView asia;//亚洲
    @BindView(R.id.america)
    TextView america;//美洲
    @BindView(R.id.europe)
    TextView europe;//欧洲
    @BindView(R.id.view_g)
    View view_g;
    @BindView(R.id.login)
    TextView login;//登录
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.vw_china)
    View vwChina;
    @BindView(R.id.vw_asia)
    View vwAsia;
    private LoadDialog loadDialog;
    /**
     * 0 means nothing has been picked yet; the enter button refuses to proceed while it stays 0.
     */
    private int area = 0; //1.中国，2，亚洲，3，美洲，4.欧洲
    /**
     * Checked by both showPopuWin overloads so that callbacks arriving after onDestroy open no
     * dialog.
     */
    private boolean isDestroy = false;
    private UpdateDialog updateDialog;

    /**
     * Created on first use and reused by later timeout prompts.
     */
    private SelectDialog mRunTimeDialog;


    public static void launch(Context context) {
        Intent intent = new Intent(context, SelectAreaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the bound view fields, so it has to run after super.onCreate.
        initView();
    }


    private void initView() {
        background.setBackgroundResource(R.drawable.index_szdqbj);

        loadDialog = new LoadDialog(this);
        setStringValue("LG_Area", mTvArea);
        setStringValue("LG_CN", china);
        setStringValue("LG_Asia", asia);
        setStringValue("LG_US", america);
        setStringValue("CT_Europe", europe);
        setStringValue("COM_PleaseSelect", chance_show);
        setStringValue("COM_EnterAPP", login);

        // The list starts open with chance selected, which matches the onClick toggle where
        // selected means open.
        isDestroy = false;
        ll.setVisibility(View.VISIBLE);

        chance.setVisibility(View.VISIBLE);
        chance.setSelected(true);

        //按版本标识调整区域显示
        if ("30".equals("30") || "30".equals
                ("31")) {
            // As written, the first test holds, so the China entry and its divider are hidden.
            // Neither the 45 nor the 46 test below matches, so the else branch keeps the standard
            // label order.
            china.setVisibility(View.GONE);
            vwChina.setVisibility(View.GONE);
        }
        if ("30".equals
                ("45")) {
            china.setVisibility(View.GONE);
            asia.setVisibility(View.GONE);
            vwChina.setVisibility(View.GONE);
            vwAsia.setVisibility(View.GONE);
        } else if ("30".equals
                ("46")) {
            // This branch would show the labels rotated, and onClick applies the same rotation, so
            // each tapped view still saves the region its label names; for example china would
            // show the Europe label and save "EU".
            setStringValue("CT_Europe", china);
            setStringValue("LG_US", asia);
            setStringValue("LG_CN", america);
            setStringValue("LG_Asia", europe);
        } else {
            setStringValue("LG_CN", china);
            setStringValue("LG_Asia", asia);
            setStringValue("LG_US", america);
            setStringValue("CT_Europe", europe);
        }
        setStringValue("LG_Area", mTvArea);
        setStringValue("COM_PleaseSelect", chance_show);
        setStringValue("COM_EnterAPP", login);
    }

    /**
     * 区域标识选择
     */
    String selectedArea = "CN";

    /**
     * Region taps share one pattern: record area, close the list, copy the tapped label into
     * chance_show and set the two-letter code. For example, tapping europe in the standard layout
     * gives area 4, shows the Europe label and sets selectedArea to "EU".
     */
    @OnClick({R.id.chance, R.id.china, R.id.asia, R.id.america, R.id.europe, R.id.login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chance:
                if (chance.isSelected()) {
                    ll.setVisibility(View.GONE);
                    chance.setSelected(false);
                } else {
                    chance.setSelected(true);
                    ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.login:
                // area becomes nonzero only through a region tap, which also overwrites
                // selectedArea, so the default "CN" is never what gets saved here.
                if (area == 0) {
                    NotificationsUtil.newShow(SelectAreaActivity.this, getStringValue("LG_SelectRegion"));
                } else {
                    // Disabled so repeated taps can't start parallel requests; both initSoft
                    // callbacks enable it again.
                    login.setClickable(false);
                    YouRenPreferences.saveSelectArea(SelectAreaActivity.this, selectedArea);
                    initSoft();
                }
                break;
            case R.id.china:
                area = 1;

                ll.setVisibility(View.GONE);
                chance.setSelected(false);
                if ((("30".equals("46")))) {
                    setStringValue("CT_Europe", chance_show);
                    selectedArea = "EU";
                } else {
                    setStringValue("LG_CN", chance_show);
                    selectedArea = "CN";
                }
                break;
            case R.id.asia:
                area = 2;
                ll.setVisibility(View.GONE);
                chance.setSelected(false);
                if ((("30".equals("46")))) {
                    setStringValue("LG_US", chance_show);
                    selectedArea = "NA";
                } else {
                    setStringValue("LG_Asia", chance_show);
                    selectedArea = "AS";
                }
                break;
            case R.id.america:
                area = 3;
                ll.setVisibility(View.GONE);
                chance.setSelected(false);

                if ((("30".equals("46")))) {
                    setStringValue("LG_CN", chance_show);
                    selectedArea = "CN";
                } else {
                    setStringValue("LG_US", chance_show);
                    selectedArea = "NA";
                }
                break;
            case R.id.europe:
                area = 4;
                ll.setVisibility(View.GONE);
                chance.setSelected(false);

                if ((("30".equals("46")))) {
                    setStringValue("LG_Asia", chance_show);
                    selectedArea = "AS";
                } else {
                    setStringValue("CT_Europe", chance_show);
                    selectedArea = "EU";
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, then requests a session. When data comes back, the session is
     * stored and the language is checked before checkVersion runs. Empty data only closes the
     * dialog, which leaves the user on this screen to try again. An error shows a toast and then
     * the timeout prompt, whose buttons close the screen.
     */
    public void initSoft() {

        // The destroy check keeps the dialog from being shown on a finishing activity.
        if (loadDialog != null && !ActivityUtils.isActivityDestroy(this)) {
            loadDialog.show();
        }
        LoginApi.initSoft(new YRResultCallback<Session>() {
            @Override
            public void onSuccess(ResultCall<Session> result) {
                YRLog.e("接口返回成功", "接口返回成功 ");
                login.setClickable(true);
                if (result.getData() != null) {
                    Session session = result.getData();
                    YouRenPreferences.storeSession(SelectAreaActivity.this, session);
                    YouRenPreferences.saveFirstMessage(SelectAreaActivity.this, "1.6.12", false);
                    //判断接口返回的语言列表中是否包含当前语言
                    String ss = session.getSystem().getShowLanguage();
                    // This local ll shadows the region list field for the rest of the callback.
                    // Example for the check below: a showLanguage of "en,zh-CN" splits into en and
                    // zh-CN, so a current code of zh is not found and the default language is
                    // stored instead, while zh-CN would be kept.
                    String ll = YouRenPreferences.getCurrentLanguage();

                    // The returned string is split into whole language codes, and the current
                    // code counts as supported only if it equals one of them. If it is not
                    // found, the server default language replaces the current one.
                    if (!Arrays.asList(ss.split("[^A-Za-z0-9_-]+")).contains(ll)) {
                        // Both branches rewrite the cached Language object's code, so the stored
                        // Language always matches the code kept as current.
                        YouRenPreferences.saveCurrentLanguage(session.getSystem().getDefaultLanguage());
                        //缓存语言
                        Language language = YouRenPreferences.getLanguage(SelectAreaActivity.this);
                        //设置默认语言
                        language.setLanguageCode(session.getSystem().getDefaultLanguage());
                        YRLog.e("保存当前语言", "SelectAreaActivity  session.getSystem().getDefaultLanguage()=" + session.getSystem().getDefaultLanguage());
                        YouRenPreferences.storeLanguage(SelectAreaActivity.this, language);
                    } else {
                        Language language = YouRenPreferences.getLanguage(SelectAreaActivity.this);
                        language.setLanguageCode(ll);
                        YRLog.e("保存当前语言", "SelectAreaActivity  language=" + ll);
                        YouRenPreferences.storeLanguage(SelectAreaActivity.this, language);

                    }

                    // The loading dialog stays visible here; checkVersion's callbacks close it.
                    checkVersion();
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void onError(YRErrorCode result) {
                login.setClickable(true);
                dismissDialog();
                NotificationsUtil.newShow(SelectAreaActivity.this, result.getErrorMsg());
                // The toast carries the server message, and the dialog then offers a single
                // confirm button that ends this screen.
                showPopuWin(getStringValue("COM_NetworkTimedOut"));
            }
        });
    }


    /**
     * 网络超时 提示框
     */
    public void showPopuWin(String content) {

        // The dialog is not cancelable, so the user leaves only through a button, and both button
        // codes dismiss it and finish the activity.
        if (isDestroy) {
            return;
        }
        if (mRunTimeDialog == null) {
            mRunTimeDialog = new SelectDialog(this, 0.8f);
        }
        mRunTimeDialog.show();
        //隐藏左按钮
        mRunTimeDialog.setSinleButton(true);
        mRunTimeDialog.setRightViewText(getStringValue("COM_Sure"));
        mRunTimeDialog.setinistView(content);
        mRunTimeDialog.setCancelable(false);
        mRunTimeDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int button) {
                switch (button) {
                    case 0://退出
                        mRunTimeDialog.dismiss();
                        finish();
                        break;
                    case 1:

                        mRunTimeDialog.dismiss();
                        finish();
                        break;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs are dismissed so they don't outlive the window. isDestroy is set last, and
        // showPopuWin checks it for callbacks that land afterwards.
        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
        }

        if (mRunTimeDialog != null) {
            if (mRunTimeDialog.isShowing()) {
                mRunTimeDialog.dismiss();
            }
            mRunTimeDialog = null;

        }
        isDestroy = true;
    }

    private String downLanguageCode = "";
    private String downLanguageUrl = "";

    /**
     * 检测新版本,更新LOGO
     */
    public void checkVersion() {
        // Runs only after initSoft has stored the session. If isNeedUpdate equals the string
        // "true", the update dialog is shown. Any other value, empty data or an error closes the
        // loading dialog and goes straight to ResigerActivity, finishing this screen.
        LanguageParserTool.getInstance().subStringLanguage();

        LoginApi.checkNewVersionLogo(new YRResultCallback<Version>() {
            @Override
            public void onSuccess(ResultCall<Version> result) {
                dismissDialog();
                if (result.getData() != null) {
                    // The comparison is on strings, so a null value or one such as "false" counts
                    // as no update.
                    if (result.getData().getIsNeedUpdate() != null && result.getData().getIsNeedUpdate().equals("true")) {
                        showPopuWin(result.getData());
                    } else {

                        ResigerActivity.launch1(SelectAreaActivity.this, true);
                        finish();
                    }
                } else {
                    ResigerActivity.launch1(SelectAreaActivity.this, true);
                    finish();
                }
            }

            @Override
            public void onError(YRErrorCode result) {
                dismissDialog();
                ResigerActivity.launch1(SelectAreaActivity.this, true);
                finish();

            }
        });
    }

    /**
     * 版本更新提示框
     */
    public void showPopuWin(final Version version) {

        if (isDestroy) {
            return;
        }
        // Each call builds a new UpdateDialog and replaces the field, passing the force flag
        // through to the dialog.
        updateDialog = new UpdateDialog(this, 0.8f, version.getSystemVersion(), version.getTitle(), version.getContent(), version.getIsForce());
        updateDialog.show();
        updateDialog.setCancelable(false);
        updateDialog.setOnButtonClickListener(new UpdateDialog.OnButtonClickListener() {
            @Override
            public void onClick(int button) {
                switch (button) {
                    case 0:
                        // Button 0 in both branches, and button 1, end in ResigerActivity plus
                        // finish. When the force flag is not "false", the dialog is dismissed only
                        // after finish has been requested.
                        if (version.getIsForce().equals("false")) {
                            updateDialog.dismiss();
                            ResigerActivity.launch1(SelectAreaActivity.this, true);
                            finish();

                        } else {
                            ResigerActivity.launch1(SelectAreaActivity.this, true);
                            finish();
                            updateDialog.dismiss();
                        }
                        break;
                    case 1:
                        updateDialog.dismiss();
                        ResigerActivity.launch1(SelectAreaActivity.this, true);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Shared by both request paths; dismissal is skipped once the activity counts as destroyed.
     */
    public void dismissDialog() {
        if (loadDialog != null && !ActivityUtils.isActivityDestroy(this)) {
            loadDialog.dismiss();
        }
    }


}
