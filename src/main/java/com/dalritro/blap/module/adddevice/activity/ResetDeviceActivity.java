/*
 * Shows how to reset a robot and decides where to go once the user confirms the reset. initView
 * fills the robot fields from the launch extras. getData asks the server for the reset text and
 * picture and falls back to a bundled image when the request fails. onCreate also asks for
 * location permission when fine location is not granted. Tapping the confirm text returns to
 * ConnectRobotActivity for a reconnect. Otherwise it checks the current Wi-Fi connection and
 * either continues to WIFIloginActivity or opens one of three dialogs that point to system
 * settings.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.RobotResetInfoBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.EspWifiAdminSimple;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 重置机器人页面
 */

public class ResetDeviceActivity extends BaseActivity {

    private static final String TAG = "ResetDeviceActivity";


    /**
     * Only the three-argument launch overload sets this extra to true, and that marks the
     * reconnect flow.
     */
    private static final String KEY_JUN_CONNECT = "JUN_CONNECT";


    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_how_reset)
    TextView tvHowReset;
    @BindView(R.id.image_one)
    ImageView imageView;
    private SelectDialog selectDialog;


    /**
     * Request code sent with the location and Wi-Fi state permission request in onCreate.
     */
    public static final int WIFI_SCAN_PERMISSION_CODE = 11;

    private EspWifiAdminSimple mWifiAdmin;

    private String robotModel;
    private String robotId;
    private String robotImg;
    private String inModel;
    private String type;

    /**
     * Read from KEY_JUN_CONNECT; it is false for the seven-argument launch, which never sets that
     * extra.
     */
    private boolean isJumpConnect;//是否是来自重新连接


    /**
     * Reconnect entry. Only the id and model are passed, so robotImg, inModel and type read as
     * null and isBin as false in the new screen.
     */
    public static void launch(Context context, String robotId, String robotModel) {
        Intent intent = new Intent(context, ResetDeviceActivity.class);
        intent.putExtra("robotModel", robotModel);
        intent.putExtra("robotId", robotId);
        intent.putExtra(KEY_JUN_CONNECT, true);
        context.startActivity(intent);
    }

    /**
     * Entry from the scan flow. It carries every field that is later forwarded to
     * WIFIloginActivity and leaves KEY_JUN_CONNECT unset.
     */
    public static void launch(Context context, String robotId, String robotImg, String robotModel, String type,
                              String inModel, boolean isBin) {
        Intent intent = new Intent(context, ResetDeviceActivity.class);
        intent.putExtra("robotId", robotId);
        intent.putExtra("robotImg", robotImg);
        intent.putExtra("inModel", inModel);
        intent.putExtra("robotModel", robotModel);
        intent.putExtra("type", type);
        intent.putExtra("isBin", isBin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_device;
    }

    /**
     * Defaults to false when the extra is absent, as it is after the reconnect launch.
     */
    private boolean isBin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because getData sends robotId and initView reads it from the
        // intent.
        initView();
        getData();
        //6.0获取当前wifi需要打开位置服务权限
        //检查位置权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, WIFI_SCAN_PERMISSION_CODE);
        }

    }

    private void initView() {
        initToolbar(tbTool);
        // Any extra the chosen launch overload did not put reads as null here.
        robotModel = getIntent().getStringExtra("robotModel");
        robotId = getIntent().getStringExtra("robotId");
        robotImg = getIntent().getStringExtra("robotImg");
        inModel = getIntent().getStringExtra("inModel");
        type = getIntent().getStringExtra("type");
        //是否是来自重新连接过来的标识
        try {
            isJumpConnect = getIntent().getBooleanExtra(KEY_JUN_CONNECT, false);
            isBin = getIntent().getBooleanExtra("isBin", false);
        } catch (Exception e) {

        }
        tbTool.setCenterTitle(getStringValue("CWF_ResetRobot") + "(" + robotModel + ")");
        // Kept for the click handler, which reads the connected SSID, the GPS state and the Wi-Fi
        // state through it.
        mWifiAdmin = new EspWifiAdminSimple(this);

        setStringValue("CWF_ResetSuccessfully", tvHowReset);
    }

    /**
     * Each failure path sets the bundled add_cz picture: an error, a non-OK result, null data or
     * an empty image URL. The explanation text is replaced only when the server sends a non-empty
     * one; otherwise the layout's text stays.
     */
    public void getData() {
        DeviceConnectApi.getInstans().getRobotResetInfo(robotId).subscribe(new Observer<HttpResult<RobotResetInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<RobotResetInfoBean> httpResult) {
                if (httpResult.isResultOk()) {
                    // A response that arrives after the activity is destroyed is dropped here,
                    // before any view is touched.
                    if (ActivityUtils.isActivityDestroy(ResetDeviceActivity.this)) {
                        return;
                    }
                    if (httpResult.getData() != null) {
                        if (!TextUtils.isEmpty(httpResult.getData().getResetExplain())) {
                            tvReset.setText(httpResult.getData().getResetExplain());
                        }

                        if (!TextUtils.isEmpty(httpResult.getData().getResetImg())) {
                            GlideUtils.displayCustomQualityImage(httpResult.getData().getResetImg(), imageView, 100);
                        } else {
                            imageView.setImageResource(R.drawable.add_cz);
                        }

                    } else {
                        imageView.setImageResource(R.drawable.add_cz);
                    }


                } else {
                    imageView.setImageResource(R.drawable.add_cz);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                imageView.setImageResource(R.drawable.add_cz);
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick(R.id.tv_how_reset)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_how_reset://完成重置操作

                // The reconnect flow skips every Wi-Fi check. ConnectRobotActivity gets only the
                // model, the other three ConnectInfo fields are empty, and this screen closes.
                if (isJumpConnect) {
                    ConnectRobotActivity.launchToLoad(this, new ConnectInfo("", "", "", robotModel));
                    finish();
                } else {
                    YRLog.e("连接的wifiSsid=", mWifiAdmin.getWifiConnectedSsid());
                    //判断系统的wifi是否打开，并且获取当前连接的wifi信息
                    boolean WifiOpen = !TextUtils.isEmpty(mWifiAdmin.getWifiConnectedSsid()) && !mWifiAdmin.getWifiConnectedSsid().equals("<unknown ssid>");
                    // An empty SSID or the platform's "<unknown ssid>" value both count as not
                    // connected. Below Android 6.0 the location checks are skipped, so a missing
                    // SSID goes straight to the Wi-Fi settings dialog.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (WifiOpen) {
                            //直接跳转到登录
                            WIFIloginActivity.launch(this, robotId, robotImg, robotModel, type, inModel, isBin);
                            // Registers this screen with the application object after starting
                            // login, as the scan result screen also does before moving on.
                            DalriTroApplication.getInstance().addActivity(this);
                        } else {
                            //填写wifi信息
                            FillWiFiName();
                        }
                    } else {
                        // On 6.0 and later a connected SSID also goes on to login. Otherwise the
                        // causes are checked in a fixed order (Wi-Fi radio, then GPS, then app
                        // location permission), and the first one that is off picks the dialog.
                        if (WifiOpen) {
                            //直接跳转到登录
                            WIFIloginActivity.launch(this, robotId, robotImg, robotModel, type, inModel, isBin);
                            DalriTroApplication.getInstance().addActivity(this);

                        } else {
                            //6.0以上版本，需要借助运行时权限
                            boolean LocationOpen = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                            //是否打开GPS服务
                            boolean GPSOpen = mWifiAdmin.isGpsOPen();
                            //是否打开WIFI服务
                            boolean IsWifiOpen = mWifiAdmin.checkWifi();
                            YRLog.e(TAG, "app位置权限=" + LocationOpen + ";是否开启GPS=" + GPSOpen + ";是否打开wifi==" + IsWifiOpen);
                            // Example: with Wi-Fi on and GPS off, the GPS dialog appears even if
                            // the permission is also missing. With Wi-Fi, GPS and the permission
                            // all on but still no SSID, the Wi-Fi settings dialog is shown.
                            if (!IsWifiOpen) {
                                FillWiFiName();
                            } else {
                                if (!GPSOpen) {
                                    showGPSWifi();
                                } else {
                                    if (!LocationOpen) {
                                        showLocation();
                                    } else {
                                        FillWiFiName();
                                    }
                                }
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * 设置wifi Gps弹窗
     */
    private SelectDialog mGpsDialog;

    /**
     * The dialog is built once and reused. An instance that is already showing is dismissed first,
     * and the text and listener are set again on every call. Button 0 only closes it; button 1
     * closes it and opens the system location source settings.
     */
    private void showGPSWifi() {
        if (mGpsDialog != null && mGpsDialog.isShowing()) {
            mGpsDialog.dismiss();
        }
        if (mGpsDialog == null) {
            mGpsDialog = new SelectDialog(this, 0.8f);
        }
        mGpsDialog.show();
        mGpsDialog.setinistView(getStringValue("CWF_AuthorityOfGPSDoesntOpenIt"));
        mGpsDialog.setRightViewText(getStringValue("CT_Setting"));
        mGpsDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int buttonIndex) {
                switch (buttonIndex) {
                    case 0:
                        mGpsDialog.dismiss();
                        break;
                    case 1:
                        mGpsDialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);//打开系统GPS设置页面
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 设置app位置弹窗
     */
    private SelectDialog mLocationDialog;

    /**
     * Same reuse pattern as showGPSWifi. Button 1 passes the application context to
     * mWifiAdmin.getAppDetailSettingIntent instead of starting an intent here.
     */
    private void showLocation() {
        if (mLocationDialog != null && mLocationDialog.isShowing()) {
            mLocationDialog.dismiss();
        }

        if (mLocationDialog == null) {
            mLocationDialog = new SelectDialog(this, 0.8f);
        }
        mLocationDialog.show();
        mLocationDialog.setinistView(getStringValue("CWF_AuthorityOfAPPLocationDoesntOpen"));
        mLocationDialog.setRightViewText(getStringValue("CT_Setting"));
        mLocationDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int buttonIndex) {
                switch (buttonIndex) {
                    case 0:
                        mLocationDialog.dismiss();
                        break;
                    case 1:
                        mLocationDialog.dismiss();
                        mWifiAdmin.getAppDetailSettingIntent(getApplicationContext());
                        break;
                }
            }
        });
    }

    /**
     * 填写wiFi弹窗
     */
    private void FillWiFiName() {
        // Reached from four branches of the click handler. Unlike the other two dialogs, a showing
        // instance is not dismissed before show is called again. Button 1 opens the system Wi-Fi
        // settings screen.
        if (selectDialog == null) {
            selectDialog = new SelectDialog(this, 0.8f);
        }
        selectDialog.show();
        selectDialog.setinistView(getStringValue("CWF_WiFiPermissionsOff"));
        selectDialog.setRightViewText(getStringValue("CT_Setting"));
        selectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int buttonIndex) {
                switch (buttonIndex) {
                    case 0:
                        selectDialog.dismiss();
                        break;
                    case 1:
                        selectDialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        break;
                }
            }
        });
    }


}
