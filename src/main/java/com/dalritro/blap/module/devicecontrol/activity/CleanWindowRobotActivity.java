/*
 * Shows and controls one window-cleaning robot passed in through the intent: initView reads the
 * RobotInfo, fills the labels and registers a broadcast receiver and an RxBus subscription, and
 * onResume asks for the current state over IMSocket. Every state report, whether polled or pushed
 * through onReceive, goes through onStateChanged, which stores workState and enables or disables
 * the mode buttons, direction pads and centre button; clenModule must be set before that call
 * because setModeEnabled reads it. Clicks and direction-pad touches become IMSocket send-queue
 * commands built by the two setWorkState overloads, and a Timer repeats a held direction every
 * 2000 ms. onDestroy undoes each registration made in onCreate and initView.
 */
package com.dalritro.blap.module.devicecontrol.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.adddevice.activity.CleanRobotActivity;
import com.dalritro.blap.module.adddevice.bean.ImMapBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.activity.DeviceVersionActivity;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.IMValue;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.login.activity.GetRobotErrorsListActivity;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.utils.YRLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 擦窗机器人控制页
 */

public class CleanWindowRobotActivity extends BaseActivity implements View.OnTouchListener, YRPushManager.NoticeListening {
    @BindView(R.id.rt_device_failure)
    RelativeLayout rt_device_failure;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.image_robot)
    ImageView imageRobot;
    @BindView(R.id.image_center)
    ImageView imageCenter;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_mode_n)
    TextView tvModeN;
    @BindView(R.id.tv_mode_z)
    TextView tvModeZ;
    @BindView(R.id.tv_mode_left)
    TextView tvModeLeft;
    @BindView(R.id.tv_mode_right)
    TextView tvModeRight;
    @BindView(R.id.rl_image_control)
    RelativeLayout rlImageControl;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.tv_clean_robot)
    TextView tvCleanRobot;
    /**
     * The four direction pads share onTouch. Their backgrounds start at alpha 0 and are drawn at
     * 255 only while a finger is down. setDirectionEnabled toggles all four together, and a
     * disabled view gets no touch-listener calls.
     */
    @BindView(R.id.view_top)
    ImageView viewTop;
    @BindView(R.id.view_bottom)
    ImageView viewBottom;
    @BindView(R.id.view_left)
    ImageView viewLeft;
    @BindView(R.id.view_right)
    ImageView viewRight;
    @BindView(R.id.tv_update_version)
    TextView tvUpdateVersion;
    /**
     * The badge is shown when the robot reports hadNoReadError "1" and hidden for any other
     * non-null value. A null value leaves its visibility as the layout sets it, both in initView
     * and after getData.
     */
    @BindView(R.id.iv_new_failure)
    ImageView iv_new_failure;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.tv_guzhang)
    TextView tv_guzhang;
    /**
     * Extra key under which initView reads the RobotInfo. launch writes the same literal
     * "robotInfo", so the two must stay equal.
     */
    private static final String DEVICE_ID = "robotInfo";
    /**
     * deviveError creates this lazily and reuses it on later calls; onDestroy dismisses it and
     * drops the reference.
     */
    private  SelectDialog mSelectDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application, start this
     * screen.
     */
    public static void launch(Context mContext, RobotInfo robotInfo) {
        Intent intent = new Intent(mContext, CleanWindowRobotActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("robotInfo", robotInfo);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_window_robot;
    }

    private RobotInfo robotInfo;
    private Disposable mDisposable;
    private Gson mGson = new Gson();
    /**
     * Starts as "0", the value onStateChanged treats as offline. Until a state arrives,
     * setWorkState shows the offline dialog and the mode buttons do nothing. onResume also uses
     * this value to pick which state query to send.
     */
    private String workState = "0";
    /**
     * These are copied from RobotInfo in initView and reused in the control block of every
     * request. clenModule stays null until a state report carries a non-empty work mode.
     */
    private String deviceId, deviceIp, devicePort, authCode, robotId,clenModule;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String TAG = "CleanWindowRobotActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because initView runs before addNoticeLing, deviceId is already set when onReceive
        // starts comparing incoming targetIds with it.
        initView();
        IMSocket.addNoticeLing(this);
    }

    private void initView() {
        tvName.setText(getStringValue("CL_OPN_AOT_CleanReservation"));
        tvModeN.setText(getStringValue("CL_WIN_NMode"));
        tvModeZ.setText(getStringValue("CL_WIN_ZMode"));
        tvModeLeft.setText(getStringValue("CL_WIN_Spot"));
        tvModeRight.setText(getStringValue("CL_WIN_RightArea"));
        tvCleanRobot.setText(getStringValue("CL_WIN_CleanTheDevice"));
        tvUpdateVersion.setText(getStringValue("CL_OPN_FUT_FirmwareVersion"));

        tv_guzhang.setText(getStringValue("CL_OPN_ErrorNotice"));
        // robotInfo and its getRobot() are dereferenced below without null checks, so the activity
        // must be started with a RobotInfo under DEVICE_ID, as launch does.
        robotInfo = (RobotInfo) getIntent().getSerializableExtra(DEVICE_ID);
        if(robotInfo.getHadNoReadError() !=null){
            if(robotInfo.getHadNoReadError().equals("1")){
                iv_new_failure.setVisibility(View.VISIBLE);
            }else{
                iv_new_failure.setVisibility(View.GONE);
            }
        }
        // onDestroy unregisters this receiver. The two calls must stay paired, or
        // unregisterReceiver throws IllegalArgumentException.
        updateBroadCast = new UpdateBroadCast();
        IntentFilter updataFilter = new IntentFilter();
        updataFilter.addAction(BoLoUtils.UPDATA_DEVICE_NAME);
        registerReceiver(updateBroadCast, updataFilter);
        deviceId = robotInfo.getDeviceId();
        deviceIp = robotInfo.getDeviceIp();
        devicePort = robotInfo.getDevicePort();
        authCode = robotInfo.getAuthCode();
        robotId = robotInfo.getRobot().getRobotId();
        // This replaces the localized title set at the top with the robot model, or with an empty
        // string when the model is null.
        tvName.setText(robotInfo.getRobot().getRobotModel() != null ? robotInfo.getRobot().getRobotModel() : "");
        // The device name wins; the robot name is used only when there is no device name.
        tvModel.setText(robotInfo.getDeviceName() != null ? robotInfo.getDeviceName() : robotInfo.getRobot().getRobotName());

        if (robotInfo.getRobot().getRobotImg() != null && !robotInfo.getRobot().getRobotImg().equals("")) {
            GlideUtils.displayImage(robotInfo.getRobot().getRobotImg(), imageRobot);
        }
        // Seeds the UI from the state stored in RobotInfo. A null or empty state leaves workState
        // at "0".
        onStateChanged(robotInfo.getWorkState());
        // Finishes this screen when "true" is posted on DELETE_MY_ROBOT. Any other value, or null,
        // is ignored, and errors only print a stack trace.
        mDisposable = RxBus.get().toFlowable(BoLoUtils.DELETE_MY_ROBOT).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String string) throws Exception {
                if (string != null && string.equals("true"))
                    finish();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // The pads start invisible and show their background only while pressed; see onTouch.
        viewLeft.getBackground().setAlpha(0);
        viewRight.getBackground().setAlpha(0);
        viewTop.getBackground().setAlpha(0);
        viewBottom.getBackground().setAlpha(0);
        if(robotInfo.getHadNoReadError()!=null)
            robotInfo.getHadNoReadError().equals("1");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A known non-offline state queries the robot with command "98" through the device send
        // queue. When the state is "0" or null, the screen asks IMSocket.checkRobotState instead.
        // Both replies update the screen through onStateChanged.
        if (workState != null && !workState.equals("0")) {
            getRobotState();
        } else {
            getIMRobotState();
        }
    }

    @OnClick({R.id.rt_device_failure,R.id.tv_clean_robot, R.id.tv_update_version, R.id.image_back, R.id.image_center, R.id.tv_mode_n, R.id.tv_mode_z, R.id.tv_mode_left, R.id.tv_mode_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_center:
                // The centre button sends "102" in states "4" and "1" and "100" in every other
                // state. onStateChanged shows the device_cj_zt icon for exactly those two states.
                // In state "0" nothing is sent, because setWorkState shows the offline dialog
                // instead.
                if (workState.equals("4") || workState.equals("1")) {
                    setWorkState("102", "");
                } else {
                    setWorkState("100", "");
                }
                break;
            case R.id.tv_mode_n: //N型模式
                // Mode buttons return silently while offline, without the dialog that setWorkState
                // would show. The second argument is the mode value that setModeEnabled later maps
                // back to a highlighted button: "4" N, "5" Z, "3" left, "2" right.
                if (workState == null || workState.equals("0"))
                    return;
                setWorkState("106", "4");
                break;
            case R.id.tv_mode_z: //Z型模式
                if (workState == null || workState.equals("0"))
                    return;
                setWorkState("106", "5");

                break;
            case R.id.tv_mode_left: //左侧
                if (workState == null || workState.equals("0"))
                    return;
                setWorkState("106", "3");

                break;
            case R.id.tv_mode_right: //右侧
                if (workState == null || workState.equals("0"))
                    return;
                setWorkState("106", "2");

                break;
            case R.id.tv_clean_robot:
                // CleanRobotActivity receives the last workState known to this screen.
                CleanRobotActivity.start(this, robotInfo, workState);
                break;
            case R.id.tv_update_version: //固件版本
                DeviceVersionActivity.launch(CleanWindowRobotActivity.this, deviceId, robotId);
                break;
            case R.id.rt_device_failure: //故障列表
                GetRobotErrorsListActivity.launch(this, deviceId, authCode, deviceIp, devicePort);
                break;
        }
    }

    /**
     * While a pad is held, startInstruction repeatedly sends "108" with the pad's number ("1" top,
     * "2" bottom, "3" left, "4" right) as the direction. On release or cancel, one "108" goes out
     * with direction "5" and the pad number as tag, and the timer stops. Returning true consumes
     * ACTION_DOWN, which ACTION_UP needs in order to reach this listener. Example: a five-second
     * hold on the top pad sends direction "1" at 0, 2000 and 4000 ms, then the direction-"5"
     * message tagged "1".
     */
    @Override
    @OnTouch({R.id.view_top, R.id.view_bottom, R.id.view_left, R.id.view_right})
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("手势", "onTouch: " + event.getAction());

        switch (v.getId()) {
            case R.id.view_top:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        YRLog.e("手势=", "按下");
                        // A 100 ms vibration gives feedback for the press.
                        UIUtils.Vibrate(this, 100);
                        viewTop.getBackground().setAlpha(255);
                        startInstruction("1");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        YRLog.e("手势=", "抬起");

                        viewTop.getBackground().setAlpha(0);
                        // Release always sends this single tagged message before stopTimer cancels
                        // the repeat. ACTION_CANCEL is handled the same way, so a gesture taken
                        // over by a parent view still ends the repeat.
                        setWorkState("108", "5", "1");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_bottom:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        YRLog.e("手势=", "按下");
                        UIUtils.Vibrate(this, 100);
                        viewBottom.getBackground().setAlpha(255);
                        startInstruction("2");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        YRLog.e("手势=", "抬起");
                        viewBottom.getBackground().setAlpha(0);
                        setWorkState("108", "5", "2");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        YRLog.e("手势=", "按下");
                        viewLeft.getBackground().setAlpha(255);
                        UIUtils.Vibrate(this, 100);
                        startInstruction("3");

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        YRLog.e("手势=", "抬起");
                        viewLeft.getBackground().setAlpha(0);
                        setWorkState("108", "5", "3");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        YRLog.e("手势=", "按下");
                        viewRight.getBackground().setAlpha(255);
                        UIUtils.Vibrate(this, 100);
                        startInstruction("4");

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        YRLog.e("手势=", "抬起");
                        viewRight.getBackground().setAlpha(0);
                        setWorkState("108", "5", "4");
                        stopTimer();
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Shows the reused dialog with a single button. The text is the firmware-upgrade message when
     * updata is true and the offline message otherwise. Button index 1 dismisses the dialog.
     */
    private void deviveError(final boolean updata) {
        if (mSelectDialog == null) {

            mSelectDialog = new SelectDialog(CleanWindowRobotActivity.this, 0.8f);// 创建Dialog并设置样式主题
        }
        mSelectDialog.show();
        mSelectDialog.setinistView(updata ? getStringValue("CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade") : getStringValue("CL_RobotIsOffine"));
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    mSelectDialog.dismiss();
                }
            }
        });
    }

    /**
     * Receives BoLoUtils.UPDATA_DEVICE_NAME broadcasts. A "type" extra of "4" refetches robot info
     * through getData to refresh the error badge; other values are ignored.
     */
    public class UpdateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (type.equals("4")) {
               getData();
            }

        }
    }

    /**
     * Stores the new state and sets every enable flag. States "0", "4", "5", "7" and "11" disable
     * both the mode buttons and the pads; "1" enables the modes only; "2" and "3" enable both; "6"
     * enables the pads only. An unknown non-empty code still replaces workState and reaches the
     * centre-button logic, but it keeps the text and flags of the previous state.
     */
    private void onStateChanged(String stateChanged) {
        Log.e(TAG, "onStateChanged: "+stateChanged+"    mode: "+clenModule );
        // Null or empty reports are ignored, so a partial update does not wipe the last known
        // state.
        if (stateChanged == null || stateChanged.equals(""))
            return;
        workState = stateChanged;
        switch (workState) {
            case "0":
                tvState.setText(getStringValue("COM_Offline"));
                setModeEnabled(false);
                setDirectionEnabled(false);
                break;
            case "1":
                tvState.setText(getStringValue("COM_Working"));
                setModeEnabled(true);
                setDirectionEnabled(false);
                break;
            case "2":
                tvState.setText(getStringValue("COM_Standby"));
                setModeEnabled(true);
                setDirectionEnabled(true);
                break;
            case "3":
                tvState.setText(getStringValue("COM_Finished"));
                setModeEnabled(true);
                setDirectionEnabled(true);
                break;
            case "4":
                tvState.setText(getStringValue("COM_Charging"));
                setModeEnabled(false);
                setDirectionEnabled(false);
                break;
            case "5":
                tvState.setText(getStringValue("COM_BatteryFull"));
                setModeEnabled(false);
                setDirectionEnabled(false);
                break;
            case "6":
                tvState.setText(getStringValue("CL_ERROR"));
                setModeEnabled(false);
                setDirectionEnabled(true);
                break;
            case "7":
                tvState.setText(getStringValue(getStringValue("CL_WIN_Stotp")));
                setModeEnabled(false);
                setDirectionEnabled(false);
                break;
            case "11":
                tvState.setText(getStringValue(getStringValue("CL_WIN_Stotp")));
                setModeEnabled(false);
                setDirectionEnabled(false);
                break;
        }


        // robotInfo is handed on to CleanRobotActivity, so its state is kept in step with
        // workState.
        if (robotInfo != null)
            robotInfo.setWorkState(workState);
        Drawable drawablec;
        // The centre button is disabled, with device_cj_qd_bdx, for "0", "5", "6", "7" and "11".
        // It is enabled with device_cj_zt for "4" and "1", matching the "102" branch in onClick,
        // and enabled with device_cj_qd for the rest, which send "100".
        if (workState.equals("0") || workState.equals("5") || workState.equals("6") || workState.equals("7") || workState.equals("11")) {
            imageCenter.setEnabled(false);
            drawablec = getResources().getDrawable(R.drawable.device_cj_qd_bdx);
        } else {
            if (workState.equals("4") || workState.equals("1")) {
                imageCenter.setEnabled(true);
                drawablec = getResources().getDrawable(R.drawable.device_cj_zt);
            } else {
                drawablec = getResources().getDrawable(R.drawable.device_cj_qd);
                imageCenter.setEnabled(true);
            }
        }
        imageCenter.setImageDrawable(drawablec);
        // tvState is selected only when offline, so a selector can style that text.
        if (workState.equals("0")) {
            tvState.setSelected(true);
        } else {
            tvState.setSelected(false);
        }
    }

    /**
     * Enables or disables the pads as a group and swaps the control background: device_cj_ck when
     * enabled, device_cj_ck_bdx when not.
     */
    private void setDirectionEnabled(boolean isOnline) {
        viewLeft.setEnabled(isOnline);
        viewRight.setEnabled(isOnline);
        viewTop.setEnabled(isOnline);
        viewBottom.setEnabled(isOnline);
        if(isOnline){
            rlImageControl.setBackgroundResource(R.drawable.device_cj_ck);
        }else{
            rlImageControl.setBackgroundResource(R.drawable.device_cj_ck_bdx);
        }

    }

    /**
     * Enables the four mode buttons and highlights at most one of them from clenModule: "2" right,
     * "3" left, "4" N, "5" Z, the same values onClick sends with "106". When the buttons are
     * disabled, no mode is known or the value is unknown, none is selected. Example: state "2"
     * with clenModule "5" enables all four and selects only tvModeZ.
     */
    private void setModeEnabled(boolean isOnline) {
        tvModeN.setEnabled(isOnline);
        tvModeZ.setEnabled(isOnline);
        tvModeLeft.setEnabled(isOnline);
        tvModeRight.setEnabled(isOnline);
        if (isOnline&&clenModule!=null&&!clenModule.equals("")) {
            if(clenModule.equals("2")){
                tvModeRight.setSelected(true);
                tvModeLeft.setSelected(false);
                tvModeN.setSelected(false);
                tvModeZ.setSelected(false);
            }else    if(clenModule.equals("3")){
                tvModeRight.setSelected(false);
                tvModeLeft.setSelected(true);
                tvModeN.setSelected(false);
                tvModeZ.setSelected(false);
            } else     if(clenModule.equals("4")){
                tvModeRight.setSelected(false);
                tvModeLeft.setSelected(false);
                tvModeN.setSelected(true);
                tvModeZ.setSelected(false);
            }  else    if(clenModule.equals("5")){
                tvModeRight.setSelected(false);
                tvModeLeft.setSelected(false);
                tvModeN.setSelected(false);
                tvModeZ.setSelected(true);
            }else{
                tvModeRight.setSelected(false);
                tvModeLeft.setSelected(false);
                tvModeN.setSelected(false);
                tvModeZ.setSelected(false);
            }
        }else{
            tvModeRight.setSelected(false);
            tvModeLeft.setSelected(false);
            tvModeN.setSelected(false);
            tvModeZ.setSelected(false);

        }
    }

    /**
     * Handles pushed IM notices. A message for another device, or one without a control block, is
     * skipped. Otherwise the value JSON is parsed into IMValue and noteCmd decides: "102" updates
     * the mode and then the state, "100" marks state "7" and refetches robot info, and "103"
     * closes the screen. Returns false in every case.
     */
    @Override
    public boolean onReceive(ImMessage<String> response) {
        if (response != null && response.getControl() != null && response.getControl().getTargetId() != null && response.getControl().getTargetId().equals(deviceId)) {
            IMValue imMessage = mGson.fromJson(response.getValue(), new TypeToken<IMValue>() {
            }.getType());
            if (imMessage.getNoteCmd() != null && imMessage.getNoteCmd().equals("102")) {
                if (imMessage.getWorkMode() != null && !imMessage.getWorkMode().equals("")) {
                    // The mode is stored before onStateChanged runs, because setModeEnabled,
                    // called from there, reads clenModule.
                    clenModule = imMessage.getWorkMode();
                }
                if (imMessage.getWorkState() != null && !imMessage.getWorkState().equals("")
                        )
                    onStateChanged(imMessage.getWorkState());
            } else if (imMessage.getNoteCmd() != null && imMessage.getNoteCmd().equals("100")) {
                onStateChanged("7");
                getData();

            } else if (imMessage.getNoteCmd() != null && imMessage.getNoteCmd().equals("103")) {
                finish();
            }
        }
        return false;
    }

    /**
     * Mode and centre-button commands take this path. While workState is "0", nothing is sent and
     * the offline dialog appears. Otherwise cmd goes out with the mode when module is non-empty,
     * and with IP and port only when they are known. module must not be null. The success and
     * error callbacks do nothing, so the screen changes only when a state report arrives.
     */
    private void setWorkState(final String cmd, String module) {
        if (workState.equals("0")) {
            deviveError(false);
        } else {
            ImRequestValue value = new ImRequestValue();
            value.setTransitCmd(cmd);
            if (!module.equals("")) {
                value.setMode(module);
            }
            ImMessage.ControlBean control = new ImMessage.ControlBean();
            control.setAuthCode(authCode);
            control.setTargetId(deviceId);
            if (deviceIp != null) {
                control.setDeviceIp(deviceIp);
            }
            if (devicePort != null) {
                control.setDevicePort(devicePort);
            }
            IMSocket.addSendQueue(value, control, new ImCallback<ImMessage<MapDetailInfo>>() {
                @Override
                public void onSuccess(ImMessage<MapDetailInfo> response) {

                }

                @Override
                public void onError(YRErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * Direction path used by the pads and the hold timer. It has no offline check, since
     * onStateChanged keeps the pads disabled while offline, and it sets IP and port even when they
     * are null. The tag is added only when commond is non-empty, which separates the repeated
     * messages (no tag) from the release message (pad number as tag).
     */
    private void setWorkState(final String cmd, String direction, String commond) {
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd(cmd);
        value.setDirection(direction);
        if (!commond.equals("")) {
            value.setTag(commond);
        }
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        control.setDeviceIp(deviceIp);
        control.setDevicePort(devicePort);
        control.setAuthCode(authCode);
        control.setTargetId(deviceId);
        IMSocket.addSendQueue(value, control, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> response) {

            }

            @Override
            public void onError(YRErrorCode errorCode) {

            }
        });
    }

    /**
     * The Timer runs its tasks on its own thread, so each tick posts through this main-looper
     * handler before touching the send queue and fields.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Requests the state with command "98" through the device send queue. The reply's
     * MapDetailInfo supplies the work mode and then the work state, applied in that order for
     * setModeEnabled. Replies that arrive after the activity is destroyed are dropped, and errors
     * are ignored.
     */
    private void getRobotState() {
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("98");
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        control.setAuthCode(authCode);
        control.setTargetId(deviceId);
        control.setDeviceIp(deviceIp);
        control.setDevicePort(devicePort);
        IMSocket.addSendQueue(value, control, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(ImMessage<MapDetailInfo> response) {
                if (response != null && response.getValue() != null) {
                    if (ActivityUtils.isActivityDestroy(CleanWindowRobotActivity.this))
                        return;
                    MapDetailInfo info = response.getValue();
                    if (info.getWorkMode() != null && !info.getWorkMode().equals("")) {
                        clenModule = info.getWorkMode();
                    }
                    if (info.getWorkState() != null && !info.getWorkState().equals("")
                            )
                        onStateChanged(info.getWorkState());
                }

            }

            @Override
            public void onError(YRErrorCode errorCode) {

            }
        });

    }

    /**
     * Handles the reply the same way as getRobotState, but asks through IMSocket.checkRobotState
     * with the app key, auth code, device id and device type "1". onResume uses it while the state
     * is "0".
     */
    private void getIMRobotState() {
        ImMapBean imMapBean = new ImMapBean();
        imMapBean.setAppKey("YOUR_APP_KEY");
        imMapBean.setAuthCode(authCode);
        imMapBean.setDeviceId(deviceId);
        imMapBean.setDeviceType("1");
        IMSocket.checkRobotState(imMapBean, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(ImMessage<MapDetailInfo> response) {
                if (response != null && response.getValue() != null) {
                    if (ActivityUtils.isActivityDestroy(CleanWindowRobotActivity.this))
                        return;
                    MapDetailInfo info = response.getValue();
                    if (info.getWorkMode() != null && !info.getWorkMode().equals("")) {
                        clenModule = info.getWorkMode();
                    }
                    if (info.getWorkState() != null && !info.getWorkState().equals("")
                            )
                        onStateChanged(info.getWorkState());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {

            }
        });
    }

    /**
     * Builds an observer that sends command "108" with affect, as text, as the direction and no
     * tag for each emitted item. Errors and completion are ignored.
     */
    private DisposableObserver getObserver(final int affect) {
        return new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                setWorkState("108", affect + "", "");

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * clear disposes every subscription held but, unlike dispose, leaves the container usable.
     */
    private void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();  //取消所有订阅
        }
    }

    /**
     * Teardown mirrors setup. The IM listener is removed first so no notice touches views during
     * teardown. Then the RxBus subscription is disposed, the dialog is dismissed so its window
     * does not outlive the activity, the timer is stopped so no queued tick posts a command, and
     * the receiver is unregistered before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        IMSocket.removeNoticeLing(this);
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mSelectDialog != null) {
            if (mSelectDialog.isShowing()) {
                mSelectDialog.dismiss();
            }
            mSelectDialog.cancel();
            mSelectDialog = null;
        }
        stopTimer();
        unregisterReceiver(updateBroadCast);
        unSubscribe();
        super.onDestroy();
    }

    /**
     * Cancels and nulls both the Timer and its task. A cancelled Timer or TimerTask cannot be
     * scheduled again, so the nulls force startInstruction to create fresh ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private Timer timer;
    private TimerTask task;
    private String directionTag = "";
    private String direction = "";

    /**
     * Reuses an existing Timer and TimerTask and creates them only when null, so the task keeps
     * the direction from the call that built it. stopTimer on release clears both, so the next
     * press starts with its own direction. The task fires at once, then every 2000 ms, and posts
     * to the main handler. Scheduling an already scheduled task, or using a cancelled timer,
     * throws IllegalStateException, which the catch only prints.
     */
    public void startInstruction(final String direction) {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setWorkState("108", direction, "");
                        }
                    });

                }
            };
        }
        try {
            timer.schedule(task, 0, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UpdateBroadCast updateBroadCast;


    /**
     * Fetches RobotInfo from the server to refresh the unread-error badge; no other field of the
     * reply is applied here. Error code 1002 resets the app: it posts "true" on SET_CURRENT_ROBOT,
     * closes the non-main activities, restarts the launch activity with CLEAR_TOP, asks for main
     * tab "0" and finishes this screen. Other errors are ignored.
     */
    public void getData() {

        DeviceInforApi.getRobotInfo(TAG, deviceId, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(ResultCall<RobotInfo> response) {
                if (response.getData() != null) {
                    RobotInfo info = response.getData();
                    if(info.getHadNoReadError() !=null){
                        if(info.getHadNoReadError().equals("1")){
                            iv_new_failure.setVisibility(View.VISIBLE);
                        }else{
                            iv_new_failure.setVisibility(View.GONE);
                        }
                    }

                }

            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (errorCode.getErrorCode() == 1002) {
                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                    DalriTroApplication.getInstance().destroyNoMainActivity();
                    Intent mainIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    RxBus.get().post("switch_main_tab", "0");
                    finish();
                }

            }
        });
    }
}
