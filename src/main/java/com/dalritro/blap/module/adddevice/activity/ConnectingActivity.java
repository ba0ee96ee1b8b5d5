/*
 * Shows the three-step progress of connecting a robot to Wi-Fi and binding it to the user's
 * account. onCreate reads the connect info and network from the launching intent and asks
 * RobotConnectFactory for a client. The result codes from that client's callback either move the
 * step rows through changeContentText or end the screen. A success code with an IP leads to
 * bindRobot, which calls the bind API and opens the main screen on success. Any failure goes
 * through closeActivity, which builds and reports an error text with initErrorMsg and then opens
 * ConnectErrorActivity after one second.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.CommDialog;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.server.ConnectClient;
import com.dalritro.blap.server.ConnectUtil;
import com.dalritro.blap.server.RobotConnectFactory;
import com.dalritro.blap.server.bean.ConnectCallBlack;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.ConnectResult;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.server.bean.WifiInfoMsg;
import com.dalritro.blap.tool.BuriedSandTool;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.CacheManager;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * 连接等待页
 */
public class ConnectingActivity extends BaseActivity {

    private static final String TAG = "ConnectingActivity";

    /**
     * Display states for one step row, read by changeContentText: default, in progress, done and
     * failed.
     */
    public static final int CODE_DEFAULT = 1;
    public static final int CODE_LOADING = 2;
    public static final int CODE_END = 3;
    public static final int CODE_ERROR = 4;

    /**
     * Row indexes into imageIds and viewIds, passed as the step argument of changeContentText.
     */
    public static final int STEP_ONE = 0;
    public static final int STEP_TWO = 1;
    public static final int STEP_THREE = 2;

    /**
     * Per-step drawables. The row is the step; column 0 is the default icon, 1 the done icon and 2
     * the failed icon. Only column 0 differs between steps.
     */
    private int[][] imageIds = new int[][]{
            {R.drawable.add_ljwl_a, R.drawable.add_jzwc, R.drawable.add_jzsb},
            {R.drawable.add_ljwl_b, R.drawable.add_jzwc, R.drawable.add_jzsb},
            {R.drawable.add_ljwl_c, R.drawable.add_jzwc, R.drawable.add_jzsb}
    };

    /**
     * Per-step view ids: column 0 is the icon, 1 the label and 2 the progress bar.
     * changeContentText looks them up on each call.
     */
    private int[][] viewIds = new int[][]{
            {R.id.image_step_one, R.id.text_content_one, R.id.progressbar_one},
            {R.id.image_step_two, R.id.text_content_two, R.id.progressbar_two},
            {R.id.image_step_three, R.id.text_content_three, R.id.progressbar_three}
    };

    private static final String KEY_CONNECTINFO = "CONNECTINFO";
    private static final String KEY_NETWORK = "NETWORK";

