/*
 * Shows a small confirmation dialog for one of two actions, picked by the "type" extra: "1" asks
 * to switch the app language and "2" asks to call a phone number. launch passes the language code
 * or the phone number under one shared extra, initMyView builds the prompt text from it, and
 * onClick runs the chosen action when the OK view is tapped. A language switch first fetches the
 * language pack in changeLanguage, then changeSelectLanguage stores the choice and restarts the
 * app from LogoActivity, reporting the change to the server first when the user is logged in. A
 * call checks the CALL_PHONE permission on API 23 and above and resumes from
 * onRequestPermissionsResult once it is granted.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.activity.LogoActivity;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.Version;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.LanguageSetTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;

import java.util.Map;

/**
 * 这里是对话框类，显示电话和语言切换。
 */
public class LanguageDialogActivity extends Activity implements View.OnClickListener{

    TextView tv_title,tv_content,tv_cancel,tv_ok;
    View orderView;
    /**
     * Action selector read from the "type" extra, "1" for a language switch and "2" for a phone
     * call; any other value leaves the prompt text unset and makes the OK view do nothing.
     */
    private String type;
    /**
     * Set only for type "1"; it is used for the pack download, the server report and the stored
     * choice.
     */
    private String languageCode;
    private String languageName;
    /**
     * Loading indicator shown while the pack download and server switch run; onDestroy cancels it
     * and sets it to null.
     */
    private LoadDialog dialog;
    private String phoneNum;
    /**
     * Matched in onRequestPermissionsResult to resume the call after the permission prompt.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * Both the language code and the phone number travel under the same "XXX" extra, so type
     * decides how it is read. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
     * Activity.
     */
    public static void launch(Context context, String type,String languageOrPhoneNum) {
        Intent intent=new Intent(context,LanguageDialogActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("XXX",languageOrPhoneNum);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        initMyView();
    }

    private void initMyView() {
        dialog = new LoadDialog(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        orderView = (View) findViewById(R.id.orderView);
        Intent intent = getIntent();
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        type = intent.getStringExtra("type");
        // Default button labels, set before the branch so they are present even for an unknown
        // type.
        tv_cancel.setText(LanguageParserTool.getInstance().getStringValue("COM_No"));
        tv_ok.setText(LanguageParserTool.getInstance().getStringValue("COM_Yes"));
        if (type.equals("1")) {//语言更改
            languageCode = getIntent().getStringExtra("XXX");
            YRLog.e("语言标识languageCode=", languageCode);
            languageName = YouRenSdkUtil.getLanguageName(this, languageCode);
            tv_title.setVisibility(View.GONE);
            // The "XXX" placeholder in the template is replaced with the display name, not the
            // code; if the template is missing, null is passed to setText and the content stays
            // empty.
            String returnStr = LanguageParserTool.getInstance().getStringValue("CT_NeedToSwitchToXXX");
            if (returnStr != null) {
                returnStr = returnStr.replace("XXX", languageName);
            }
            tv_content.setText(returnStr);//内容显示
            tv_cancel.setText(LanguageParserTool.getInstance().getStringValue("COM_No"));
            tv_ok.setText(LanguageParserTool.getInstance().getStringValue("COM_Yes"));
        } else if (type.equals("2")) {//拨打电话
            phoneNum = getIntent().getStringExtra("XXX");
            tv_title.setVisibility(View.GONE);
            String returnStr = LanguageParserTool.getInstance().getStringValue("CT_NeedToCallCustomerServiceHotlineXXX");
            // This branch also checks for the placeholder; when it is absent, the template is
            // shown unchanged.
            if (returnStr != null && returnStr.contains("XXX")) {
                returnStr = returnStr.replace("XXX", phoneNum);
            }
            tv_content.setText(returnStr);//内容显示
            tv_cancel.setText(LanguageParserTool.getInstance().getStringValue("COM_No"));
            tv_ok.setText(LanguageParserTool.getInstance().getStringValue("COM_Yes"));
        }
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                if (type.equals("1")) {//语言更改
                    //弹出对话框
                    if (dialog != null && !ActivityUtils.isActivityDestroy(this)) {
                        dialog.show();
                    }
                    LanguageParserTool languageParserTool = LanguageParserTool.getInstance();
                    // The version held locally for the chosen language is passed as
                    // oldLanguageVer, and changeLanguage forwards it to the pack request.
                    String serverLanguageVersion = languageParserTool.getLanguageVer(languageCode);
                    //换文件
                    changeLanguage(languageCode, serverLanguageVersion);
                } else if (type.equals("2")) {//拨打电话
                        onCall();
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

    }

    /**
     * 重写返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog directly and consumes the key, so no other back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
    * 设置语言
    */
    private void setLanguage(String languageCode) {
    // Applies the locale through LanguageSetTool; it is called only after changeSelectLanguage has
    // persisted the code.
    LanguageSetTool.setLanguage(this, languageCode, "1");
    }

    /**
     * Null-guarded because onDestroy clears the dialog and a network callback may still call this
     * afterwards.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Places the call directly with ACTION_CALL rather than opening the dialer. On API 23 and
     * above, a missing CALL_PHONE grant starts the runtime request and returns without finishing,
     * so the dialog stays open; onRequestPermissionsResult calls this method again once the grant
     * arrives. Below API 23 the call is made at once.
     */
    public void onCall(){
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {  //Android6.0及以上需动态申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                return;
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL); //直接拨打电话，同时传递电话号码
                // For example, a phoneNum of "12345" gives the URI tel:12345.
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
                // Finishing after startActivity closes the dialog behind the call screen.
                finish();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL); //API23以下直接拨打电话，同时传递电话号码
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty grantResults array means the request was interrupted; that case and a
                // denial both leave the dialog open with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCall();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 下载语言包后切换语言
     */
    public void changeLanguage(final String languageCode, final String oldLanguageVer) {
                    // Both onSuccess branches go on to changeSelectLanguage, and a non-null data
                    // map is first stored as the pack for languageCode. On error, only code 508
                    // goes ahead with the switch; 509 and every other code show the same
                    // server-error message and keep the current language.
                    LoginApi.getCompanyLanguagePacketContent(languageCode, oldLanguageVer, new YRResultCallback<Map<String,String>>() {
                        @Override
                        public void onSuccess(ResultCall<Map<String,String>> resultCall) {
                            if(resultCall!=null && resultCall.getData()!=null){
                                LanguageParserTool.getInstance().setLanguageDate(languageCode,resultCall.getData());
                                changeSelectLanguage();
                            }else {
                                changeSelectLanguage();
                                tv_ok.setClickable(true);
                                dismissDialog();
                            }
                        }
                        @Override
                        public void onError(YRErrorCode yrErrorCode) {
                            if (yrErrorCode.getErrorCode()== 508) {//如果是508，直接切换
                                changeSelectLanguage();
                                tv_ok.setClickable(true);
                                dismissDialog();
                            }else if (yrErrorCode.getErrorCode()== 509) {
                                tv_ok.setClickable(true);
                                NotificationsUtil.newShow(LanguageDialogActivity.this, LanguageParserTool.getInstance().getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater"));
                                dismissDialog();
                            } else {
                                tv_ok.setClickable(true);
                                NotificationsUtil.newShow(LanguageDialogActivity.this, LanguageParserTool.getInstance().getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater"));
                                dismissDialog();
                            }
                        }
                    });
    }

    /**
     * APP切换语言的接口
     */
    public void changeSelectLanguage() {
        // A logged-in user's change is reported to the server first, and the local switch runs
        // only when that succeeds; without a login the switch happens locally at once.
        if (DalriTroApplication.getLogin()) {
            LoginApi.changeSelectLanguage(languageCode, new YRResultCallback<Version>() {
                @Override
                public void onSuccess(ResultCall<Version> resultCall) {
                    tv_ok.setClickable(true);
                    dismissDialog();
                    // Only the code on the stored Language object is changed before it is written
                    // back, so its other fields are kept.
                    Language language = YouRenPreferences.getLanguage(LanguageDialogActivity.this);
                    language.setLanguageCode(languageCode);//记录语言选择
                    YouRenPreferences.storeLanguage(LanguageDialogActivity.this,language);
                    setLanguage(languageCode);
                    YouRenPreferences.saveCurrentLanguage(languageCode);
                    // Activities are cleared through destroyNoLanguageActivity and the app
                    // restarts from LogoActivity with "1" after the locale has been set.
                    DalriTroApplication.getInstance().destroyNoLanguageActivity();
                    LogoActivity.launch(LanguageDialogActivity.this,"1");
                    Intent intent = new Intent();
                    // The SENT_OUT broadcast is sent only on the logged-in path; the branch
                    // without a login skips it.
                    intent.setAction(BoLoUtils.SENT_OUT);
                    sendBroadcast(intent);
                    finish();
                }

                @Override
                public void onError(YRErrorCode yrErrorCode) {
                    tv_ok.setClickable(true);
                    dismissDialog();
                    // An error with no message closes the loader silently, and the dialog stays
                    // open for another try.
                    if (yrErrorCode != null && yrErrorCode.getErrorMsg() != null) {
                        NotificationsUtil.newShow(LanguageDialogActivity.this, yrErrorCode.getErrorMsg());
                    }
                }
            });
        } else {
            // The path without a login has no network call, so the loader is dismissed before the
            // local switch runs.
            dismissDialog();
            Language language = YouRenPreferences.getLanguage(LanguageDialogActivity.this);
            language.setLanguageCode(languageCode);//记录语言选择
            YouRenPreferences.storeLanguage(LanguageDialogActivity.this,language);
            setLanguage(languageCode);
            YouRenPreferences.saveCurrentLanguage(languageCode);
            DalriTroApplication.getInstance().destroyNoLanguageActivity();
            LogoActivity.launch(LanguageDialogActivity.this,"1");
            finish();
        }
    }
}
