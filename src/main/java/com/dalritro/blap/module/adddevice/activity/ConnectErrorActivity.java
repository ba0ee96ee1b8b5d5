/*
 * Shows the failure screen after adding a robot fails: it displays the error text passed to start
 * and offers a retry or a firmware upgrade. onCreate reads the extras and labels the views in
 * initView. When the robot message carries a version string, it asks the server for firmware info,
 * and that reply decides whether the upgrade button appears. Tapping upgrade opens a confirmation
 * dialog, then requestPermission checks storage access before opening the download screen; the
 * EasyPermissions callbacks finish that path after the system prompt answers. Back and the toolbar
 * arrow both lead to a confirmation dialog that can return to the main screen.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.dialog.CommDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.deviceinfor.activity.DownloadFirmwareActivity;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.tool.PixTool;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.ui.CenterAlignImageSpan;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.CacheManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ConnectErrorActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String KEY_CONNECTINFO = "CONNECTINFO";
    private static final String KEY_ERROR_CODE = "ERROR_CODE";
    private static final String KEY_ROBOT = "ROBOT";
    private static final String KEY_ERROR_INT = "ERROR_INT";

    /**
     * Packs the launch arguments into the intent. The robot message and connect info are read back
     * in onCreate with getSerializableExtra and cast, so the keys here must match those reads.
     */
    public static void start(Context context, String errorCode, RobotMsg robotMsg, ConnectInfo connectInfo, int errorInt) {
        Intent intent = new Intent(context, ConnectErrorActivity.class);
        intent.putExtra(KEY_ERROR_CODE, errorCode);
        intent.putExtra(KEY_ERROR_INT, errorInt);
        intent.putExtra(KEY_ERROR_CODE, errorCode);
        intent.putExtra(KEY_CONNECTINFO, connectInfo);
        intent.putExtra(KEY_ROBOT, robotMsg);
        context.startActivity(intent);
    }

    private String errorCode;
    /**
     * Numeric error code; in onClick it decides whether retry reopens the connect screen.
     */
    private int errorInt;
    private ConnectInfo connectInfo;
    /**
     * Confirms the firmware download. It is created once in initView and reused, and its text and
     * listener are set again on every click.
     */
    private CommDialog commDialog;
    private CommDialog finishActivityDialog;

    @BindView(R.id.tb_tool)
    BLToolbar toolbar;
    @BindView(R.id.text_tip)
    TextView mTextTip;
    @BindView(R.id.text_update_message)
    TextView text_update_message;
    @BindView(R.id.text_error_message)
    TextView mTextErrorMessage;
    @BindView(R.id.tv_connect_wifi)
    TextView mTextRetry;
    @BindView(R.id.tv_update)
    TextView tv_update;

    private RobotMsg mRobotMsg;
    /**
     * Set only when the server reply lists at least one update URL; requestPermission and
     * onPermissionsGranted pass it to the download screen.
     */
    private VersionData mVersionData;
    /**
     * Subscription to the firmware-info request, disposed in onDestroy so a late reply is dropped
     * once the screen is gone.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorCode = getIntent().getStringExtra(KEY_ERROR_CODE);
        // Defaults to 0 when the extra is absent, which is none of the codes that make retry
        // reopen the connect screen.
        errorInt = getIntent().getIntExtra(KEY_ERROR_INT, 0);
        mRobotMsg = (RobotMsg) getIntent().getSerializableExtra(KEY_ROBOT);
        connectInfo = (ConnectInfo) getIntent().getSerializableExtra(KEY_CONNECTINFO);
        // Views are bound and labelled before the request starts, because its reply handler writes
        // to tv_update and text_update_message.
        initView();

        // Without a version there is nothing to compare with the server's version, so the check is
        // skipped. When it runs, connectInfo must be non-null because its robot id is read.
        if (mRobotMsg != null && !TextUtils.isEmpty(mRobotMsg.getVersion()))
            getRobotWifiUpdateInfoList();
    }

    private void initView() {
        initToolbar(toolbar);
        toolbar.setTitle(getStringValue("CWF_AddRobotFailed"));
        tv_update.setText(getStringValue("CWF_UpgradeFirmware"));
        mTextRetry.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        mTextRetry.setText(getStringValue("COM_TryAgain"));
        mTextTip.setText(getStringValue("CWF_AddRobotFailedPleaseTryAgain"));
        mTextErrorMessage.setText(errorCode);
        commDialog = new CommDialog(this);
        finishActivityDialog = new CommDialog(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFinishDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_error;
    }

    @Override
    public void onBackPressed() {
        showFinishDialog();
    }

    /**
     * show runs before the text and listener are set, so each call configures the now-visible
     * dialog afresh. Position 1 returns to the main screen; any other position only closes the
     * dialog and leaves this screen open.
     */
    private void showFinishDialog() {
        finishActivityDialog.show();
        finishActivityDialog.setinistView(getStringValue("MA_IsReturnToInitialPage"));
        finishActivityDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
            @Override
            public void onClick(int position) {
                finishActivityDialog.dismiss();
                if (position == 1) {
                    DalriTroApplication.getInstance().gotoMainActivity();
                }
            }
        });
    }

    private void getRobotWifiUpdateInfoList() {
        disposable = ConnectApi.getInstans().getRobotWifiUpdateInfoList(connectInfo.getRobotId(), mRobotMsg.getDeviceId(), mRobotMsg.getDeviceType())
                .subscribe(new Consumer<HttpResult<VersionData>>() {
                               @Override
                               public void accept(HttpResult<VersionData> versionDataBaseData) throws Exception {
                                   // Ignores the reply if the activity was destroyed while the
                                   // request was in flight, so no view is touched after teardown.
                                   if (ActivityUtils.isActivityDestroy(ConnectErrorActivity.this)) {
                                       return;
                                   }
                                   // Upgrade is offered only when the call succeeded and the data
                                   // holds a non-empty list of update URLs; otherwise the button
                                   // is hidden.
                                   if (versionDataBaseData.isResultOk() && versionDataBaseData.getData() != null && versionDataBaseData.getData().getUpdateUrls() != null && versionDataBaseData.getData().getUpdateUrls().size() > 0) {
                                       mVersionData = versionDataBaseData.getData();
                                       // The button shows when compareVersion ranks the robot's
                                       // version below the server's soft version, or when the
                                       // robot's version has no dot at all. Example: a robot
                                       // version with no dot shows the button whatever the
                                       // comparison returns.
                                       if (PixTool.compareVersion(mRobotMsg.getVersion(), mVersionData.getSoftVer()) < 0 || !mRobotMsg.getVersion().contains(".")) {
                                           tv_update.setVisibility(View.VISIBLE);
                                           setBottomText(getStringValue("CWF_ClickUPGRADEToStartFirmwareUpgrade"));
                                       }
                                   } else
                                       tv_update.setVisibility(View.GONE);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are only logged, so the upgrade button keeps the
                                // visibility it already had.
                                throwable.printStackTrace();
                                if (ActivityUtils.isActivityDestroy(ConnectErrorActivity.this)) {
                                    return;
                                }
                            }
                        });
    }

    private void setBottomText(String content) {
        CenterAlignImageSpan span = new CenterAlignImageSpan(this, R.drawable.add_ts);
        // The leading "0" is a placeholder character that the image span at index 0 to 1 replaces.
        // The icon then appears before the two spaces and the message.
        SpannableString spanString = new SpannableString("0  " + content);
        spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_update_message.setText(spanString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Upgrade asks for confirmation first; only position 1 goes on to the permission check
            // and the download.
            case R.id.tv_update:
                commDialog.show();
                commDialog.setinistView(getStringValue("CL_MAP_NeedToDownload"));
                commDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(int position) {
                        commDialog.dismiss();
                        if (position == 1) {
                            requestPermission();
                        }
                    }
                });
                break;
            case R.id.tv_connect_wifi:
                // Retry reopens the connect screen only for error codes 101, 1010 and 1011. finish
                // runs for every code, so any other code simply closes this screen.
                if (errorInt == 101 || errorInt == 1010 || errorInt == 1011) {
                    ConnectRobotActivity.launch(this, connectInfo);
                }
                finish();
                break;
        }
    }

    private void requestPermission() {
        // The connect info is cached under a string key before any branch, so it is stored
        // whichever path starts the download.
        CacheManager.getInstance().put("KEY_CONNECTINFO", connectInfo);
        // Storage read and write became runtime permissions at API 23, so older devices go
        // straight to the download.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(DalriTroApplication.getInstance(), perms)) {
                DownloadFirmwareActivity.launch(getApplication(), mVersionData, connectInfo.getRobotId(), connectInfo.getRobotModel());
            } else {
                // When a permission was permanently denied, the system prompt would not appear, so
                // a dialog leading to the app's settings is shown instead, using the same request
                // code 1.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(perms))) {
                    new AppSettingsDialog.Builder(this, getStringValue("COM_LackOfAuthority"))
                            .setTitle(" ")
                            .setPositiveButton(getStringValue("COM_Sure"))
                            .setNegativeButton(getStringValue("COM_Cancel"))
                            .setRequestCode(1)
                            .build()
                            .show();
                } else {
                    EasyPermissions.requestPermissions(this, getStringValue("COM_LackOfAuthority"), 1, perms);
                }
            }
        } else {
            DownloadFirmwareActivity.launch(getApplication(), mVersionData, connectInfo.getRobotId(), connectInfo.getRobotModel());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ConnectErrorActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Starts the download with the version data from the server reply, the same call
        // requestPermission makes when access is already held.
        DownloadFirmwareActivity.launch(getApplication(), mVersionData, connectInfo.getRobotId(), connectInfo.getRobotModel());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial opens the settings dialog; an ordinary denial leaves the screen
        // as it is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