    @BindView(R.id.tb_tool)
    BLToolbar toolbar;
    @BindView(R.id.image_bg_content)
    ImageView mImageBG;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.image_step_one)
    ImageView mImageStepOne;
    @BindView(R.id.image_step_two)
    ImageView mImageStepTwo;
    @BindView(R.id.image_step_three)
    ImageView mImageStepThree;
    @BindView(R.id.text_content_one)
    TextView mTextOne;
    @BindView(R.id.text_content_two)
    TextView mTextTwo;
    @BindView(R.id.text_content_three)
    TextView mTextThree;

    private CommDialog commDialog;

    private ConnectClient connectClient;
    private ConnectInfo mConnectInfo;
    private RobotNetwork mNetwork;

    private String robotType = "1";
    /**
     * Overwritten in onCreate by the "Type" extra and passed to RobotConnectFactory each time a
     * client is built.
     */
    private String types = "1";

    /**
     * Latest non-null robot message from the connect callback. bindRobot, the error screen and the
     * connect reports all read it, and it stays null until a callback supplies one.
     */
    private RobotMsg mRobotMsg;

    /**
     * Packs the connect info, network and type under the keys that onCreate reads back. Both
     * objects travel as Serializable extras.
     */
    public static void launch(Activity activity, int requestCode, ConnectInfo connectInfo, RobotNetwork network, String type) {
        Intent intent = new Intent(activity, ConnectingActivity.class);
        intent.putExtra(KEY_CONNECTINFO, connectInfo);
        intent.putExtra(KEY_NETWORK, network);
        intent.putExtra("Type", type);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_connecting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mConnectInfo = (ConnectInfo) intent.getSerializableExtra(KEY_CONNECTINFO);
        mNetwork = (RobotNetwork) intent.getSerializableExtra(KEY_NETWORK);
        types = intent.getStringExtra("Type");
        initToolbar(toolbar);
        mImageBG.setImageResource(R.drawable.add_sj_sdj);
        toolbar.setTitle(getStringValue("CWF_ConnectToInternet"));
        // The toolbar arrow asks for confirmation instead of leaving directly, the same as the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });
        tvDesc.setText(getStringValue("CWF_ConnectingWillLastAbout90Secs"));
        mTextOne.setText(getStringValue("CWF_SendingMessageToRobot"));
        mTextTwo.setText(getStringValue("CWF_RobotConnectWithWiFi"));
        mTextThree.setText(getStringValue("CWF_RobotConnectWithAPP"));
        "7".equals("30");
        // Connecting needs both objects. If either is missing, the screen shows a failure toast
        // and closes without building a client.
        if (mConnectInfo != null && mNetwork != null) {
            connectRobot();
        } else {
            Toast.makeText(this, getStringValue("COM_OperateFailed"), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Builds a client for the network and type and starts the connection. The callback may fire
     * many times: progress codes move the step rows, and final codes start binding or end the
     * screen.
     */
    private void connectRobot() {
        connectClient = RobotConnectFactory.buildConnectClient(this, mNetwork, types);
        if (connectClient != null) {
            connectClient.connectRobot(mConnectInfo, new ConnectCallBlack() {
                @Override
                @SuppressLint("CheckResult")
                public void revcice(int resultCode, ConnectResult connectResult) {
                    // Callbacks can arrive after the screen is gone, and they are dropped then.
                    if (ActivityUtils.isActivityDestroy(ConnectingActivity.this)) {
                        return;
                    }
                    // Only a non-null message replaces mRobotMsg, so a later callback without one
                    // keeps the earlier value.
                    if (connectResult.getRobotMsg() != null) {
                        mRobotMsg = connectResult.getRobotMsg();
                    }
                    // Code 102 rebinds the process network through ConnectUtil and starts over
                    // with a fresh client from the factory, so each 102 reply starts one more
                    // attempt.
                    if (resultCode == 102) {
                        ConnectUtil.bindToNetwork(ConnectingActivity.this);
                        YRLog.e("222222222", "wwwwwwwwwwwwwwwwwwwwwwwwwwwww");
                        //再次连接
                        connectRobot();
                    } else if (resultCode == 100 && !TextUtils.isEmpty(connectResult.getIp())) {
                        // Code 100 with a non-empty IP moves on to binding, which needs the robot
                        // message. Without one, the screen closes with 999, which initErrorMsg
                        // maps to the general failure text.
                        YRLog.e("222", "=====获取robot的ip成功==" + connectResult.getIp());
                        if (mRobotMsg != null) {
                            YRLog.e("222", "===result.getRobotMsg()==" + connectResult.getRobotMsg());
                            bindRobot(mRobotMsg);
                        } else {
                            closeActivity(999);
                        }
                    } else {
                        YRLog.e("ConnectingActivity", "=connectClient=errorCode=" + resultCode);
                        // Codes 10 and 11 only move the step rows and keep the screen open. 113
                        // marks step two failed before closing; 104 and any other code close the
                        // screen through closeActivity.
                        switch (resultCode) {
                            case 102:
                                changeContentText(STEP_ONE, CODE_ERROR);
                                closeActivity(resultCode);
                                break;
                            case 113:
                                changeContentText(STEP_TWO, CODE_ERROR);
                                closeActivity(resultCode);
                                break;
                            case 104:
                                closeActivity(104);
                                break;
                            default:
                                YRLog.e("ConnectingActivity", "=未知错误=errorCode=" + resultCode);
                                closeActivity(resultCode);
                                break;
                            // Step one is done and step two is in progress; changeContentText also
                            // swaps in the step-two background picture.
                            case 11:
                                changeContentText(STEP_ONE, CODE_END);
                                changeContentText(STEP_TWO, CODE_LOADING);
                                break;
                            case 10:
                                changeContentText(STEP_ONE, CODE_LOADING);
                                break;
                        }
                    }
                }
            });
        } else {
            // With no client for this network and type, closing with 119 shows the company-check
            // message.
            closeActivity(119);
        }
    }

    /**
     * Back opens the same confirm dialog instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    /**
     * Builds the dialog once and reuses it. Each call toggles it: a showing dialog is cancelled,
     * otherwise it is shown with the reset warning.
     */
    private void showCloseDialog() {
        if (commDialog == null) {
            commDialog = new CommDialog(this);
            commDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
                @Override
                public void onClick(int index) {
                    // Index 0 only closes the dialog. Index 1 also interrupts any running
                    // connection and leaves the screen.
                    switch (index) {
                        case 0:
                            commDialog.dismiss();
                            break;
                        case 1:
                            commDialog.dismiss();
                            if (connectClient != null) {
                                connectClient.interrupt();
                            }
                            finish();
                            break;
                    }
                }
            });
        }
        if (commDialog.isShowing()) {
            commDialog.cancel();
        } else {
            // The cancelable flag, text, gravity and button labels are applied after show, on
            // every display.
            commDialog.show();
            commDialog.setCancelable(false);
            commDialog.setinistView(getStringValue("CWF_RobotNeedToBeResetThenCanConnnect"));
            commDialog.setContentGravity(Gravity.CENTER);
            commDialog.setRightViewText(getStringValue("COM_Yes"));
            commDialog.setDissViewText(getStringValue("COM_No"));
        }
    }

    /**
     * Carries the code from the flatMap step to the delayed subscriber in closeActivity.
     * initErrorMsg may report a refined code, but this field keeps the code that was passed in.
     */
    private int errorInt;


    /**
     * Ends the flow with an error code. The message is built and reported when the Flowable is
     * subscribed; after a one-second delay the client is interrupted, the network rebound, and
     * ConnectErrorActivity opened with the text, robot message, connect info and code. For
     * example, closeActivity(102) with no cached codes opens the error screen with the
     * sending-failed text plus "(102)".
     */
    @SuppressLint("CheckResult")
    private void closeActivity(int code) {
        if (ActivityUtils.isActivityDestroy(this)) {
            return;
        }
        Flowable.just(code).flatMap(new Function<Integer, Publisher<String>>() {
            @Override
            public Publisher<String> apply(@io.reactivex.annotations.NonNull Integer errorCode) throws Exception {
                errorInt = errorCode;
                return initErrorMsg(errorCode);
            }
        }).delay(1, TimeUnit.SECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg) throws Exception {
                // The screen may be destroyed during the one-second wait, and then nothing opens.
                if (ActivityUtils.isActivityDestroy(ConnectingActivity.this)) {
                    return;
                }
                // The connection is stopped and the process network rebound before the error
                // screen opens.
                if (connectClient != null) {
                    connectClient.interrupt();
                    ConnectUtil.bindToNetwork(ConnectingActivity.this);
                }
                ConnectErrorActivity.start(ConnectingActivity.this, msg, mRobotMsg, mConnectInfo, errorInt);
                finish();
            }
        });
    }

    /**
     * Stops any running connection and rebinds the network however the screen ends. It then clears
     * CacheManager, which removes the error codes that initErrorMsg reads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YRLog.e("执行销毁方法", "界面销毁000");
        if (connectClient != null) {
            connectClient.interrupt();
            ConnectUtil.bindToNetwork(ConnectingActivity.this);
        }
        YRLog.e("ConnectingActivity", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        WifiInfoMsg wifiInfoMsg = new WifiInfoMsg();
        wifiInfoMsg.setScanResult(null);
        wifiInfoMsg.setSsid("");
        wifiInfoMsg.setSsid("");
        YRLog.e("ConnectingActivity", "2222222222222222222");
        CacheManager.getInstance().clear();
    }

    /**
     * Maps a failure code to a localized message, reports the failure, and appends the cached
     * error codes in brackets. The code may be refined on the way: 113 takes the number cached
     * under ERROR_32_CODE, and 101 becomes 1010 or 1011. That refined code goes into the report
     * and into the bracket unless ERROR_SAVE_CODE is set.
     */
    private Flowable<String> initErrorMsg(int code) {
        return Flowable.just(code).flatMap(new Function<Integer, Publisher<String>>() {
            @Override
            public Publisher<String> apply(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                String msg;
                // Read before the switch, so these cached codes are appended to whichever message
                // is chosen.
                String errorSize16 = (String) CacheManager.getInstance().get("ERROR_SAVE_CODE");
                String errorSize = (String) CacheManager.getInstance().get("ROBOT_ERROR_SAVE_CODE");
                switch (integer) {
                    case 119:
                        msg = getStringValue("CWF_CheckBelongToCompanyOrNot");
                        break;
                    case 103:
                        msg = getStringValue("CWF_AddRobotFailedWrongCompany");
                        break;
                    case 120:
                        msg = getStringValue("CWF_RobotConnnectWithAPPTimedOut");
                        break;
                    case 113:
                        msg = getStringValue("CWF_FamilyWiFiIsNotStableIt");
                        // remove consumes the cached code, so a later failure won't reuse it. An
                        // empty or unparsable value keeps 113.
                        String codeStr = (String) CacheManager.getInstance().remove("ERROR_32_CODE");
                        if (!TextUtils.isEmpty(codeStr)) {
                            try {
                                integer = Integer.valueOf(codeStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 131:
                        msg = getStringValue("CWF_PleaseConfirmTheSelectedRobot");
                        break;
                    case 102:
                        msg = getStringValue("CWF_SendingMessageToRobotFailed");
                        break;
                    case 101: {
                        // From API 23, write-settings access is checked with
                        // Settings.System.canWrite; earlier versions use a permission check.
                        boolean hasWriteSettingPermission = (Build.VERSION.SDK_INT >= 23)
                                ? Settings.System.canWrite(getApplicationContext()) : (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED);
                        boolean isOPen = ConnectUtil.isOPen(getApplicationContext());
                        msg = getStringValue("CWF_CanNotScanForHotspot");
                        // Location is checked first, so with location off, 101 becomes 1010 with
                        // the location text even if write-settings access is also missing. Only
                        // with location on and no write access does it become 1011.
                        if (!isOPen) {//GPS开关
                            integer = 1010;
                            msg = getStringValue("CWF_GPSOrAPPLocationAuthority");
                        } else if (!hasWriteSettingPermission) {
                            integer = 1011;
                            msg = getStringValue("CWF_CanNotScanForHotspot");
                        }
                    }
                    break;
                    case 114:
                        msg = getStringValue("COM_ServerErrorPleaseTryAgainLater");
                        break;
                    default:
                        //总的失败入口
                        msg = getStringValue("CWF_AddRobotFailed");
                        break;
                }
                // Every failure reports the final code with success flag "0". It reads
                // mConnectInfo, which onCreate has already checked is non-null before connecting.
                ConnectApi.getInstans().submitConnectInfo(mRobotMsg, mConnectInfo.getRobotId(), RobotConnectFactory.buildConnetCode(mNetwork),
                        "0", integer + "", mConnectInfo.getApSsid(), mConnectInfo.getWifiFrequency());
                BuriedSandTool.getInstance().sumbitStatisticsInfo();
                // Bracket rules, traced for code 102: both caches "5" and "7" give "(5,7)"; only
                // ERROR_SAVE_CODE "5" gives "(5)"; only ROBOT_ERROR_SAVE_CODE "7" gives "(102,7)";
                // neither gives "(102)".
                if (!TextUtils.isEmpty(errorSize16) && !TextUtils.isEmpty(errorSize)) {
                    msg += "(" + errorSize16 + "," + errorSize + ")";
                } else if (!TextUtils.isEmpty(errorSize16)) {
                    msg += "(" + errorSize16 + ")";
                    return Flowable.just(msg);
                } else if (!TextUtils.isEmpty(errorSize)) {
                    msg += "(" + integer + "," + errorSize + ")";
                } else if (TextUtils.isEmpty(errorSize16)) {
                    msg += "(" + integer + ")";
                }
                return Flowable.just(msg);
            }
        });
    }

    /**
     * Sets one step row to a display state on the main thread, so connect callbacks on other
     * threads can call it. step must be 0 to 2, and an unknown state leaves the row unchanged.
     * Default shows icon column 0 with a black label. Loading hides the icon behind the progress
     * bar and tints the label with the theme color. Done and failed show icon column 1 or 2 and
     * keep the label color.
     */
    @SuppressLint("CheckResult")
    private void changeContentText(final int step, final int state) {
        Flowable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) throws Exception {
                ImageView mImageView = (ImageView) findViewById(viewIds[step][0]);
                TextView mTextView = (TextView) findViewById(viewIds[step][1]);
                ProgressBar mProgressBar = (ProgressBar) findViewById(viewIds[step][2]);
                switch (state) {
                    case CODE_DEFAULT:
                        mImageView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        mImageView.setImageResource(imageIds[step][0]);
                        mTextView.setTextColor(ContextCompat.getColor(ConnectingActivity.this, R.color.default_black));
                        break;
                    case CODE_LOADING:
                        // Steps two and three also swap the large background picture; step one
                        // keeps the current one.
                        if (1 == step) {
                            mImageBG.setImageResource(R.drawable.add_sdj_lyq);
                        } else if (2 == step) {
                            mImageBG.setImageResource(R.drawable.add_sdj_sj);
                        }
                        mImageView.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTextView.setTextColor(ContextCompat.getColor(ConnectingActivity.this, R.color.app_theme_color));
                        break;
                    case CODE_END:
                        mImageView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        mImageView.setImageResource(imageIds[step][1]);
                        break;
                    case CODE_ERROR:
                        mImageView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        mImageView.setImageResource(imageIds[step][2]);
                        break;
                }
            }
        });
    }

    /**
     * Marks step two done and step three in progress, then calls the bind API on the computation
     * scheduler. On success, step three is marked done and the result waits one second before the
     * success path runs. A failed result skips the wait.
     */
    @SuppressLint("CheckResult")
    private void bindRobot(final RobotMsg robotMsg) {
        changeContentText(STEP_TWO, CODE_END);
        changeContentText(STEP_THREE, CODE_LOADING);
        ConnectApi.getInstans().bindRobotAndSetDefaultIfNot(
                robotMsg.getDeviceId(), mConnectInfo.getRobotId(), robotMsg.getUid(),
                robotMsg.getDesPassWord(), robotMsg.getDeviceType()).
                subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).
                flatMap(new Function<HttpResult<String>, ObservableSource<HttpResult<String>>>() {
                    @Override
                    public ObservableSource<HttpResult<String>> apply(@io.reactivex.annotations.NonNull HttpResult<String> stringHttpResult) throws Exception {
                        if (stringHttpResult.isResultOk()) {
                            changeContentText(STEP_THREE, CODE_END);
                            return Observable.just(stringHttpResult).delay(1, TimeUnit.SECONDS);
                        } else {
                            return Observable.just(stringHttpResult);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<HttpResult<String>>() {
                              @Override
                              public void accept(@io.reactivex.annotations.NonNull HttpResult<String> stringHttpResult) throws Exception {
                                  // The screen may close while the bind request or the one-second
                                  // wait is pending.
                                  if (ActivityUtils.isActivityDestroy(ConnectingActivity.this)) {
                                      return;
                                  }
                                  // On success, the robot is stored with device type "1" and a
                                  // toast shows. A log upload runs when the Lg preference is "1".
                                  // The success is reported with flag "1" and code 100, and the
                                  // app goes to its main screen.
                                  if (stringHttpResult.isResultOk()) {
                                      robotMsg.setDeviceType("1");
                                      YouRenPreferences.storeRobotMsg(getApplicationContext(), robotMsg);
                                      Toast.makeText(getApplicationContext(), getStringValue("CWF_BindSuccessful"), Toast.LENGTH_SHORT).show();
                                      if (YouRenPreferences.getLg().equals("1")) {
                                          ConnectApi.getInstans().uploadLog(DalriTroApplication.getImei(), "YOUR_LOG_APP_KEY", "3", robotMsg);
                                      }
                                      ConnectApi.getInstans().submitConnectInfo(robotMsg, mConnectInfo.getRobotId(), RobotConnectFactory.buildConnetCode(mNetwork),
                                              "1", "100", mConnectInfo.getApSsid(), mConnectInfo.getWifiFrequency());
                                      BuriedSandTool.getInstance().sumbitStatisticsInfo();
                                      DalriTroApplication.getInstance().gotoMainActivity();
                                  } else {
                                      YRLog.e("222", "===ConnectApi.getInstans().bindRobot==" + stringHttpResult.getMsg());
                                      // A failed bind result marks step three failed and closes
                                      // with 114, which initErrorMsg maps to the server-error
                                      // text.
                                      changeContentText(STEP_THREE, CODE_ERROR);
                                      closeActivity(114);
                                  }

                              }
                          }, new Consumer<Throwable>() {
                              @Override
                              public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                  // Stream errors end the same way as a failed bind result, after
                                  // the same destroyed check.
                                  throwable.printStackTrace();
                                  if (ActivityUtils.isActivityDestroy(ConnectingActivity.this)) {
                                      return;
                                  }
                                  changeContentText(STEP_THREE, CODE_ERROR);
                                  closeActivity(114);
                              }
                          }
                );
    }
}
