/*
 * Runs the Wi-Fi setup screen, where the user confirms the phone's current network and types its
 * password before pairing a robot. onCreate reads the robot details passed by launch, makes a
 * random six-digit password and asks the server for reset instructions. Each onStart fetches the
 * model's network info until it arrives, requests location and write-settings rights, and fills in
 * the connected SSID plus any password cached for it. Tapping Next checks the SSID and password,
 * caches the password under the SSID, stores an error code and an analytics event, and passes a
 * ConnectInfo to ConnectingActivity or ConnectRobotActivity depending on linkType. The reset-info
 * request is tracked in the CompositeDisposable that onDestroy disposes.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.dialog.CommDialog;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.RobotBean;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.module.adddevice.bean.RobotResetInfoBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.deviceinfor.bean.EventData;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.sign.DES3edeHelper;
import com.dalritro.blap.tool.BuriedSandTool;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.ui.CenterAlignImageSpan;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.CacheManager;
import com.dalritro.blap.utils.EspWifiAdminSimple;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.widget.PopupMenu;
import com.tutk.IOTC.Camera;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

import org.reactivestreams.Publisher;

public class WIFIloginActivity extends BaseActivity {

    private String TAG = "WIFIloginActivity";

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.image_wifi_logo)
    ImageView imageWifiLogo;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.edit_pw)
    EditText editPw;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_linkexplain)
    TextView tvLinkexplain;
    @BindView(R.id.textview_wifi)
    TextView textviewWifi;
    @BindView(R.id.ll_wifi)
    LinearLayout llWifi;
    @BindView(R.id.image_passwork_show)
    ImageView imageShow;
    @BindView(R.id.image_show)
    ImageView mImagShow;

    private String wifiSaveName;
    private String wifiPw;
    /**
     * Holds the DES3edeHelper encoding of newPassWord; it stays null if getDes throws, because the
     * exception is only printed.
     */
    private String desPassWord;
    /**
     * initView replaces this with a random value, so the literal lasts only until onCreate runs.
     */
    private String newPassWord = "123456";


    private String type;
    private Camera mCamera;
    private String robotModel;
    private String uid;
    private EspWifiAdminSimple mWifiAdmin;
    String robotImg;
    private String robotId;
    /**
     * 0 selects the automatic flow and 1 the manual flow in onclick; as an int field it starts at
     * 0.
     */
    private int linkType;
    private PopupMenu popupMenu;//连接方式选择popupWindow
    /**
     * getRobotNetWork swaps in the server's soft-AP SSID when one is given; FillWiFiName uses this
     * and robotCameraHeadName to skip the robot's own hotspots.
     */
    private String robotHeadName = "CLEANBOTVAC_";//扫地机开头名称
    private String robotCameraHeadName = "CLEANBOT_";//摄像头开头名称
    private String wifiName;
    /**
     * Copied from the server's module info in getRobotNetWork and passed on in ConnectInfo; it is
     * null until that reply arrives.
     */
    private String camera;//机器人是否带摄像头
    /**
     * Null until getRobotNetWork succeeds; onStart fetches again only while it is null, and the
     * automatic flow hands it to ConnectingActivity.
     */
    private RobotNetwork mNetwork;
    CompositeDisposable compositeDisposable;
    private String deviceId;
    private ProgressDialog mProgressDialog;
    private String inModel;
    private boolean isBin;
    private Dialog mGpsDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before getRobotResetInfo subscribes, since that Observer's onSubscribe adds
        // its disposable here.
        compositeDisposable = new CompositeDisposable();
        // initView reads the intent extras, so robotId is set before getRobotResetInfo sends it.
        initView();
        getRobotResetInfo();

    }

    /**
     * The extra keys here must match the ones initView reads; if isBin is absent, initView falls
     * back to false.
     */
    public static void launch(Context context, String robotId, String robotImg, String robotModel, String type, String inModel, boolean isBin) {
        Intent intent = new Intent(context, WIFIloginActivity.class);
        intent.putExtra("robotId", robotId);
        intent.putExtra("robotImg", robotImg);
        intent.putExtra("inModel", inModel);
        intent.putExtra("robotModel", robotModel);
        intent.putExtra("type", type);
        intent.putExtra("isBin", isBin);
        context.startActivity(intent);
    }

    private void initView() {
        initToolbar(tbTool);
        //随机六位数密码
        newPassWord = "" + (100000 + new SecureRandom().nextInt(900000));
        // The password is 100000 + nextInt(900000), and nextInt returns 0..899999, so it always
        // has six digits in 100000..999999; e.g. 42 gives "100042".
        try {
            desPassWord = DES3edeHelper.getDes(newPassWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWifiAdmin = new EspWifiAdminSimple(this);
        tvWifiName.setText(getStringValue("CWF_PleaseConfigureTheWiFi"));
        tbTool.setCenterTitle(getStringValue("CWF_ConfigureNetwork"));
        tvNext.setText(getStringValue("COM_Next"));
        Intent intent = getIntent();
        // These extras come from launch; a missing string extra reads as null.
        robotModel = intent.getStringExtra("robotModel");
        robotId = intent.getStringExtra("robotId");
        robotImg = intent.getStringExtra("robotImg");
        type = intent.getStringExtra("type");
        inModel = intent.getStringExtra("inModel");
        isBin = intent.getBooleanExtra("isBin", false);
        // Starts visible, so the first tap on the eye icon hides the text; onclick compares the
        // input type against this exact value.
        editPw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);


        popupMenu = new PopupMenu(this);
        popupMenu.setAnimationStyle(R.style.popwin_anim_style);
        // Item 1 selects automatic setup (0) and item 2 manual setup (1); setSelection marks the
        // choice in the menu.
        popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {

            @Override
            public void onClick(PopupMenu.MENUITEM tag, Object object) {

                if (tag == PopupMenu.MENUITEM.ITEM1) {
                    linkType = 0;
                } else if (tag == PopupMenu.MENUITEM.ITEM2) {
                    linkType = 1;
                }
                popupMenu.setSelection(linkType);

            }
        });
        // Created here because requestPermission, which runs from onStart after onCreate, may show
        // it.
        commDialog = new CommDialog(this);


        if ("7".equals("30")) {
            tvWifiName.setText(getStringValue("CWF_PleaseConfigureTheWiFi"));
        }

        if ("30".equals("9")) {
            linkType = 1;
            mImagShow.setVisibility(View.GONE);
        }


    }

    public static final int WIFI_SCAN_PERMISSION_CODE = 11;
    public static final int WRITE_SETTINGS = 12;

    /**
     * Asks for location rights, which newer Android versions require before they expose the
     * connected SSID, then checks the write-settings right.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE},
                    WIFI_SCAN_PERMISSION_CODE);
        }


        if (!"30".equals("4")
                && !"30".equals("10")
                && !"30".equals("9")
        ) {
            youDesirePermissionCode(this);
        }
    }

    /**
     * On API 23 and up, Settings.System.canWrite decides; below that, checkSelfPermission does.
     * When the right is missing, commDialog explains, and button type 1 opens the system
     * write-settings page for this package with request code WRITE_SETTINGS.
     */
    public void youDesirePermissionCode(Activity context) {
        //设置权限(android:protectionLevel="signature|pre23|appop"   System apps only)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(context);
            if (!settingsCanWrite) {
                commDialog.show();
                commDialog.setinistView(getStringValue("CWF_DoNotBeingGrantedAuthorityToRevise"));
                commDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(int type) {
                        commDialog.dismiss();
                        if (type == 1) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivityForResult(intent, WRITE_SETTINGS);
                            } else {
                                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_SETTINGS}, WRITE_SETTINGS);
                            }
                        }

                    }
                });


            }
        } else {
            // Below API 23, WRITE_SETTINGS is checked like an ordinary runtime permission.
            int checkSetPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS);

            if (checkSetPermission != PackageManager.PERMISSION_GRANTED) {
                commDialog.show();
                commDialog.setinistView(getStringValue("CWF_DoNotBeingGrantedAuthorityToRevise"));
                commDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(int type) {
                        commDialog.dismiss();
                        if (type == 1) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivityForResult(intent, WRITE_SETTINGS);
                            } else {
                                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_SETTINGS}, WRITE_SETTINGS);
                            }
                        }

                    }
                });


            }

        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart also runs on return from the Wi-Fi or location settings screens, so the network
        // info is retried there until it loads.
        if (mNetwork == null) {
            getRobotNetWork();
        }

        requestPermission();
        // Reads the SSID right away; a grant that arrives later takes effect at the next onStart.
        FillWiFiName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WIFI_SCAN_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    int result = grantResults[0];

                }
                break;
        }
    }

    //绑定事件
    @OnClick({R.id.edit_pw, R.id.ll_wifi, R.id.tv_next, R.id.image_passwork_show, R.id.image_show})
    public void onclick(View v) {

        // Handles the five views bound in WIFIloginActivity_ViewBinding; a tap on edit_pw has no
        // case and does nothing.
        switch (v.getId()) {

            //选择连接方式
            case R.id.image_show:

                YRLog.e("", "==popupMenu=" + popupMenu + "==V==" + v);
                // Shows the link-type menu anchored at the tapped icon; the choice reaches
                // linkType through the listener set in initView.
                popupMenu.showLocation(v);


                break;

            case R.id.image_passwork_show:

                YRLog.e("222", "=editPw===" + editPw.getInputType());
                // Switches between the visible variation set in initView and the masked text type,
                // and swaps the eye icon to match.
                if (editPw.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    editPw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imageShow.setImageResource(R.drawable.add_xsmm);

                } else {
                    editPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imageShow.setImageResource(R.drawable.add_ycmm);
                }
                // Moves the cursor back after the last character once the input type has changed.
                editPw.setSelection(editPw.getText().length());


                break;
            //wifi网络连接
            case R.id.ll_wifi:
                // Returning from the system Wi-Fi settings triggers onStart, which refills the
                // SSID field.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            //下一步
            case R.id.tv_next:

                // An empty SSID means no Wi-Fi is connected or its name can't be read, so setup
                // stops with a toast.
                if (TextUtils.isEmpty(mWifiAdmin.getWifiConnectedSsid())) {
                    showToast(getStringValue("CWF_PleaseConnectWiFi"));
                    return;
                }

                // Android reports this placeholder when it cannot reveal the SSID; on API 26+ with
                // location off, the GPS dialog opens and Next stops, otherwise setup goes on.
                if (mWifiAdmin.getWifiConnectedSsid().equals("<unknown ssid>")) {
                    //判断定位是否开启
                    if (!mWifiAdmin.isGpsOPen() && Build.VERSION.SDK_INT >= 26) {
                        showGPSWifi();
                        return;
                    }
                }


                // The SSID comes from the on-screen field that FillWiFiName filled, not from a
                // fresh read of the adapter.
                final String nSSID = textviewWifi.getText().toString();
                final String nPassword = editPw.getText().toString();
                //判断wifi的名字和密码的长度
                boolean wifiSSID = false;
                try {
                    // Length is measured after URL encoding: an ASCII letter counts 1, a space
                    // becomes '+', and é becomes %C3%A9 (6). So "Café Net" encodes to
                    // "Caf%C3%A9+Net", 13 characters; more than 31 shows a toast and sets the
                    // flag.
                    int bytesLength = URLEncoder.encode(nSSID, "UTF-8").length();
                    if (bytesLength > 31) {
                        Toast.makeText(this, getStringValue("CWF_WiFiIsNameIsTooLong"), Toast.LENGTH_SHORT).show();
                        wifiSSID = true;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                boolean wifiPassword = false;
                try {
                    // An empty password, as on an open network, skips the length check.
                    if (!TextUtils.isEmpty(nPassword)) {
                        int bytesLength = URLEncoder.encode(nPassword, "UTF-8").length();
                        if (bytesLength > 31) {
                            Toast.makeText(this, getStringValue("CWF_WiFisPasswordIsTooLong"), Toast.LENGTH_SHORT).show();
                            wifiPassword = true;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The flags do not stop setup; they only choose the code that saveErrorCode
                // caches.
                saveErrorCode(wifiSSID, wifiPassword);

                int wifiFrequency = mWifiAdmin.isInt5GHz();
                // Carries everything the next screen needs: SSID, BSSID, password, model and the
                // robot details read in initView.
                ConnectInfo connectInfo = new ConnectInfo(nSSID, mWifiAdmin.getWifiConnectedBssid(), nPassword, robotModel);
                connectInfo.setRobotId(robotId);
                connectInfo.setBin(isBin);
                connectInfo.setInModel(inModel);
                connectInfo.setRobotImg(robotImg);
                connectInfo.setCamera(camera);
                connectInfo.setWifiFrequency(wifiFrequency + "");

                //保存wifi的名字和密码到本地
                CacheManager.getInstance().put(nSSID, nPassword);

                // Builds an analytics event with the BSSID as its reason and the start time in
                // whole seconds; e.g. 123456789 ms becomes "123456". Just above, the password was
                // cached under the SSID so FillWiFiName can prefill it next time.
                EventData eventData = new EventData();
                eventData.setModule("pw");
                if (linkType == 0) {
                    eventData.setEventSign("pw_intoSetNetworkByAuto");
                } else {
                    eventData.setEventSign("pw_intoSetNetworkByUser");
                }

                eventData.setStatus("1");
                eventData.setReason(mWifiAdmin.getWifiConnectedBssid());
                long currTime = System.currentTimeMillis() / 1000;
                eventData.setStaTime(currTime + "");
                BuriedSandTool.getInstance().addEventData(eventData);

                //自动选择
                if (linkType == 0) {
                    // The automatic flow gives ConnectingActivity the server network info as well;
                    // the manual flow needs only ConnectInfo.
                    ConnectingActivity.launch(this, 1, connectInfo, mNetwork, "0");

                } else {//手动
                    ConnectRobotActivity.launch(this, connectInfo);
                }

                break;

            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void getRobotNetWork() {

        // Loads the model's module info, which gives the camera flag and the network block. A
        // missing network block, a failed result or a request error each close the screen with a
        // toast.
        DeviceConnectApi.getInstans().getRobotGoodInfo(robotModel).subscribe(new Consumer<HttpResult<RobotBean>>() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void accept(@NonNull HttpResult<RobotBean> robotHttpResult) throws Exception {
                // A reply can arrive after the screen is gone, so each callback returns early
                // instead of touching a destroyed activity.
                if (ActivityUtils.isActivityDestroy(WIFIloginActivity.this))
                    return;
                if (robotHttpResult.isResultOk() && robotHttpResult.getData() != null) {
                    camera = robotHttpResult.getData().getRobot().getModules().getCamera();
                    mNetwork = robotHttpResult.getData().getRobot().getModules().getNetwork();
                    if (mNetwork == null) {
                        finish();
                        Toast.makeText(getApplicationContext(), getStringValue("COM_NetworkTimedOut"), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.isEmpty(mNetwork.getSoftApWiFiSSID())) {
                            // FillWiFiName then treats SSIDs containing this server-given name as
                            // the robot's hotspot.
                            robotHeadName = mNetwork.getSoftApWiFiSSID();
                        }
                    }
                } else {
                    finish();
                    Toast.makeText(WIFIloginActivity.this, robotHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (ActivityUtils.isActivityDestroy(WIFIloginActivity.this))
                    return;
                finish();

                Toast.makeText(getApplicationContext(), getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Turns the two too-long flags and the 5 GHz state into one of eight codes stored under
     * ERROR_32_CODE, and each Next tap overwrites it. Each 5 GHz code is its 2.4 GHz code plus 4;
     * e.g. an SSID that is too long with a fine password on 5 GHz gives "110".
     */
    private void saveErrorCode(boolean wifiSSID, boolean wifiPassword) {
        boolean is5G = mWifiAdmin.is5GHz();
        String errorCode;
        if (wifiSSID && wifiPassword) {
            errorCode = is5G ? "112" : "108";
        } else if (wifiSSID) {
            errorCode = is5G ? "110" : "106";
        } else if (wifiPassword) {
            errorCode = is5G ? "111" : "107";
        } else {
            errorCode = is5G ? "109" : "105";
        }
        CacheManager.getInstance().put("ERROR_32_CODE", errorCode);
    }

    //拉取本地WiFi


    @SuppressLint("CheckResult")
    private void FillWiFiName() {

        // Shows the connected SSID and prefills any password that an earlier Next tap cached for
        // it.
        wifiName = mWifiAdmin.getWifiConnectedSsid();

        boolean hasConnectWifi = !TextUtils.isEmpty(wifiName) && !wifiName.equals("<unknown ssid>");
        if (hasConnectWifi) {
            // A name containing either robot prefix means the phone is on the robot's own AP, so
            // the field is left as it is.
            if (wifiName.contains(robotHeadName) || wifiName.contains(robotCameraHeadName)) {
                return;
            }

            textviewWifi.setText(wifiName);

            // The cache lookup runs on the computation scheduler and the result is applied on the
            // main thread. A missing password maps to "" because RxJava 2 does not allow null
            // items, and "" leaves the field untouched.
            Flowable.just(wifiName)
                    .flatMap(new Function<String, Publisher<String>>() {
                        @Override
                        public Publisher<String> apply(String s) {
                            String password = (String) CacheManager.getInstance().get(s);
                            if (TextUtils.isEmpty(password)) {
                                return Flowable.just("");
                            } else {
                                return Flowable.just(password);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                editPw.setText(s);
                                editPw.setSelection(editPw.getText().length());
                            }
                        }
                    });


        } else {
            // With no readable SSID, only a toast shows and the field keeps any earlier text.
            showToast(getStringValue("CWF_PleaseConnectWiFi"));
        }
    }

    private Dialog wifiHZDialog;

    /**
     * Warns that 5 GHz is not supported and offers the Wi-Fi settings screen; any open copy is
     * dismissed first so only one shows.
     */
    private void showDialogWifi() {
        if (wifiHZDialog != null && wifiHZDialog.isShowing()) {
            wifiHZDialog.dismiss();
        }
        wifiHZDialog = new AlertDialog.Builder(this)
                .setTitle(getStringValue("COM_Notice"))
                .setCancelable(false)
                .setMessage(getStringValue("CWF_RobotDoNotSupport5G"))
                .setPositiveButton(getStringValue("CT_Setting"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(wifiSettingsIntent);
                    }
                })
                .setNegativeButton(getStringValue("COM_Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        wifiHZDialog.show();
    }

    private void showGPSWifi() {

        // Any GPS dialog already open is dismissed first, so repeated Next taps leave only one.
        // "Setting" opens the location settings screen.
        if (mGpsDialog != null && mGpsDialog.isShowing()) {
            mGpsDialog.dismiss();
        }
        // Not cancelable, so back and outside taps do not close it; the user must press one of the
        // two buttons.
        mGpsDialog = new AlertDialog.Builder(this)
                .setTitle(getStringValue("COM_Notice"))
                .setCancelable(false)
                .setMessage(getStringValue("CWF_GPSOrAPPLocationAuthority"))
                .setPositiveButton(getStringValue("CT_Setting"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getStringValue("COM_Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mGpsDialog.show();

    }


    /**
     * 获取服务器重置机器人详细步骤说明,linkExplain
     */
    public void getRobotResetInfo() {

        // Only a successful reply with a non-null linkExplain changes the screen; an error leaves
        // tvLinkexplain as laid out. The disposable added in onSubscribe lets onDestroy cancel a
        // request still in flight.
        DeviceConnectApi.getInstans().getRobotResetInfo(robotId)
                .subscribe(new Observer<HttpResult<RobotResetInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<RobotResetInfoBean> robotResetInfoBeanHttpResult) {

                        if (robotResetInfoBeanHttpResult.isResultOk() && robotResetInfoBeanHttpResult.getData() != null) {

                            if (robotResetInfoBeanHttpResult.getData().getLinkExplain() != null) {

                                setBottomText(robotResetInfoBeanHttpResult.getData().getLinkExplain());


                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    CommDialog commDialog;


    /**
     * 显示底部文字
     *
     * @param value
     */
    private void setBottomText(String value) {

        //添加图片
        CenterAlignImageSpan span = new CenterAlignImageSpan(this, R.drawable.add_ts);
        // The leading "0" is a placeholder that the image span covers (range 0..1), and the two
        // spaces are the gap after the icon; e.g. "Press reset" becomes "0  Press reset" with the
        // icon drawn over the "0".
        SpannableString ss;
        if ("30".equals("37")) {
            ss = new SpannableString("0  " + "\n" + value);
        } else {
            ss = new SpannableString("0  " + value);
        }

        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvLinkexplain.setText(ss);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCamera != null) {
            mCamera.stopShow(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the reset-info request if it is still pending; dismissing the progress dialog
        // keeps its window from outliving the activity.
        compositeDisposable.dispose();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
