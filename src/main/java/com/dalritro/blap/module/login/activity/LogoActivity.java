/*
 * Runs the splash screen and the startup chain that ends in MainActivity. After a one-second
 * MyCount timer, network calls run one after another, each started from the previous call's
 * callback: session and language setup (initSoft, dowonLanguage), the version check
 * (checkVersion), auto-login with the stored account (logoLaunch), then the user profile refresh
 * (getUserInfo). When the activity is not its task's root and was started from the launcher, it
 * skips all of that. Instead it reads push extras, fetches robot info, opens the matching robot
 * screen and finishes. The deviceId, pushType, clearId and error fields carry parsed push data
 * into those asynchronous callbacks. LogoBroadCast lets the update flow resume the chain, and
 * isDestroy stops dialogs from appearing after the activity is destroyed.
 */
package com.dalritro.blap.module.login.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.AgreementDialog;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.dialog.UpdateDialog;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.devicecontrol.activity.CleanWindowRobotActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapDetailActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.Control;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.deviceinfor.bean.Value;
import com.dalritro.blap.module.deviceinfor.utils.CorrectTimeUtils;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.module.laser.activity.JMapDetailActivity;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.module.login.bean.Agreement;
import com.dalritro.blap.module.login.bean.AllData;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.login.bean.Version;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.EmptyMapRobotActivity;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.PixTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BaonaUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.InstanceID;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Splash activity that owns the startup chain. Each step hands control to the next only from a
 * network callback, so nothing here blocks the UI thread while waiting.
 */
