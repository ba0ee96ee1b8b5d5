/*
 * Shows one robot's status screen and sends it commands over the shared IM socket. A RobotInfo
 * passed in the launch intent fills the name, image, battery and work state, and pushes with note
 * command "102" refresh them later. The current state code, kept in workStateType, decides which
 * buttons are enabled and which command each tap sends. Holding a direction pad repeats a move
 * command every two seconds through a Timer, and releasing it sends a stop command. The screen
 * listens for socket notices and an RxBus "delete robot" event, and unregisters both in onDestroy.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSONObject;
import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.activity.OptionOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.activity.UpdateVersionActivity;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.IMValue;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

public class EmptyMapRobotActivity extends BaseActivity implements YRPushManager.NoticeListening {
    @BindView(R.id.linear_recharge)
    LinearLayout linear_recharge;
    @BindView(R.id.controlView)
    View controlView;
    @BindView(R.id.text_start)
    TextView textViewStart;
    @BindView(R.id.text_charging)
    TextView textViewCharging;
    @BindView(R.id.view_top)
    ImageView viewTop;
    @BindView(R.id.view_right)
    ImageView viewRight;
    @BindView(R.id.view_bottom)
    ImageView viewBottom;
    @BindView(R.id.view_left)
    ImageView viewLeft;
    @BindView(R.id.image_robot)
    ImageView imageViewRobot;
    @BindView(R.id.text_robot_name)
    TextView textViewRobotName;
    @BindView(R.id.text_robot_battery)
    TextView textViewRobotBattery;
    @BindView(R.id.text_robot_state)
    TextView textViewRobotState;
    @BindView(R.id.image_robot_start)
    ImageView imageViewRobotStart;
    @BindView(R.id.image_robot_charging)
    ImageView imageViewRobotCharging;
    @BindView(R.id.image_robot_control)
    ImageView imageViewRobotControl;
    @BindView(R.id.iv_menu)
    ImageView imageViewMenu;
    @BindView(R.id.iv_red_back)
    ImageView mImagBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.image_center)
    ImageView image_center;
    /**
     * Reused by sendRototMsg for every command. Each call overwrites its transit command on this
     * same instance before queueing it.
     */
    private ImRequestValue mImRequestValue;
    private IMValue mImValue;
    private SelectDialog mSelectDialog;
    private SelectDialog mUpdateDialog;
    /**
     * Addressing data (IP, port, auth code, target id) shared by sendRototMsg and setWorkState. It
     * is created on first use and then updated in place.
     */
    private ImMessage.ControlBean controlBean;
    private RobotInfo robotInfo;
    /**
     * Last known state code. It starts at "0", so until a real state arrives the screen behaves as
     * offline and sendRototMsg drops commands.
     */
    private String workStateType = "0"; //工作状态信息类型
    private Vibrator vib;
    private String deviceIp, devicePort, authCode;
    private Disposable disposableBind;
    /**
     * Set only by initView from the robot's modules. If modules is null it stays false, so
     * setRobotBattery and setRobotWorkState never force the battery text visible.
     */
    private boolean suportBattery = false;   //是否显示电池电量
    private String deviceId;
    /**
     * The timer and task exist only while a direction pad is held. stopTimer cancels both and
     * nulls them so the next press builds new ones.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The RobotInfo travels
     * as a Serializable extra under "robotInfo", which onCreate reads back.
     */
    public static void start(Context context, RobotInfo robotInfo) {
        Intent intent = new Intent(context, EmptyMapRobotActivity.class);
        intent.putExtra("robotInfo", robotInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emtpy_map_robot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // deviceId is read before initRobotInfo checks robotInfo for null, so a missing extra
        // fails here rather than in that check.
        robotInfo = (RobotInfo) getIntent().getSerializableExtra("robotInfo");
        deviceId = robotInfo.getDeviceId();
        initView();
        initRobotInfo();
        // Registers for socket pushes; onReceive then filters them by device id. onDestroy removes
        // the registration.
        IMSocket.addNoticeLing(this);
        // When another screen deletes this robot, the RxBus event closes this screen. The
        // Disposable is kept so onDestroy can end the subscription.
        disposableBind = RxBus.get().toFlowable(BoLoUtils.DELETE_MY_ROBOT).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                finish();
            }
        });
        // Runs last so the firmware prompt appears over a screen that is already filled in.
        updateModeldialog(robotInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any repeating move command before the listeners go, so no queued task touches the
        // destroyed screen.
        stopTimer();
        IMSocket.removeNoticeLing(this);
        disposableBind.dispose();
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
            mUpdateDialog.cancel();
        }
    }

    private void initView() {
        textViewStart.setText(getStringValue("CL_Start"));
        textViewCharging.setText(getStringValue("COM_Recharge"));
        // Alpha 0 hides the four direction highlights. onTouch sets them to 255 while a pad is
        // pressed.
        viewTop.getBackground().setAlpha(0);
        viewBottom.getBackground().setAlpha(0);
        viewLeft.getBackground().setAlpha(0);
        viewRight.getBackground().setAlpha(0);
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (robotInfo != null && robotInfo.getRobot() != null)
            tvTitle.setText(robotInfo.getRobot().robotModel);
        if (robotInfo != null && robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null) {
            // A null recharge flag is treated like support. Only the exact string "0" hides the
            // recharge row.
            if (robotInfo.getRobot().getModules().getSuportRecharge() == null) {
                linear_recharge.setVisibility(View.VISIBLE);
            } else if ("0".equals(robotInfo.getRobot().getModules().getSuportRecharge())) {
                linear_recharge.setVisibility(View.GONE);
            } else {
                linear_recharge.setVisibility(View.VISIBLE);
            }
            // Same rule for the battery flag: null or any value other than "0" shows the battery
            // and sets suportBattery.
            if (robotInfo.getRobot().getModules().getSuportBattery() == null) {
                suportBattery = true;
                textViewRobotBattery.setVisibility(View.VISIBLE);
            } else if ("0".equals(robotInfo.getRobot().getModules().getSuportBattery())) {
                suportBattery = false;
                textViewRobotBattery.setVisibility(View.GONE);
            } else {
                suportBattery = true;
                textViewRobotBattery.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initRobotInfo() {
        if (robotInfo != null) {
            deviceIp = robotInfo.getDeviceIp();
            devicePort = robotInfo.getDevicePort();
            authCode = robotInfo.getAuthCode();
            if (robotInfo.getRobot() != null) {
                textViewRobotName.setText(robotInfo.getRobot().getRobotModel());
                GlideUtils.displayCustomQualityImage(robotInfo.getRobot().getRobotImg(), imageViewRobot, 100);
            }
            setRobotBattery(robotInfo.getBattery());
            setRobotWorkState(robotInfo.getWorkState());
            // setBottomViewState reads workStateType, so it has to follow setRobotWorkState, which
            // stores the new state.
            setBottomViewState(); //需要在setRobotWorkState后调用
        } else {
            Toast.makeText(EmptyMapRobotActivity.this, getStringValue("COM_NoRecords"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick({R.id.image_center,
            R.id.image_content_delete,
            R.id.iv_red_back,
            R.id.image_robot_start,
            R.id.image_robot_charging,
            R.id.image_robot_control,
            R.id.iv_menu
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_center:  //中间按钮
                if (!TextUtils.isEmpty(workStateType)) {
                    // Idle-like states (2 standby, 3 finished, 5/10 charging, 6 full, 7 error)
                    // send start command "100". Working (1) and recharging (4, 9) send pause
                    // "102". Any other code sends nothing.
                    if (workStateType.equals("2") || workStateType.equals("3") || workStateType.equals("5") || workStateType.equals("10") || workStateType.equals("6") || workStateType.equals("7")) { //待机/完成
                        sendRototMsg("100");
                    } else if (workStateType.equals("1") || workStateType.equals("4") || workStateType.equals("9")) {
                        sendRototMsg("102");
                    }
                }
                break;
            case R.id.image_content_delete:
                showControlView();
                break;

            case R.id.image_robot_charging: //回充
                // Recharge is refused with a notice while the robot is in a power-off state (5,
                // 10, 6). Otherwise "104" is sent, and sendRototMsg still drops it when the robot
                // is offline or updating.
                if (workStateType.equals("5") || workStateType.equals("10") || workStateType.equals("6")) { //断电状态
                    NotificationsUtil.newShow(this, getStringValue("CL_PleaseStartTheRobot"));
                } else {
                    sendRototMsg("104");
                }
                break;
            case R.id.image_robot_control:
                showControlView();
                break;
            case R.id.image_robot_start:  //按钮
                if (!TextUtils.isEmpty(workStateType)) {
                    // Same mapping as the centre button, except state "9" is not in the pause
                    // list, so this button sends nothing in state 9.
                    if (workStateType.equals("2") || workStateType.equals("3") || workStateType.equals("5") || workStateType.equals("10") || workStateType.equals("6") || workStateType.equals("7")) { //待机/完成
                        sendRototMsg("100");
                    } else if (workStateType.equals("1") || workStateType.equals("4")) {
                        sendRototMsg("102");
                    }
                }
                break;
            case R.id.iv_menu: //更多
                // Passes the current state code so the options screen can base its choices on it.
                OptionOrdinaryActivity.launch(EmptyMapRobotActivity.this, robotInfo, workStateType);
                break;
            case R.id.iv_red_back: //红色工具栏返回键
                finish();
                break;

        }
    }


    @OnTouch({R.id.view_top,
            R.id.view_bottom,
            R.id.view_left,
            R.id.view_right
    })
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.view_top:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Vibrate();
                        viewTop.getBackground().setAlpha(255);
                        startInstruction("1");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The stop command is sent before the timer is cancelled. A tick already
                        // posted to the main thread may still send one more move after it.
                        viewTop.getBackground().setAlpha(0);
                        setWorkState("108", "5", "1");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_bottom:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Vibrate();
                        viewBottom.getBackground().setAlpha(255);
                        startInstruction("2");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewBottom.getBackground().setAlpha(0);
                        setWorkState("108", "5", "2");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_left:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewLeft.getBackground().setAlpha(255);
                        startInstruction("3");
                        Vibrate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewLeft.getBackground().setAlpha(0);
                        setWorkState("108", "5", "3");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_right:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Vibrate();
                        viewRight.getBackground().setAlpha(255);
                        startInstruction("4");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewRight.getBackground().setAlpha(0);
                        setWorkState("108", "5", "4");
                        stopTimer();
                        break;
                }
                break;
        }
        return true;
    }

    //实现震动
    private void Vibrate() {
        vib.vibrate(100);
    }

    /**
     * Used for the move/stop command. Power-off states show a start-the-robot notice, offline
     * ("0") and updating (30–32) show the error dialog, and every other state queues a new request
     * with the given cmd, direction and tag.
     */
    private void setWorkState(String transitCmd, String direction, String tag) {
        if (workStateType.equals("5") || workStateType.equals("10") || workStateType.equals("6")) { //断电状态
            NotificationsUtil.newShow(this, getStringValue("CL_PleaseStartTheRobot"));
        } else if (workStateType.equals("0")) { //离线状态
            deviveError(false);
        } else if (workStateType.equals("30") || workStateType.equals("31") || workStateType.equals("32")) {
            deviveError(true);
        } else {
            ImRequestValue value = new ImRequestValue();
            value.setTransitCmd(transitCmd);
            value.setDirection(direction);
            value.setTag(tag);
            //发送服务
            if (controlBean == null)
                controlBean = new ImMessage.ControlBean();
            // Only non-null values overwrite the shared controlBean, so a null IP or port leaves
            // any value set by an earlier call.
            if (deviceIp != null)
                controlBean.setDeviceIp(deviceIp);
            if (devicePort != null)
                controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(robotInfo.getDeviceId());
            // Results are ignored; a failed send is not retried or reported.
            IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                @Override
                public void onSuccess(ImMessage<ImRequestValue> data) {
                }

                @Override
                public void onError(YRErrorCode errorCode) {
                }
            });
        }
    }

    //提示的dialog
    private void deviveError(boolean update) {
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(this, 0.8f);
        }
        mSelectDialog.show();
        if (update)
            mSelectDialog.setinistView(getStringValue("CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade"));
        else
            mSelectDialog.setinistView(getStringValue("CL_RobotIsOffine"));
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int type) {
                // Button type 1 is the dialog's single button, and clicking it only closes the
                // dialog.
                if (type == 1) {
                    mSelectDialog.dismiss();
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back first closes the control panel when it is open, and leaves the screen only when it
        // is already hidden.
        if (controlView.getVisibility() == View.VISIBLE) {
            controlView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void showControlView() {
        if (controlView.getVisibility() == View.VISIBLE) {
            controlView.setVisibility(View.GONE);
        } else {
            controlView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给机器发送指定指令
     *
     * @param type 指令类型
     */
    private void sendRototMsg(String type) {
        // Commands are dropped while the state is null, offline ("0") or updating firmware (30,
        // 31, 32). The isEmpty check below also drops an empty state.
        if (workStateType == null || workStateType.equals("0") || workStateType.equals("30") || workStateType.equals("31") || workStateType.equals("32")) {
            return;
        }
        if (TextUtils.isEmpty(workStateType)) {
            return;
        }
        if (mImRequestValue == null) {
            mImRequestValue = new ImRequestValue();
        }
        mImRequestValue.setTransitCmd(type);
        if (controlBean == null) controlBean = new ImMessage.ControlBean();
        // Unlike setWorkState, empty strings are skipped here too, not only nulls.
        if (!TextUtils.isEmpty(deviceIp)) {
            controlBean.setDeviceIp(deviceIp);
        }
        if (!TextUtils.isEmpty(devicePort)) {
            controlBean.setDevicePort(devicePort);
        }
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(robotInfo.getDeviceId());
        IMSocket.addSendQueue(mImRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> data) {
                YRLog.iOpen("发送  onSuccess");
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                YRLog.iOpen("发送  onError");
            }
        });
    }

    //根据剩余电量设置CompouDraw
    private void setRobotBattery(String battery) {
        // An empty value returns early and leaves the previous battery text and icon as they are.
        // A non-numeric value makes Integer.parseInt throw.
        Drawable drawable = null;
        if (TextUtils.isEmpty(battery)) {
            return;
        }
        int power = Integer.parseInt(battery);
        // Buckets of 20: e.g. "35" gives device_four and the text "35%". Values over 80, and
        // negative values, fall to the last branch and get device_ten.
        if (power >= 0 && power <= 20) {
            drawable = getResources().getDrawable(R.drawable.device_two);

        } else if (20 < power && power <= 40) {
            drawable = getResources().getDrawable(R.drawable.device_four);

        } else if (40 < power && power <= 60) {

            drawable = getResources().getDrawable(R.drawable.device_six);

        } else if (60 < power && power <= 80) {
            drawable = getResources().getDrawable(R.drawable.device_eight);
        } else {
            drawable = getResources().getDrawable(R.drawable.device_ten);
        }
        // Also re-shows the battery text that the offline branch of setRobotWorkState hides, but
        // only when the model supports a battery.
        if (suportBattery)
            textViewRobotBattery.setVisibility(View.VISIBLE);
        textViewRobotBattery.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textViewRobotBattery.setText(battery + "%");
    }

    //根据工作状态设置状态文字和图标
    private void setRobotWorkState(String workState) {
        // A missing state is treated as offline. The normalised code is stored in workStateType,
        // which the click handlers and setBottomViewState read.
        if (TextUtils.isEmpty(workState)) {
            workState = "0";
        }
        workStateType = workState;
        Drawable drawable = null;

        if (workState.equals("0")) {
            textViewRobotState.setText(getStringValue("COM_Offline"));//离线

            drawable = getResources().getDrawable(R.drawable.device_hd);
            // setCompoundDrawables uses the drawable's own bounds, so they are set here first. The
            // else branch uses the intrinsic-bounds variant, which sets them itself.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewRobotState.setCompoundDrawables(drawable, null, null, null);

            if ("30".equals("32")) {
                textViewRobotState.setTextColor(getResources().getColor(R.color.black));
            } else {
                textViewRobotState.setTextColor(getResources().getColor(R.color.default_black));
            }
            // An offline robot never shows a battery level, whatever the model supports.
            textViewRobotBattery.setVisibility(View.GONE);

        } else {
            drawable = getResources().getDrawable(R.drawable.device_h);
            textViewRobotState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            textViewRobotState.setTextColor(getResources().getColor(R.color.tv_red));
            if (suportBattery)
                textViewRobotBattery.setVisibility(View.VISIBLE);
            // A non-numeric state code throws here. Codes not listed below change the icon and
            // colour but keep the previous status text.
            int state = Integer.valueOf(workState);
            switch (state) {
                case 1:  //工作中
                    textViewRobotState.setText(getStringValue("COM_Working"));
                    break;
                case 2:  //待机
                    textViewRobotState.setText(getStringValue("COM_Standby"));
                    break;
                case 3:  //完成
                    textViewRobotState.setText(getStringValue("COM_Finished"));
                    break;
                case 4: //回充
                case 9:
                    textViewRobotState.setText(getStringValue("COM_Recharging"));
                    break;
                case 5: //断电充电
                case 10:
                    textViewRobotState.setText(getStringValue("COM_Charging"));
                    break;

                case 31: //更新固件中
                case 32:
                case 30:
                    textViewRobotState.setText(getStringValue("MA_Updating"));
                    break;
                case 6:  //断电满电
                    textViewRobotState.setText(getStringValue("COM_BatteryFull"));
                    break;
                case 7:  //错误
                    textViewRobotState.setText(getStringValue("CL_ERROR"));
                    break;
                case 8:  //断电电量低
                    textViewRobotState.setText(getStringValue("COM_LowBattery"));
                    break;
                case 100:
                    textViewRobotState.setText(getStringValue("MA_line"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call first restores every button to its enabled default and then disables per state.
     * That way a button disabled for an earlier state is re-enabled when the state changes.
     */
    private void setBottomViewState() {
        if (TextUtils.isEmpty(workStateType)) return;
        int workStateType2 = Integer.valueOf(workStateType);
        imageViewRobotStart.setClickable(true);
        imageViewRobotStart.setImageResource(R.drawable.device_qyxz_kc);
        imageViewRobotCharging.setClickable(true);
        imageViewRobotCharging.setImageResource(R.drawable.device_qyxz_hc);
        textViewStart.setText(getStringValue("CL_Start"));
        textViewCharging.setText(getStringValue("COM_Recharge"));
        image_center.setImageResource(R.drawable.device_qd);
        imageViewRobotControl.setClickable(true);
        imageViewRobotControl.setImageResource(R.drawable.device_cka);
        switch (workStateType2) {
            // Offline and updating disable all three buttons and switch the centre image to its
            // disabled picture.
            case 0: //离线
            case 30://更新中
            case 31://更新中
            case 32://更新中
                imageViewRobotCharging.setClickable(false);
                imageViewRobotStart.setClickable(false);
                imageViewRobotStart.setImageResource(R.drawable.device_qyxz_kc_bkdj);
                imageViewRobotCharging.setImageResource(R.drawable.device_qyxz_hc_bkdj);
                image_center.setImageResource(R.drawable.device_qdqp);
                imageViewRobotControl.setClickable(false);
                imageViewRobotControl.setImageResource(R.drawable.device_cka_bkdj);
                break;

            // While working, the start button becomes Pause and manual control is disabled.
            case 1: //工作中
                imageViewRobotStart.setImageResource(R.drawable.device_qyxz_zt);
                textViewStart.setText(getStringValue("CL_Pause"));
                image_center.setImageResource(R.drawable.device_zt);
                imageViewRobotControl.setClickable(false);
                imageViewRobotControl.setImageResource(R.drawable.device_cka_bkdj);
                break;
            case 2: //待机
                break;
            case 3: //完成
            case 7: //err
                break;
            // While returning to the dock, start turns into Pause, and recharge and manual control
            // are disabled.
            case 4: //回充
            case 9:
                imageViewRobotStart.setImageResource(R.drawable.device_qyxz_zt);
                textViewStart.setText(getStringValue("CL_Pause"));
                imageViewRobotCharging.setClickable(false);
                imageViewRobotCharging.setImageResource(R.drawable.device_qyxz_hc_bkdj);
                textViewCharging.setText(getStringValue("COM_Recharge"));
                imageViewRobotControl.setClickable(false);
                imageViewRobotControl.setImageResource(R.drawable.device_cka_bkdj);
                break;
            // In power-off states, recharge and manual control are disabled, but start keeps its
            // enabled default.
            case 5: //断电充电
            case 10:
            case 6: //断电充满
                imageViewRobotCharging.setClickable(false);
                imageViewRobotCharging.setImageResource(R.drawable.device_qyxz_hc_bkdj);
                textViewCharging.setText(getStringValue("COM_Recharge"));
                imageViewRobotControl.setClickable(false);
                imageViewRobotControl.setImageResource(R.drawable.device_cka_bkdj);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onReceive(ImMessage<String> data) {
        if (data != null && data.getControl() != null && data.getControl().getTargetId() != null) {
            if (data.getControl().getTargetId().equals(robotInfo.getDeviceId())) {
                // The message value is a JSON string parsed into IMValue and kept in mImValue.
                mImValue = JSONObject.parseObject(data.getValue(), IMValue.class);
                if (mImValue.getNoteCmd() != null) {
                    if (mImValue.getNoteCmd().equals("102")) { //实时状态
                        setRobotBattery(mImValue.getBattery());
                        setRobotWorkState(mImValue.getWorkState());
                        setBottomViewState(); //设置底部按钮

                        return false;
                    }
                }
            }
        }
        return false;
    }

    //提示固件更新的dialog
    public void updateModeldialog(final RobotInfo mRobot) {
        String mString = YouRenPreferences.getFirmwareUpdate(EmptyMapRobotActivity.this, deviceId);
        if (mRobot.getUpdate() != null && mRobot.getUpdate().getIsNeedUpdate() != null) { //固件需要更新
            if (mRobot.getUpdate().getIsNeedUpdate().equals("1")) { //1表示更新固件
                if (mString != null) {
                    // Example: stored "1.0" with robot version "1.1" shows the prompt. Once stored
                    // becomes "1.1" it stays hidden until the robot reports another version.
                    if (mRobot.getFirmwareVer() != null && !mString.equals(mRobot.getFirmwareVer())) {
                        if (mUpdateDialog == null) {
                            mUpdateDialog = new SelectDialog(this, 0.8f);
                        }
                        mUpdateDialog.show();
                        mUpdateDialog.setinistView(getStringValue("COM_RobotNeedsToBeUpgraded"));
                        mUpdateDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(int type) {

                                switch (type) {
                                    case 0:
                                        mUpdateDialog.dismiss();
                                        // Both buttons save the current firmware version, so the
                                        // same prompt is not shown again for that version.
                                        YouRenPreferences.setFirmwareUpdate(EmptyMapRobotActivity.this, deviceId, mRobot.getFirmwareVer());

                                        break;
                                    case 1:
                                        YouRenPreferences.setFirmwareUpdate(EmptyMapRobotActivity.this, deviceId, mRobot.getFirmwareVer());
                                        String mUrl = "";
                                        if (mRobot.getFunDefine() != null) {
                                            mUrl = mRobot.getFunDefine();
                                        }
                                        boolean workType = false;
                                        // Tells the update screen whether the robot is in a
                                        // power-off state (5, 10 or 6).
                                        if (workStateType.equals("5") || workStateType.equals("10") || workStateType.equals("6")) {
                                            workType = true;
                                        }
                                        UpdateVersionActivity.launch(EmptyMapRobotActivity.this, deviceId, mRobot.getRobot().getRobotId(), mRobot.getRobot().getRobotModel(), authCode, workType, mUrl);
                                        mUpdateDialog.dismiss();
                                        break;
                                }
                            }
                        });
                    }
                }

            }
        }

    }

    /**
     * 通过定时器和Handler来开发移动的效果
     */
    public void startInstruction(final String directions) {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread. setWorkState touches views and
                    // dialogs, so each tick is posted to the main looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setWorkState("108", directions, null);
                        }
                    });
                }
            };
        }
        if (timer != null && task != null) {
            try {
                // A TimerTask can be scheduled only once, and a cancelled Timer accepts no tasks.
                // A second press without a release therefore throws IllegalStateException, which
                // is caught here, and the running task continues with its first direction.
                timer.schedule(task, 0, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both are cancelled and nulled, because neither a cancelled Timer nor a used TimerTask can be
     * scheduled again. Safe to call when nothing is running.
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
}
