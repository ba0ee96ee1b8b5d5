/*
 * Guides the user to join the robot's own Wi-Fi hotspot, then hands over to the next setup step.
 * initView reads the connect info and the load flag, and asks for location permission if fine
 * location is missing. onStart fetches the robot model's network info from the server until it
 * arrives, and that info fills in the hotspot name and tips. The button sends the user to system
 * Wi-Fi settings and sets isBlackConnectRobot, so that when the user comes back, onStart asks
 * seachName whether the phone is on the hotspot. A match launches either the firmware download or
 * the connecting screen and finishes; a mismatch, or result code 104 from the connecting screen,
 * shows a dialog to retry or return home.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.dialog.CommDialog;
import com.dalritro.blap.dialog.WIFILoadingDialog;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.RobotBean;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.deviceinfor.activity.DownloadFirmwareActivity;
import com.dalritro.blap.server.ISeachName;
import com.dalritro.blap.server.NormalSeachName;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.ui.CenterAlignImageSpan;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.EspWifiAdminSimple;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ConnectRobotActivity extends BaseActivity {

    /**
     * Request code for the connecting screen; onActivityResult reacts only to this code paired
     * with result code 104.
     */
    public static final int CODE_REQUEST = 100;
    private static final String KEY_CONNECTINFO = "CONNECTINFO";
    /**
     * Set only by launchToLoad. When true, a hotspot match opens the firmware download instead of
     * the connecting screen, and the button skips the current-Wi-Fi check.
     */
    private static final String KEY_JUMP_LOAD = "JUMP_LOAD";
    /**
     * Compared in onRequestPermissionsResult, so it must equal the literal 11 that initView passes
     * to requestPermissions.
     */
    public static final int WIFI_SCAN_PERMISSION_CODE = 11;
    @BindView(R.id.tv_connect_wifi)
    TextView Btn_connect_wifi;
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.image_logo)
    ImageView image_logo;
    @BindView(R.id.text_content1)
    TextView mTextLineOne;
    @BindView(R.id.text_content2)
    TextView mTextLineTwo;
    @BindView(R.id.text_content3)
    TextView mTextLineThree;
    @BindView(R.id.wifi_name_image)
    TextView mTextWifiName;
    @BindView(R.id.text_bottom)
    TextView mTextBottom;

    /**
     * Null until a successful server reply. onStart refetches while it is null, so every start
     * before that reply sends another request.
     */
    private RobotNetwork mNetwork;
    private ConnectInfo mConnectInfo;
    private WIFILoadingDialog wifiDialog;
    private EspWifiAdminSimple mWifiAdmin;
    private ProgressDialog mProgressDialog;
    private CommDialog commDialog;
    private Dialog wifiHZDialog;

    private boolean isJumpLoad;
    private String robotModel;
    /**
     * Set when the user is sent to Wi-Fi settings; it makes the next onStart check the connected
     * hotspot name.
     */
    private boolean isBlackConnectRobot;
    private ISeachName seachName;
    /**
     * Default hotspot name, replaced by the server's soft AP SSID when one is given. It fills the
     * tips and the XXX in the mismatch dialog.
     */
    private String robotHeadName = "CLEANBOTVAC_";
    private String commContent;
    private String uid;
    private String camera;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_connect;
    }


    /**
     * Same as launch, but it also sets the load flag described at KEY_JUMP_LOAD.
     */
    public static void launchToLoad(Context context, ConnectInfo connectInfo) {
        Intent intent = new Intent(context, ConnectRobotActivity.class);
        intent.putExtra(KEY_CONNECTINFO, connectInfo);
        intent.putExtra(KEY_JUMP_LOAD, true);
        context.startActivity(intent);
    }

    public static void launch(Context context, ConnectInfo connectInfo) {
        Intent intent = new Intent(context, ConnectRobotActivity.class);
        intent.putExtra(KEY_CONNECTINFO, connectInfo);
        context.startActivity(intent);
    }

    private void initView() {
        initToolbar(tbTool);
        mWifiAdmin = new EspWifiAdminSimple(this);
        Intent intent = getIntent();
        isJumpLoad = intent.getBooleanExtra(KEY_JUMP_LOAD, false);
        mConnectInfo = (ConnectInfo) intent.getSerializableExtra(KEY_CONNECTINFO);
        // The connect info is dereferenced at once, so both launchers must be given a non-null
        // ConnectInfo.
        robotModel = mConnectInfo.getRobotModel();
        mTextLineThree.setText(getStringValue("CWF_BackToAPP"));
        Btn_connect_wifi.setText(getStringValue("CWF_ToConfigureWiFi"));
        tbTool.setCenterTitle(getStringValue("CWF_ConnectWithRobot") + "(" + mConnectInfo.getRobotModel() + ")");
        wifiDialog = new WIFILoadingDialog(this, 0.6f);
        wifiDialog.setCancelable(false);

        seachName = new NormalSeachName(this);

        mTextLineOne.setText(getStringValue("CWF_ClickConnectRobotWiFi"));

        // Reading the connected SSID needs location permission on newer Android, and the button's
        // Wi-Fi check depends on that SSID. The request uses code 11, the same value as
        // WIFI_SCAN_PERMISSION_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE},
                    11);
        }
    }


    @SuppressLint("CheckResult")
    @Override
    protected void onStart() {
        super.onStart();
        YRLog.e("222", "===onStart==");
        // The fetch is asynchronous, so on a first start mNetwork is normally still null and the
        // hotspot check below is skipped.
        if (mNetwork == null) {
            getRobotNetWork();
        }
        if (isBlackConnectRobot) {
            if (mNetwork != null) {
                // contrastName yields true when seachName judges the phone to be on the robot's
                // hotspot, and false otherwise.
                seachName.contrastName(mNetwork.getSoftApWiFiSSID()).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // In load mode the download screen opens with type "2";
                                    // otherwise the connecting screen starts under CODE_REQUEST
                                    // with "1". This screen finishes in both cases.
                                    if (isJumpLoad)
                                        DownloadFirmwareActivity.launch(getApplication(), mConnectInfo.getRobotId(), mConnectInfo.getRobotModel(), "2");
                                    else
                                        ConnectingActivity.launch(ConnectRobotActivity.this, CODE_REQUEST, mConnectInfo, mNetwork, "1");
                                    finish();
                                } else {
                                    showNameErrorDialog();
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 104 from the connecting screen reopens the mismatch dialog.
        if (requestCode == CODE_REQUEST && resultCode == 104) {
            showNameErrorDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        YRLog.e("222", "===onResume==");
    }

    private void setBottomText(String content) {
        CenterAlignImageSpan span = new CenterAlignImageSpan(this, R.drawable.add_ts);
        SpannableString spanString = new SpannableString("0  " + content);
        spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextBottom.setText(spanString);
    }

    /**
     * 未连接机器人WiFi时提示，可前往WiFi设置或返回首页
     */
    @SuppressLint("StringFormatInvalid")
    private void showNameErrorDialog() {
        // Built on first use only, so commContent keeps the robotHeadName of that moment. Example:
        // if the server's SSID has already arrived, XXX becomes that SSID; if not, it becomes the
        // default prefix.
        if (commDialog == null) {
            commDialog = new CommDialog(this);
            commContent = getStringValue("CWF_YouDoNotConnectWithWiFiOfXXXRobot");
            //替换xxx对应字符
            commContent = commContent.replace("XXX", robotHeadName);
            commDialog.setCancelable(false);
        }
        // A showing instance is cancelled before show, so the texts and listener below are applied
        // to one freshly shown dialog.
        if (commDialog.isShowing()) {
            commDialog.cancel();
        }
        commDialog.show();
        commDialog.setinistView(commContent);
        commDialog.setContentGravity(Gravity.LEFT);
        commDialog.setRightViewText(getStringValue("CWF_ClickConnectRobotWiFi"));
        commDialog.setDissViewText(getStringValue("MA_ReturnToInitialPage"));
        commDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
            @Override
            public void onClick(int i) {
                // Button 0 returns to the main screen. Button 1 opens system Wi-Fi settings, and
                // isBlackConnectRobot stays set, so the next onStart checks the hotspot again.
                switch (i) {
                    case 0:
                        commDialog.dismiss();
                        DalriTroApplication.getInstance().gotoMainActivity();
                        break;
                    case 1:
                        commDialog.dismiss();
                        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                        ConnectRobotActivity.this.startActivity(wifiSettingsIntent);
                        break;

                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void getRobotNetWork() {
        // The progress dialog is owned by this activity, so both callbacks can test whether that
        // owner was destroyed before touching views.
        ProgressDialog dialog = ProgressDialog.show(this, null, getStringValue("COM_LoadingTheData"));
        dialog.setOwnerActivity(this);
        DeviceConnectApi.getInstans().getRobotGoodInfo(robotModel).subscribe(new Consumer<HttpResult<RobotBean>>() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void accept(@NonNull HttpResult<RobotBean> httpResult) throws Exception {
                // If the activity is gone, the callback returns without dismissing the dialog or
                // touching any view.
                if (ActivityUtils.isActivityDestroy(dialog.getOwnerActivity())) {
                    return;
                }
                dialog.dismiss();
                if (httpResult.isResultOk() && httpResult.getData() != null) {
                    // The camera module value is copied into mConnectInfo, which is the object
                    // passed on to the next screens.
                    camera = httpResult.getData().getRobot().getModules().getCamera();
                    mConnectInfo.setCamera(camera);
                    mNetwork = httpResult.getData().getRobot().getModules().getNetwork();
                    // A reply without a network module closes the screen and shows the
                    // network-timeout message.
                    if (mNetwork == null) {
                        finish();
                        Toast.makeText(ConnectRobotActivity.this.getApplicationContext(), ConnectRobotActivity.this.getStringValue("COM_NetworkTimedOut"), Toast.LENGTH_SHORT).show();
                    } else {
                        // With an empty SSID, the default name and the layout's own texts stay in
                        // place.
                        if (!TextUtils.isEmpty(mNetwork.getSoftApWiFiSSID())) {
                            robotHeadName = mNetwork.getSoftApWiFiSSID();
                            if ("32".equals("30")) {
                                robotHeadName = robotHeadName + "XXX";
                            }
                            mTextWifiName.setText(robotHeadName);

                            String wifiTip = ConnectRobotActivity.this.getStringValue("CWF_ConnectWiFiWithXXX");
                            if (wifiTip != null) {
                                // XXX in the tip is replaced with the hotspot name; a null tip
                                // skips the replacement and is set as it is.
                                wifiTip = wifiTip.replace("XXX", robotHeadName);
                            }
                            mTextLineTwo.setText(wifiTip);
                            if ("30".equals("18")) {
                                String content = getStringValue("CWF_MobileMayReminder").replace("XXX", robotHeadName);
                                setBottomText(content);
                            } else if ("30".equals("7")) {
                                setBottomText(getStringValue("CWF_MobileMayReminder"));
                            } else {
                                setBottomText(getStringValue("CWF_MobileMayReminder"));
                            }
                        }
                    }
                } else {
                    // A failed result closes the screen and shows the server's message.
                    finish();
                    Toast.makeText(ConnectRobotActivity.this, httpResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // After the same destroyed check, any request error dismisses the dialog, closes
                // the screen and shows the server-timeout message.
                if (ActivityUtils.isActivityDestroy(dialog.getOwnerActivity())) {
                    return;
                }
                dialog.dismiss();
                finish();
                Toast.makeText(getApplicationContext(), getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WIFI_SCAN_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    @OnClick(R.id.tv_connect_wifi)
    public void onclick(View view) {
        if (view.getId() == R.id.tv_connect_wifi) {
            // In load mode the button only flags the return check and opens Wi-Fi settings,
            // without looking at the current connection.
            if (isJumpLoad) {
                isBlackConnectRobot = true;
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                ConnectRobotActivity.this.startActivity(wifiSettingsIntent);
            } else {
                // Outside load mode, an AP SSID in the connect info is required; without one the
                // screen closes with a prompt to connect to Wi-Fi.
                if (!TextUtils.isEmpty(mConnectInfo.getApSsid())) {
                    isBlackConnectRobot = true;
                    // An empty name or the system's "<unknown ssid>" value means the current Wi-Fi
                    // cannot be read, so the user gets a toast and settings do not open.
                    // isBlackConnectRobot is already set by this point.
                    if (TextUtils.isEmpty(mWifiAdmin.getWifiConnectedSsid()) || mWifiAdmin.getWifiConnectedSsid().equals("<unknown ssid>")) {
                        showToast(getStringValue("CWF_PleaseConnectWiFi"));
                        return;
                    }
                    Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(wifiSettingsIntent);
                } else {
                    finish();
                    showToast(getStringValue("CWF_PleaseConnectWiFi"));
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not outlive the activity's window.
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


}