public class LogoActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches before reading the "isNotUpdate" extra.
     */
    public static final int REQUEST_CODE_UPDATE = 6;
    ImageView iv_logo;
    /**
     * Compared in onRequestPermissionsResult. A single granted result for this code recomputes
     * YouRenSdkUtil.IMEI if it is empty and stores it again.
     */
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 7;
    /**
     * Set false on the task-root path in onCreate and true in onDestroy. Both showPopuWin
     * overloads return at once when it is true, so late network callbacks cannot open a dialog on
     * a dead window.
     */
    private boolean isDestroy = false;
    /**
     * Splash timer. It is created only on the task-root path, which is why onDestroy checks it for
     * null before cancelling.
     */
    MyCount myCount;
    /**
     * Registered in initMyView only on the task-root path; the null check in onDestroy keeps the
     * other paths from unregistering a receiver that was never registered.
     */
    LogoBroadCast logoBroadCast;
    /**
     * Created once on first use and reused by later showPopuWin(String, boolean) calls. onDestroy
     * drops the reference.
     */
    private SelectDialog mRunTimeDialog;
    /**
     * Progress dialog shown by initSoft and hidden through dismissDialog when a step ends or
     * fails.
     */
    private LoadDialog loadDialog;
    /**
     * Built anew for every version prompt. onDestroy dismisses it if it is still showing and
     * clears it.
     */
    private UpdateDialog updateDialog;
    /**
     * Read once in onCreate from preferences. It picks the system language rather than the saved
     * one in dowonLanguage, and sends first installs to SelectAreaActivity instead of the version
     * check.
     */
    boolean isFirst = false;
    private boolean isFinishMain = false;
    /**
     * User id from the login response. getUserInfo falls back to it when the profile response has
     * no id.
     */
    String userId = "";
    /**
     * startLoginTime is stamped just before the login request in logoLaunch.
     */
    Long startLoginTime, endLoginTime;
    private boolean isLaunchMain = false;
    private String downLanguageCode = "";
    private String downLanguageUrl = "";
    /**
     * Target robot id taken from the "control" push extra. While it stays empty, no robot lookup
     * is made.
     */
    String deviceId = "";
    /**
     * These four fields are filled from the "value" push extra. They are fields rather than locals
     * because the anonymous robot-info callbacks read them after the parsing method has returned.
     */
    String errorCode = "";
    String errorCodeId = "";
    String pushType = "";
    String clearId = "";
    /**
     * Language requested by dowonLanguage. Its callback stores the downloaded pack under this code
     * and compares it with the code the server returns; dowonDefaultLanguage compares against it
     * too.
     */
    String languageCode = "";


    /**
     * Starts the activity with NEW_TASK so any Context can call this. A name of "1" makes onCreate
     * treat the start as a language-change restart and go straight to MainActivity.
     */
    public static void launch(Context context, String name) {
        Intent intent = new Intent(context, LogoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the window's default background so that only the splash layout is drawn.
        getWindow().setBackgroundDrawable(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // Runs after setContentView because initWindows reads the first child of the content view.
        initWindows();
        // Not being the task root means the app's task already exists. Only a launcher MAIN intent
        // is handled here; any other non-root start reaches the later isTaskRoot check and
        // finishes.
        if (!isTaskRoot()) {
            //判断当前activity是不是所在任务栈的根
            if (getIntent() != null) {
                String action = getIntent().getAction();
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    // Push extras are acted on only while DalriTroApplication reports a login.
                    // Otherwise the activity just finishes below.
                    if (DalriTroApplication.getLogin()) {
                        StringBuilder sb = new StringBuilder();
                        Bundle bundle = getIntent().getExtras();
                        if (bundle != null) {
                            // Each extra key is examined. "control" supplies deviceId and "value"
                            // supplies the push fields; every key and value is also appended to
                            // the log text.
                            Set<String> keys = getIntent().getExtras().keySet();
                            for (String key : keys) {
                                Object value = getIntent().getExtras().get(key);
                                YRLog.e("谷歌推送======", sb.toString());
                                if (key.equals("control")) {
                                    // The extra's string form is parsed as JSON with fastjson into
                                    // a Control; only its target id is used.
                                    Control control = JSONObject.parseObject(value.toString(), Control.class);
                                    deviceId = control.getTargetId();
                                    YRLog.e("谷歌推送======", deviceId + "pushType" + pushType + "clearId" + clearId + "errorCodeId" + errorCodeId + "errorCode" + errorCode);
                                }
                                if (key.equals("value")) {
                                    sb.append(value);
                                    YRLog.e("谷歌推送ssssssssssssss", sb.toString());
                                    // The "value" extra is parsed as JSON into a Value bean. Its
                                    // push type, clear id, error record id and error code are
                                    // copied into fields for the callback.
                                    Value valueBean = JSONObject.parseObject(value.toString(), Value.class);
                                    pushType = valueBean.getPushType();
                                    clearId = valueBean.getClearId();
                                    errorCodeId = valueBean.getErrRecordId();
                                    errorCode = valueBean.getErrorCode();
                                }
                                sb.append(key + "-------" + value + "\n");
                            }
                            YRLog.e("谷歌推送======", sb.toString());
                            //这里做一些判空处理，然后做一些界面逻辑就ok了
                            if (deviceId != null && !deviceId.isEmpty()) {
                                // Looks the robot up in the cached
                                // DalriTroApplication.robotInfoList. A robot that is not cached,
                                // or that lacks an IP or port, gets no lookup, so no screen opens
                                // for it.
                                for (final RobotInfoData dataArray : DalriTroApplication.robotInfoList) {
                                    if (deviceId.equals(dataArray.getDeviceId())) {
                                        if (dataArray.getDeviceIp() != null && dataArray.getDevicePort() != null) {
                                            // Copied into a final local so the anonymous callback
                                            // can pass the cached auth code to the error screens.
                                            final String authCodeP = dataArray.getAuthCode();
                                            YRLog.e("谷歌推送", "点击了Baole通知栏deviceId=" + deviceId);
                                            String requestInfo = " DalritroApplication 点击通知栏userId=" + YouRenPreferences.getUserId(LogoActivity.this) + "   type 1故障推送  2工作开始  3工作结束 type=" + pushType;
                                            // CorrectTimeUtils.setTime is handed the cached auth
                                            // code, device id, IP and port before the robot info
                                            // request is sent.
                                            CorrectTimeUtils.setTime(authCodeP, deviceId, dataArray.getDeviceIp(), dataArray.getDevicePort());
                                            // The request is asynchronous. finish() below runs
                                            // before the callback, and the callback still uses
                                            // this activity as the Context for the screen it
                                            // launches.
                                            DeviceInforApi.getRobotInfo(requestInfo, deviceId, new YRResultCallback<RobotInfo>() {
                                                @Override
                                                public void onSuccess(ResultCall<RobotInfo> resultCall) {
                                                    // Data, robot and modules must all be non-null,
                                                    // otherwise no screen opens. Every branch below
                                                    // dereferences modules.
                                                    if (resultCall.getData() != null && resultCall.getData().getRobot() != null && resultCall.getData().getRobot().getModules() != null) {
                                                        RobotInfo info = resultCall.getData();
                                                        // Routing by pushType. "100" and "101" first send a
                                                        // robot whose inModel is null or "906" to
                                                        // CleanWindowRobotActivity, and one whose map is
                                                        // null or "0" to EmptyMapRobotActivity. Otherwise
                                                        // radar "1" picks the laser screen. Example: "101"
                                                        // with inModel "900", map "1" and radar "0" opens
                                                        // MapDetailActivity with clearId and "3". Any other
                                                        // pushType value opens nothing.
                                                        switch (pushType) {
                                                            case "100"://工作开始
                                                                if (info.getRobot().getModules().getInModel() == null || info.getRobot().getModules().getInModel().equals("906"))//擦窗机器人
                                                                {
                                                                    CleanWindowRobotActivity.launch(LogoActivity.this, info);
                                                                } else {
                                                                    if (info.getRobot().getModules().getMap() == null || info.getRobot().getModules().getMap().equals("0"))//空地图机器人
                                                                    {
                                                                        EmptyMapRobotActivity.start(LogoActivity.this, info);
                                                                    } else {
                                                                        if (info != null && info.getRobot() != null) {
                                                                            if (info.getRobot().getModules().getRadar() != null && info.getRobot().getModules().getRadar().equals("1")) {
                                                                                //激光地图
                                                                                MapLaserActivity.launch(LogoActivity.this, info);

                                                                            } else {
                                                                                //普通地图
                                                                                MapOrdinaryActivity.launch(LogoActivity.this, info);
                                                                            }

                                                                        }
                                                                    }
                                                                }

                                                                break;
                                                            case "101"://工作结束
                                                                if (info.getRobot().getModules().getInModel() == null || info.getRobot().getModules().getInModel().equals("906"))//擦窗机器人
                                                                {
                                                                    CleanWindowRobotActivity.launch(LogoActivity.this, info);
                                                                } else {
                                                                    if (info.getRobot().getModules().getMap() == null || info.getRobot().getModules().getMap().equals("0"))//空地图机器人
                                                                    {
                                                                        EmptyMapRobotActivity.start(LogoActivity.this, info);
                                                                    } else {
                                                                        if (info != null && info.getRobot() != null) {
                                                                            if (info.getRobot().getModules().getRadar() != null && info.getRobot().getModules().getRadar().equals("1")) {
                                                                                //激光地图
                                                                                JMapDetailActivity.launch(LogoActivity.this, clearId, "3");

                                                                            } else {
                                                                                //普通地图
                                                                                MapDetailActivity.launch(LogoActivity.this, clearId, "3", info.getRobot().getRobotModel());
                                                                            }

                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            case "102"://故障
                                                                YRLog.e("谷歌推送", "点击了Baole通知栏deviceId=" + deviceId);
                                                                // For "102", if either errorCode or errorCodeId is
                                                                // null or empty, the error list opens using the
                                                                // cached IP and port. Only when both are present
                                                                // does the single error record open.
                                                                if (errorCode == null || errorCode.equals("") || errorCodeId == null || errorCodeId.equals("")) {
                                                                    GetRobotErrorsListActivity.launch(LogoActivity.this, deviceId, authCodeP, dataArray.getDeviceIp(), dataArray.getDevicePort());
                                                                } else {//跳转错误详细
                                                                    GetRobotErrorInfoActivity.launch(LogoActivity.this, errorCode, deviceId, authCodeP, errorCodeId);
                                                                }
                                                                break;
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(YRErrorCode yrErrorCode) {

                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached on every launcher relaunch, whether or not a robot screen will open,
                    // so a second splash never stays on top of the running task.
                    finish();
                    return;
                }
            }
        }

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        if ("30".equals("16"))
            iv_logo.setVisibility(View.VISIBLE);

        // Created before any network step, so initSoft and dismissDialog always find it on the
        // task-root path.
        loadDialog = new LoadDialog(LogoActivity.this);

        //初始化判断是否更了语言  默认当前没有修改语言
        YouRenPreferences.saveIsNowSetLanguage(LogoActivity.this,false);

        // A "type" of "1" comes from launch() after a language change. The flag is saved as true
        // and MainActivity opens directly, without login or language download.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("1")) {
            isFinishMain = true;
            YouRenPreferences.saveIsNowSetLanguage(LogoActivity.this,true); //重启确定修改了语言
            MainActivity.launch(LogoActivity.this);
            finish();
        } else {
            isFinishMain = false;
            // First real start of the task: it resets state and runs the timed startup chain.
            if (isTaskRoot()) {
                isFirst = YouRenPreferences.getFirstMessage(this, "1.6.12");
                // Both login flags are cleared here, so they turn true again only once
                // logoLaunch's login succeeds.
                YouRenPreferences.saveIsLogin(LogoActivity.this, false);
                YouRenPreferences.saveIsLoginJava(LogoActivity.this, false);
                // The value from InstanceID.id is kept both in YouRenSdkUtil.IMEI and in
                // preferences.
                YouRenSdkUtil.IMEI = InstanceID.id(LogoActivity.this);
                YRLog.e("获取设备标识码", YouRenSdkUtil.IMEI);
                YouRenPreferences.saveImei(LogoActivity.this, YouRenSdkUtil.IMEI);
                isDestroy = false;
                // The LOGO_UPDATE receiver is registered before the timer starts, so the update
                // flow's broadcasts can steer the chain.
                initMyView();
                setWNH();
                // 1000 ms total with a 1000 ms interval: onTick is empty, and onFinish after about
                // one second starts the network chain.
                myCount = new MyCount(1000, 1000);
                myCount.start();
            } else {
                // A non-root start that is not a launcher MAIN intent just closes.
                finish();
                return;
            }
        }
    }

    /**
     * Registers LogoBroadCast for BoLoUtils.LOGO_UPDATE. It must stay paired with the
     * unregisterReceiver call in onDestroy.
     */
    public void initMyView() {
        logoBroadCast = new LogoBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.LOGO_UPDATE);
        registerReceiver(logoBroadCast, intentFilter);
    }

    /**
     * 功能：获取屏幕分辨率宽高
     */
    private void setWNH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;// 获取屏幕分辨率宽度
        DalriTroApplication._HIEGH = dm.heightPixels;
        DalriTroApplication._WIDTH = w_screen;
        DalriTroApplication.SCREEN_SIZE = dm.widthPixels;
        // Dividing by the float 720f keeps the fraction. A width of 1000 gives about 1.389, where
        // integer division would give 1.
        DalriTroApplication.SCALE = DalriTroApplication.SCREEN_SIZE / 720f;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YRLog.e("销毁", "LogoActivity");
        isFinishMain = false;
        // Dismissing the update dialog before the window is gone avoids a leaked-window error.
        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }
        // Cancelling the timer keeps onFinish from starting network calls after destruction. The
        // receiver is unregistered only when initMyView registered it.
        if (!isFinishMain) {
            if (myCount != null) {
                myCount.cancel();
            }
            if (logoBroadCast != null)
                unregisterReceiver(logoBroadCast);

            mRunTimeDialog = null;
            // Blocks showPopuWin calls from callbacks that finish after destruction.
            isDestroy = true;

        }
        if (loadDialog != null)
            loadDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YRLog.e("回调的isFinish", "111");

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_UPDATE) {
            String isFinish = data.getStringExtra("isNotUpdate");
            YRLog.e("回调的isFinish222", isFinish);
            if (isFinish.equals("true")) {
                logoLaunch();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so its callbacks run, then handles this
        // activity's own request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, LogoActivity.this);

        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Only a single result that is a grant counts. The stored value is recomputed only
            // when it is empty.
            if (grantResults.length == 1 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.isEmpty(YouRenSdkUtil.IMEI)) {
                    YouRenSdkUtil.IMEI = InstanceID.id(LogoActivity.this);
                }
                YouRenPreferences.saveImei(LogoActivity.this, YouRenSdkUtil.IMEI);
                YRLog.e("申请获取设备标识码权限主动回调", YouRenSdkUtil.IMEI);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(); //结束程序
        }
        return false;
    }

    /**
     * Asks the server whether an update is needed. Only the string "true" shows the update dialog;
     * any other value, missing data or an error goes on to logoLaunch, so a failing version check
     * never stops startup.
     */
    public void checkVersion() {
        LoginApi.checkNewVersionLogo(new YRResultCallback<Version>() {
            @Override
            public void onSuccess(ResultCall<Version> resultCall) {
                if (resultCall.getData() != null && resultCall.getData().getIsNeedUpdate() != null) {
                    if (resultCall.getData().getIsNeedUpdate().equals("true")) {
                        showPopuWin(resultCall.getData());
                        // The loading dialog is hidden after the update dialog is shown, so the
                        // two are not visible together.
                        dismissDialog();
                    } else {
                        logoLaunch();
                    }
                } else {
                    logoLaunch();
                }
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
                logoLaunch();
            }
        });
    }

    /**
     * Shows the loader and fetches the session. On success it stores the session, settles the
     * current language, then either downloads a language pack or moves on to the version check.
     * Missing data or an error shows a retry dialog whose confirm button calls initSoft again.
     */
    public void initSoft() {
        // ActivityUtils.isActivityDestroy stops the loader from being shown on a destroyed
        // activity.
        if (loadDialog != null && !ActivityUtils.isActivityDestroy(LogoActivity.this)) {
            loadDialog.show();
        }
        LoginApi.initSoft(new YRResultCallback<Session>() {
            @Override
            public void onSuccess(ResultCall<Session> resultCall) {
                if (resultCall.getData() != null) {
                    Session session = resultCall.getData();
                    //根据服务端参数决定debug日志是否打印
                    if (session != null && session.getSoft() != null && "1".equals(session.getSoft().getLg())) {
                        LOGClientManger.getInstance().setIntercept(false);
                    }
                    YouRenPreferences.storeSession(LogoActivity.this, session);
                    String showLanguage = session.getSystem().getShowLanguage();
                    String language = YouRenPreferences.getCurrentLanguage();
                    // The supported list is split on runs of characters other than letters,
                    // digits, "_" and "-". Example: "en,zh_CN|fr" gives [en, zh_CN, fr]. A current
                    // language "de" is not in it, so the server's default language replaces it;
                    // "fr" would be kept.
                    if (!Arrays.asList(showLanguage.split("[^A-Za-z0-9_-]+")).contains(language)) {
                        //默认当前语言不是必须加载的语言
                        YouRenPreferences.saveCurrentLanguage(session.getSystem().getDefaultLanguage());
                        //初次设置当前语言环境
                        Language languageData = YouRenPreferences.getLanguage(LogoActivity.this);
                        languageData.setLanguageCode(session.getSystem().getDefaultLanguage());
                        YRLog.e("保存当前语言", "LogoActivity" + "  session.getSystem().getDefaultLanguage()=" + session.getSystem().getDefaultLanguage());
                        YouRenPreferences.storeLanguage(LogoActivity.this, languageData);
                    } else {
                        //初次设置当前语言环境
                        Language languageData = YouRenPreferences.getLanguage(LogoActivity.this);
                        languageData.setLanguageCode(language);
                        YRLog.e("保存当前语言", "LogoActivity" + "  language=" + language);
                        YouRenPreferences.storeLanguage(LogoActivity.this, languageData);
                    }
                    //是否需要更新语言
                    if (session.getSystem().getLanguageResult() != null && session.getSystem().getLanguageResult().equals("1")) {
                        dowonLanguage();
                    } else {
                        if (LanguageParserTool.getInstance().getStringValue("languageVer") == null) {
                            dowonLanguage();
                        } else {
                            if ("HuaWei".equals("TxYyb")) {
                                getAgreeContent();
                            } else {
                                checkVersion();
                            }
                        }
                    }
                } else {
                    // A success without data is treated like a network failure: the loader closes
                    // and the retry dialog opens.
                    dismissDialog();
                    showPopuWin(LanguageParserTool.getInstance().getStringValue("COM_NetworkTimedOut"), false);
                }
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
                dismissDialog();
                showPopuWin(LanguageParserTool.getInstance().getStringValue("COM_NetworkTimedOut"), false);

            }
        });
    }

    /**
     * Error or retry prompt on the shared SelectDialog. With isSignle true, confirm closes the
     * activity; with false, confirm retries initSoft. Index 0 always closes the activity. Nothing
     * is shown after onDestroy.
     */
    public void showPopuWin(String message, final boolean isSignle) {
        if (isDestroy) {
            return;
        }
        if (mRunTimeDialog == null) {
            mRunTimeDialog = new SelectDialog(LogoActivity.this, 0.8f);
        }
        mRunTimeDialog.show();
        mRunTimeDialog.setSinleButton(isSignle);
        mRunTimeDialog.setinistView(message);
        mRunTimeDialog.setRightViewText(DalriTroApplication.getInstance().getMsg(R.string.确定));
        // Not cancelable, so back or an outside tap cannot leave the startup chain stuck; the user
        // must pick a button.
        mRunTimeDialog.setCancelable(false);
        mRunTimeDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 1:
                        if (isSignle) {
                            mRunTimeDialog.dismiss();
                            finish();
                        } else {
                            // The retry calls initSoft before dismissing, and initSoft shows the
                            // loader again.
                            initSoft();
                            mRunTimeDialog.dismiss();
                        }

                        break;
                    case 0:
                        mRunTimeDialog.dismiss();
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Builds a fresh, non-cancelable UpdateDialog from the Version fields. Index 1 sends the user
     * to a store or download URL. Index 0 skips the update when isForce is "false" and otherwise
     * closes the app.
     */
    public void showPopuWin(final Version version) {
        if (isDestroy) {
            return;
        }
        updateDialog = new UpdateDialog(LogoActivity.this, 0.8f, version.getSystemVersion(), version.getTitle(), version.getContent(), version.getIsForce());
        updateDialog.show();
        updateDialog.setCancelable(false);
        updateDialog.setOnButtonClickListener(new UpdateDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 1:
                        // Store choice. With exactly one store package from BaonaUtils, that store
                        // is used. With several, the channel store is used if it is among them,
                        // else the direct APK URL. With none, the APK URL is used. A missing URL
                        // continues startup through logoLaunch.
                        List<String> packageList = BaonaUtils.getPackageList(LogoActivity.this);
                        if (packageList != null && packageList.size() > 0) {
                            if (packageList.size() == 1) {
                                if (packageList.get(0).equals("com.sec.android.app.samsungapps")) {
                                    Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=com.eyebot.wifi");
                                    Intent i = new Intent();
                                    i.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                                    i.setData(uri);
                                    try {
                                        startActivity(i);
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        anfe.printStackTrace();
                                    }
                                } else {
                                    //去应用市场下载
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=com.eyebot.wifi"));
                                    intent.setPackage(packageList.get(0));
                                    try {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        logoLaunch();
                                    }

                                }
                            } else {
                                // The channel store from YouRenSdkUtil.getChannelPackageName is
                                // used only when it appears in the installed list.
                                if (packageList.contains(YouRenSdkUtil.getChannelPackageName())) {
                                    if (YouRenSdkUtil.getChannelPackageName().equals("com.sec.android.app.samsungapps")) {
                                        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=com.eyebot.wifi");
                                        Intent i = new Intent();
                                        i.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                                        i.setData(uri);
                                        try {
                                            startActivity(i);
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            anfe.printStackTrace();
                                        }
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=com.eyebot.wifi"));
                                        intent.setPackage(YouRenSdkUtil.getChannelPackageName());
                                        try {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    //有多个应用市场，并且不包括渠道包的应用市场，跳转APK下载地址
                                    if (version.getAndroidUrl() == null || version.getAndroidUrl().isEmpty()) {
                                        logoLaunch();
                                    } else {
                                        // The download link opens with a plain ACTION_VIEW. The
                                        // dialog stays up, and the startup chain waits for the
                                        // LOGO_UPDATE broadcast or the activity result.
                                        Uri uri = Uri.parse(version.getAndroidUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            //没有应用市场，跳转APK下载地址
                            if (version.getAndroidUrl() == null || version.getAndroidUrl().isEmpty()) {
                                logoLaunch();
                            } else {
                                Uri uri = Uri.parse(version.getAndroidUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }

                        break;
                    case 0:
                        // Only the exact string "false" allows skipping: login continues and the
                        // dialog closes. Any other value closes the dialog and finishes the
                        // activity.
                        if (version.getIsForce().equals("false")) {
                            logoLaunch();
                            updateDialog.dismiss();
                        } else {
                            updateDialog.dismiss();
                            finish();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Auto-login needs a stored account with an account name, a non-empty password and an account
     * type; without them MainActivity opens directly. A failed login shows the server message and
     * still opens MainActivity.
     */
    public void logoLaunch() {
        Account account = YouRenPreferences.getAccount(LogoActivity.this);
        if (account != null && account.getAccount() != null && account.getPassWord() != null && !account.getPassWord().equals("") && account.getAccountType() != null) {
            startLoginTime = System.currentTimeMillis();
            LoginApi.login(account.getAccount(), account.getPassWord(), account.getAccountType(), new YRResultCallback<AllData>() {
                @Override
                public void onSuccess(ResultCall<AllData> resultCall) {
                    // The fresh token, face, nickname and user id overwrite the stored account
                    // before it is saved.
                    account.setToken(resultCall.getData().getToken());
                    account.setFace(resultCall.getData().getFace());
                    account.setNickName(resultCall.getData().getNickName());
                    account.setUserId(resultCall.getData().getUserId());
                    // The H5 token is replaced only when the response has one, so an earlier token
                    // survives a response that lacks it.
                    if (resultCall.getData().getH5Token() != null)
                        account.setH5Token(resultCall.getData().getH5Token());
                    userId = resultCall.getData().getUserId();
                    YouRenPreferences.storeAccount(LogoActivity.this, account);
                    //判断是否同意协议
                    if (resultCall.getData().getAgreement() == null) {
                        YouRenPreferences.saveIsAcceptAgreement(LogoActivity.this, resultCall.getData().getUserId(), true);
                    } else {
                        YouRenPreferences.saveIsAcceptAgreement(LogoActivity.this, resultCall.getData().getUserId(), false);
                    }
                    // getUserInfo is asynchronous, so the login flags and the IM re-login below
                    // happen before the profile arrives.
                    getUserInfo();
                    YouRenPreferences.saveIsLoginJava(LogoActivity.this, true); //登录成功
                    YouRenPreferences.saveIsLogin(LogoActivity.this, true); //登录成功
                    IMService.re_LoginIm(true);
                }

                @Override
                public void onError(YRErrorCode yrErrorCode) {
                    dismissDialog();
                    NotificationsUtil.newShow(LogoActivity.this, yrErrorCode.getErrorMsg());
                    MainActivity.launch(LogoActivity.this);
                    finish();
                }
            });
        } else {
            MainActivity.launch(LogoActivity.this);
            finish();
        }
    }


    /**
     * Merges the profile into the stored User. Only non-null response fields overwrite, so a field
     * the server omits keeps its stored value. Every outcome (data, no data or error) opens
     * MainActivity, runs GoogleLaunch and finishes.
     */
    private void getUserInfo() {
        LoginApi.getUserInfo(new YRResultCallback<User>() {
            @Override
            public void onSuccess(ResultCall<User> resultCall) {
                dismissDialog();
                if (resultCall.getData() != null) {
                    User user = YouRenPreferences.getUserInfo(LogoActivity.this);
                    if (resultCall.getData().getFaceImg() != null)
                        user.setFaceImg(resultCall.getData().getFaceImg());
                    if (resultCall.getData().getNickName() != null)
                        user.setNickName(resultCall.getData().getNickName());
                    if (resultCall.getData().getAddress() != null)
                        user.setAddress(resultCall.getData().getAddress());
                    if (resultCall.getData().getBirthday() != null)
                        user.setBirthday(resultCall.getData().getBirthday());
                    if (resultCall.getData().getCountry() != null)
                        user.setCountry(resultCall.getData().getCountry());
                    if (resultCall.getData().getCountryCode() != null)
                        user.setCountryCode(resultCall.getData().getCountryCode());
                    if (resultCall.getData().getEmail() != null)
                        user.setEmail(resultCall.getData().getEmail());
                    if (resultCall.getData().getPhone() != null)
                        user.setPhone(resultCall.getData().getPhone());
                    if (resultCall.getData().getSex() != null)
                        user.setSex(resultCall.getData().getSex());
                    // If the profile lacks a user id, the id saved from the login response is
                    // used, so the stored user always gets an id.
                    if (resultCall.getData().getUserId() != null)
                        user.setUserId(resultCall.getData().getUserId());
                    else
                        user.setUserId(userId);
                    YouRenPreferences.storeUserInfo(LogoActivity.this, user);
                    MainActivity.launch(LogoActivity.this);
                    // Runs after MainActivity is started. Any robot screen it opens comes later,
                    // from its own network callback.
                    GoogleLaunch();
                    finish();
                } else {
                    MainActivity.launch(LogoActivity.this);
                    GoogleLaunch();
                    finish();
                }
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
                dismissDialog();
                MainActivity.launch(LogoActivity.this);
                GoogleLaunch();
                finish();
            }
        });
    }

    /**
     * Hides the loader unless the activity is already destroyed; safe to call when the loader is
     * not showing.
     */
    public void dismissDialog() {
        if (loadDialog != null && !ActivityUtils.isActivityDestroy(LogoActivity.this)) {
            loadDialog.dismiss();
        }
    }

    // 启动页倒计时
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onFinish() {//倒计时结束
            myCount.cancel();


            if (isFirst) {
                if ("30".equals("19")) {
                    YouRenPreferences.saveSelectArea(LogoActivity.this, "AS");
                    initSoft();
                } else {
                    dowonLanguage();
                }
            } else {
                initSoft();
            }
        }

        /**
         * Empty; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Downloads the language pack: the system language on first run, the saved one afterwards,
     * along with the version LanguageParserTool holds. On success the pack is stored under the
     * requested code, and a first run goes on to area selection while later runs check the
     * version. Error 508 skips ahead, 509 falls back to English, and any other error shows a
     * closing dialog.
     */
    public void dowonLanguage() {
        //获取设置的当前语言
        if (isFirst) {
            languageCode = YouRenPreferences.getSystemLanguage();
        } else {
            languageCode = YouRenPreferences.getCurrentLanguage();
        }

        YRLog.e("下载语言提交的languageCode=", languageCode);
        YRLog.e("下载语言提交的isFirst=", isFirst + "");
        LoginApi.getCompanyLanguagePacketContent(languageCode, LanguageParserTool.getInstance().getLanguageVer(languageCode), new YRResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(ResultCall<Map<String, String>> resultCall) {
                YRLog.e("下载语言的code00=", "00");
                if (resultCall != null && resultCall.getData() != null) {
                    //首次获取语言需要判断当前语言环境是否需要更新
                    if (isFirst) {
                        //获取对应更新语言
                        YRLog.e("下载语言的code111=", "11");
                        String code = resultCall.getData().get("languageCode");
                        YRLog.e("下载语言的code=", code);
                        // On first run, a server code that differs from the requested one becomes
                        // the current language. Example: request "de", server returns "en": "en"
                        // is saved as current, while the pack is still stored under "de" below.
                        if (!code.equals(languageCode)) {
                            //修正当前语言环境
                            YouRenPreferences.saveCurrentLanguage(code);
                        }
                    }
                    LanguageParserTool.getInstance().setLanguageDate(languageCode, resultCall.getData());
                    //如果是第一次安装 需要进入选择区域页面
                    if (isFirst) {
                        //是否需要选择区域
                        if ("HuaWei".equals("TxYyb")) {
                            getAgreeContent();
                        } else if ("30".equals("19")) {
                            checkVersion();
                        } else {
                            // A first install leaves the chain for SelectAreaActivity, and this
                            // splash finishes.
                            SelectAreaActivity.launch(LogoActivity.this);
                            finish();
                        }
                    } else {
                        checkVersion();
                    }
                } else {
                    if (isFirst) {
                        // An empty response is fatal only on first run, where no pack exists yet;
                        // later starts continue with the version check.
                        showPopuWin(DalriTroApplication.getInstance().getMsg(R.string.服务器数据错误请稍后再试), true);
                    } else {
                        checkVersion();
                    }
                }

            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
                if (yrErrorCode.getErrorCode() == 508) {
                    if ("HuaWei".equals("TxYyb")) {
                        getAgreeContent();
                    } else {
                        if (isFirst) {
                            SelectAreaActivity.launch(LogoActivity.this);
                            finish();
                        } else {
                            checkVersion();
                        }
                    }
                } else if (yrErrorCode.getErrorCode() == 509) {
                    dowonDefaultLanguage();
                } else {
                    showPopuWin(DalriTroApplication.getInstance().getMsg(R.string.服务器数据错误请稍后再试), true);
                }
            }
        });
    }

    /**
     * Fallback used after error 509: fetches the "en" pack with an empty version and stores it
     * under "en". The first-run code correction and the following steps match dowonLanguage, and
     * any failure shows a dialog that closes the app.
     */
    public void dowonDefaultLanguage() {
        LoginApi.getCompanyLanguagePacketContent("en", "", new YRResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(ResultCall<Map<String, String>> resultCall) {
                if (resultCall != null && resultCall.getData() != null) {
                    LanguageParserTool.getInstance().setLanguageDate("en", resultCall.getData());
                    //首次获取语言需要判断当前语言环境是否需要更新
                    if (isFirst) {
                        //获取对应更新语言
                        String code = resultCall.getData().get("languageCode");
                        YRLog.e("下载语言的code=", code);
                        // Compared with the originally requested languageCode, not with "en", so
                        // an "en" reply still replaces a different requested language.
                        if (!code.equals(languageCode)) {
                            //修正当前语言环境
                            YouRenPreferences.saveCurrentLanguage(code);
                        }
                    }
                    if ("HuaWei".equals("TxYyb")) {
                        getAgreeContent();
                    } else {
                        if (isFirst) {
                            SelectAreaActivity.launch(LogoActivity.this);
                            finish();
                        } else {
                            checkVersion();
                        }
                    }
                } else {
                    showPopuWin(DalriTroApplication.getInstance().getMsg(R.string.服务器数据错误请稍后再试), true);
                }
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
                showPopuWin(DalriTroApplication.getInstance().getMsg(R.string.服务器数据错误请稍后再试), true);
            }
        });
    }

    /**
     * Fetches the latest agreement and saves its publish time. If that time differs from the
     * accepted one, an AgreementDialog opens and the chain continues when it is dismissed.
     * Otherwise, and also on missing data or an error, the chain continues at once.
     */
    public void getAgreeContent() {
        LoginApi.getCommonLastAgreement(new YRResultCallback<Agreement>() {
            @Override
            public void onSuccess(ResultCall<Agreement> resultCall) {
                if (resultCall.getData() != null && resultCall.getData().getPublishTime() != null) {
                    String publishTime = resultCall.getData().getPublishTime();
                    YouRenPreferences.savePublishTime(publishTime);
                    //发布时间与已同意协议的发布时间不同时弹出协议
                    if (!publishTime.equals(YouRenPreferences.getAgreementPublishTime())) {
                        AgreementDialog agreementDialog = new AgreementDialog(LogoActivity.this, 0.8f, resultCall.getData());
                        agreementDialog.show();
                        // Continuing from the dismiss listener makes the next step wait until the
                        // dialog is closed, however it closes.
                        agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                YRLog.e("监听到弹框取消了", "监听到弹框取消了");

                                if (isFirst) {
                                    if ("30".equals("19")) {
                                        checkVersion();
                                    } else {
                                        SelectAreaActivity.launch(LogoActivity.this);
                                        finish();
                                    }
                                } else {
                                    checkVersion();
                                }

                            }
                        });
                    } else {
                        if (isFirst) {
                            if ("30".equals("19")) {
                                checkVersion();
                            } else {
                                SelectAreaActivity.launch(LogoActivity.this);
                                finish();
                            }
                        } else {
                            checkVersion();
                        }
                    }
                } else {
                    if (isFirst) {
                        if ("30".equals("19")) {
                            checkVersion();
                        } else {
                            SelectAreaActivity.launch(LogoActivity.this);
                            finish();
                        }
                    } else {
                        checkVersion();
                    }
                }
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
                if (isFirst) {
                    if ("30".equals("19")) {
                        checkVersion();
                    } else {
                        SelectAreaActivity.launch(LogoActivity.this);
                        finish();
                    }
                } else {
                    checkVersion();
                }
            }
        });
    }


    /**
     * Push handling after login for a launcher MAIN start. The parsing matches onCreate's, but
     * this path does not consult robotInfoList or call CorrectTimeUtils; the error screens take
     * the auth code, IP and port from the RobotInfo response instead.
     */
    private void GoogleLaunch() {
        String pAction = getIntent().getAction();
        if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(pAction)) {
            if (DalriTroApplication.getLogin()) {
                StringBuilder sb = new StringBuilder();
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    Set<String> keys = getIntent().getExtras().keySet();
                    for (String key : keys) {
                        Object value = getIntent().getExtras().get(key);
                        YRLog.e("谷歌推送======", sb.toString());
                        if (key.equals("control")) {
                            Control control = JSONObject.parseObject(value.toString(), Control.class);
                            deviceId = control.getTargetId();
                            YRLog.e("谷歌推送======", deviceId + "pushType" + pushType + "clearId" + clearId + "errorCodeId" + errorCodeId + "errorCode" + errorCode);
                        }
                        if (key.equals("value")) {
                            sb.append(value);
                            YRLog.e("谷歌推送ssssssssssssss", sb.toString());
                            Value valueBean = JSONObject.parseObject(value.toString(), Value.class);
                            pushType = valueBean.getPushType();
                            clearId = valueBean.getClearId();
                            errorCodeId = valueBean.getErrRecordId();
                            errorCode = valueBean.getErrorCode();
                        }

                    }
                }
                YRLog.e("谷歌推送======", sb.toString());
                //这里做一些判空处理，然后做一些界面逻辑就ok了
                if (deviceId != null && !deviceId.isEmpty()) {
                    YRLog.e("谷歌推送", "点击了Baole通知栏deviceId=" + deviceId);
                    DeviceInforApi.getRobotInfo(" DalritroApplication 点击通知栏userId=" + YouRenPreferences.getUserId(LogoActivity.this) + "   type 1故障推送  2工作开始  3工作结束 type=" + pushType, deviceId, new YRResultCallback<RobotInfo>() {
                        @Override
                        public void onSuccess(ResultCall<RobotInfo> resultCall) {
                            if (resultCall.getData() != null && resultCall.getData().getRobot() != null && resultCall.getData().getRobot().getModules() != null) {
                                RobotInfo info = resultCall.getData();
                                switch (pushType) {
                                    case "100"://工作开始
                                        if (info.getRobot().getModules().getInModel() == null || info.getRobot().getModules().getInModel().equals("906"))//擦窗机器人
                                        {
                                            CleanWindowRobotActivity.launch(LogoActivity.this, info);
                                        } else {
                                            if (info.getRobot().getModules().getMap() == null || info.getRobot().getModules().getMap().equals("0"))//空地图机器人
                                            {
                                                EmptyMapRobotActivity.start(LogoActivity.this, info);
                                            } else {
                                                if (info != null && info.getRobot() != null) {
                                                    if (info.getRobot().getModules().getRadar() != null && info.getRobot().getModules().getRadar().equals("1")) {
                                                        //激光地图
                                                        MapLaserActivity.launch(LogoActivity.this, info);

                                                    } else {
                                                        //普通地图
                                                        MapOrdinaryActivity.launch(LogoActivity.this, info);
                                                    }

                                                }
                                            }
                                        }

                                        break;
                                    case "101"://工作结束
                                        if (info.getRobot().getModules().getInModel() == null || info.getRobot().getModules().getInModel().equals("906"))//擦窗机器人
                                        {
                                            CleanWindowRobotActivity.launch(LogoActivity.this, info);
                                        } else {
                                            if (info.getRobot().getModules().getMap() == null || info.getRobot().getModules().getMap().equals("0"))//空地图机器人
                                            {
                                                EmptyMapRobotActivity.start(LogoActivity.this, info);
                                            } else {
                                                if (info != null && info.getRobot() != null) {
                                                    if (info.getRobot().getModules().getRadar() != null && info.getRobot().getModules().getRadar().equals("1")) {
                                                        //激光地图
                                                        JMapDetailActivity.launch(LogoActivity.this, clearId, "3");

                                                    } else {
                                                        //普通地图
                                                        MapDetailActivity.launch(LogoActivity.this, clearId, "3", info.getRobot().getRobotModel());
                                                    }

                                                }
                                            }
                                        }
                                        break;
                                    case "102"://故障
                                        YRLog.e("谷歌推送", "点击了Baole通知栏deviceId=" + deviceId);
                                        if (errorCode == null || errorCode.equals("") || errorCodeId == null || errorCodeId.equals("")) {
                                            // Unlike the onCreate path, the error list here gets
                                            // its connection details from the fetched RobotInfo.
                                            GetRobotErrorsListActivity.launch(LogoActivity.this, deviceId, info.getAuthCode(), info.getDeviceIp(), info.getDevicePort());
                                        } else {//跳转错误详细
                                            GetRobotErrorInfoActivity.launch(LogoActivity.this, errorCode, deviceId, info.getAuthCode(), errorCodeId);
                                        }
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(YRErrorCode yrErrorCode) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Colours the system bars. On Lollipop and later it lays content under the bars, draws a red
     * status bar and a black navigation bar. On KitKat it makes both bars translucent and adds a
     * red view the height of the status bar. Earlier versions are left unchanged.
     */
    private void initWindows() {
        Window window = getWindow();
        int statusBarColor = getResources().getColor(R.color.tv_red);
        //当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断系统版本 5.0以上需要特殊处理
            // The translucent flags are cleared first because they would override
            // setStatusBarColor and setNavigationBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(getResources().getColor(R.color.black)); //navigation bar color

            // Needs setContentView to have run. The null check covers a content view with no
            // child.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
            // 创建状态栏占位View
            View statusBarView = new View(LogoActivity.this);
            // The filler view's height comes from PixTool.getStatusBarHeight, so it matches the
            // bar it sits behind.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixTool.getStatusBarHeight(LogoActivity.this));
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(statusBarColor);
            // Added as the last child of the content frame, so it draws above the layout at the
            // top, under the translucent status bar.
            mContentView.addView(statusBarView);
        }
    }

    //接收通知处理
    public class LogoBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (type.equals("1")) {
                String isnotUpdate = intent.getStringExtra("isNotUpdate");
                String isForce = intent.getStringExtra("isForce");
                if (isForce.equals("false")) {
                    logoLaunch();
                } else {
                    if (isnotUpdate.equals("true")) {
                        initSoft();
                    }
                }
            } else if (type.equals("2")) {
                // -2 is the default used when "seq" is missing, and that case is what gets logged
                // as a failure.
                int seq = intent.getIntExtra("seq", -2);
                if (seq == -2) {
                    YRLog.e("登录IM失败", "登录IM失败");
                }
            }
        }
    }
}
