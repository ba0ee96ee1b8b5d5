/*
 * Shows a cleaning robot's live map and status, and sends it commands over the IM socket. On
 * creation it reads the RobotInfo extra and sets the buttons and status line through setBattery.
 * It then fetches one map and polls getMapDate every five seconds while isStartRunnable is set.
 * Each map reply goes through getData, which unpacks the Base64, run-length and 2-bit cell
 * encoding into a 100 by 100 grid of Path rectangles and hands them to ESMapView. Clicks and held
 * direction pads become transit commands via setState and the two setWorkState overloads, gated on
 * the robotState string, while two app broadcasts and RxBus streams push area, time, state and
 * battery back into the same fields and views. onDestroy tears down the receivers, subscriptions,
 * poll executor and pad timer that creation and touches set up.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.listener.ViewOnMeasureListener;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.ImMapBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.devicecontrol.activity.CameraActivity;
import com.dalritro.blap.module.devicecontrol.activity.MyControlActivity;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.utils.DeviceStatusNotifyReq;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.receiver.NetworkStatusReceiver;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.widget.ESMapView;
import com.jokoin.client.protocol.Base64Util;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

/******
 *扫地机地图实时界面
 ******/
public class MapOrdinaryActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = MapOrdinaryActivity.class.getSimpleName();

    /**
     * Request code passed to ActivityCompat.requestPermissions in requestPermission;
     * EasyPermissions hands it back to onPermissionsGranted and onPermissionsDenied, neither of
     * which looks at its value.
     */
    public static final int WIFI_SCAN_PERMISSION_CODE = 11;
    @BindView(R.id.iv_red_back) ImageView iv_red_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_electricity) TextView tv_electricity;
    @BindView(R.id.tv_area) TextView tv_area;
    @BindView(R.id.tv_start_time) TextView tv_start_time;
    @BindView(R.id.tv_device_sate) TextView tv_device_sate;
    @BindView(R.id.view_map) ESMapView mapView;
    @BindView(R.id.view_top) ImageView viewTop;
    @BindView(R.id.view_bottom) ImageView viewBottom;
    @BindView(R.id.view_left) ImageView viewLeft;
    @BindView(R.id.view_right) ImageView viewRight;
    @BindView(R.id.rl_control_bottom) RelativeLayout rlControlBottom;
    @BindView(R.id.rl_network_error) RelativeLayout rlNetworkError;
    @BindView(R.id.image_delet) ImageView imageDelet;
    @BindView(R.id.iv_rotation) ImageView iv_rotation;
    @BindView(R.id.tv_clean_the_area) TextView tv_clean_the_area;
    @BindView(R.id.tv_clean_the_time) TextView tv_clean_the_time;
    @BindView(R.id.tv_start) TextView tv_start;
    @BindView(R.id.tv_pause) TextView tv_pause;
    @BindView(R.id.tv_recharge) TextView tv_recharge;
    @BindView(R.id.image_center) ImageView image_center;
    @BindView(R.id.image_control) ImageView image_control;
    @BindView(R.id.image_camera) ImageView image_camera;
    @BindView(R.id.text_network) TextView textNetwork;
    @BindView(R.id.image_content_delete) ImageView imageContentDelete;
    /**
     * Holds the eight permissions that must all be granted before a camera screen opens; it is
     * rebuilt in requestPermission and onPermissionsGranted, and only on API 23 and up.
     */
    String[] mPermissionList;
    @BindView(R.id.iv_clean_record) ImageView iv_clean_record;
    @BindView(R.id.rv_clean) RelativeLayout rv_clean;
    private NetworkStatusReceiver networkChangeReceiver;
    private IntentFilter intentFilter;
    private SelectDialog mSelectDialog;
    /**
     * Copied from the RobotInfo extra in initMyView; every command, map request and broadcast
     * filter uses it to address or match this robot.
     */
    private String deviceId = "";
    private String authCode = "";
    /**
     * Work-state code as a string that gates every command path: 0 and 30 to 32 open the error
     * dialog, and 5, 6, 10 and 12 block manual driving. It is assigned only in initMyView and by
     * UpdateBroadCast types 2 and 3; setBattery and the other receivers leave it unchanged.
     */
    private String robotState;
    private String robotModel = "";
    /**
     * Polling switch read by the executor runnable. It is set from the initial work state (1, 4 or
     * 9), turned on by the start and recharge clicks, cleared by every pause path and onDestroy,
     * and recomputed by UpdateBroadCast type 3.
     */
    private boolean isStartRunnable;
    /**
     * Single-thread scheduler that runs runnable from initMyView until onDestroy calls
     * shutdownNow; with one thread, ticks never overlap.
     */
    private ScheduledExecutorService executorService = null;
    private Runnable runnable = null;
    private boolean isVisible = true;
    /**
     * Rebuilt from each decoded map. pathEmpty gets a full-cell square for every drawn cell,
     * pathObstacle gets four small squares per obstacle cell, and pathDeletePoint gets the half
     * and quarter cells chosen by the neighbour tests in getData. All three are reset together
     * before decoding.
     */
    private Path pathEmpty = new Path();
    private Path pathObstacle = new Path();
    private Path pathDeletePoint = new Path();
    /**
     * Grid coordinates of the cells decoded from the latest map. Point.equals compares x and y, so
     * the neighbour tests in getData find cells by coordinate with contains.
     */
    private List<Point> pointEmptyList = new ArrayList<>();  //空白点集合  高：y  宽：x
    private List<Point> pointObstacleList = new ArrayList<>();  //障碍点集合  高：y  宽：x
    /**
     * Accumulated rotation of mapView in degrees. Each iv_rotation click adds 90, and the counter
     * wraps back to 0 once it reaches 360.
     */
    private int roundNum = 0;
    private int mode = 0;  //100开始  102暂停  104充电
    /**
     * Last track position found by getData; it keeps its previous value when a reply has no track.
     */
    private int robotX = 0;
    private int robotY = 0;
    /**
     * Bounding box of the obstacle cells in grid units. It is recomputed only when a decoded map
     * has at least one obstacle, otherwise it is left from the previous map, and it is passed to
     * mapView with the paths.
     */
    private float view_max_x = 0;
    private float view_max_y = 0;
    private float view_min_x = 0;
    private float view_min_y = 0;
    /**
     * Pixel size of one grid cell: the measured view size divided by mapCoefficient. Both stay 0
     * until the first non-zero measurement, and every path rectangle is scaled by them, so cells
     * decoded before that have zero size.
     */
    private float mapHeight;
    private float mapWidth;
    /**
     * Divisor for the cell size. The value 100 matches the grid that getFloatPointList builds: 25
     * bytes of four cells per row, over 100 rows. Example: a view 1080 pixels wide gives a
     * mapWidth of 10.8.
     */
    private float mapCoefficient = 100f;  //缩放倍数
    private LayoutAnimationController controller;
    private LayoutAnimationController controllerOut;
    private Disposable mDisposable;
    private RobotInfo robotInfo;
    private boolean isShowControl;  //是否显示控制盘
    private boolean isPi;  //是否是树莓派的摄像头
    /**
     * Set in initMyView from the module's battery flag; setBattery reads it to decide whether the
     * battery text reappears once the robot is online.
     */
    private boolean isSuportBattery;  //是否支持电量显示
    private SelectDialog mUpdateDialog;//升级dialog
    //上下左右断电连续发指令
    private Timer timer;
    /**
     * Timer and TimerTask for the direction pad being held; startInstruction creates them and
     * stopTimer clears both.
     */
    private TimerTask task;
    private UpdateBroadCast updateBroadCast;
    private UpdateIMStateBroadCast mIMStateBroadCast;
    private Disposable mNetworkToastDisposable;
    private String deviceIp;
    private String devicePort;
    /**
     * Addressing object reused by both setWorkState overloads. It is created on first use and
     * refilled with IP, port, auth code and target id before every send; setState and getMapDate
     * build their own instead.
     */
    private ImMessage.ControlBean controlBean;
    /**
     * Progress dialog shown while getRobotInfoLantch waits for its reply; onComplete and onDestroy
     * dismiss it, cancel it and drop it.
     */
    private LoadDialog loadDialog;

    /**
     * Starts this screen with the RobotInfo stored under the key robotInfo, which initMyView reads
     * back. FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start it.
     */
    public static void launch(Context context, RobotInfo robotInfo) {
        Intent intent = new Intent(context, MapOrdinaryActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("robotInfo", robotInfo);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMyView runs before initNetWork, so the error banner's alpha and text are set before
        // either network listener can show the banner.
        super.onCreate(savedInstanceState);
        initMyView();
        initNetWork();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_ordinary;
    }


    /**
     * Reads the RobotInfo extra and sets up the whole screen: the cell-size listener, the
     * delete-robot subscription, visibility of the camera, battery and recharge controls, the
     * status line, the upgrade prompt, labels, the two app receivers, a first map fetch and the
     * five-second poll. A missing extra, or a null robot or modules object inside it, throws from
     * here.
     */
    public void initMyView() {
        mapView.setViewOnMeasureListener(new ViewOnMeasureListener() {
            @Override
            public void onListener(int measuredWidth, int measuredHeight) {
                //计算每一个空格的高宽
                if (measuredWidth != 0 && measuredHeight != 0) {
                    // Cell size in pixels. Example: a 1080 by 1920 measurement gives mapWidth 10.8
                    // and mapHeight 19.2. A zero dimension leaves the previous values in place.
                    MapOrdinaryActivity.this.mapHeight = ((float) measuredHeight / mapCoefficient);
                    MapOrdinaryActivity.this.mapWidth = ((float) measuredWidth / mapCoefficient);
                }
            }
        });
        // Closes this screen when the app posts "true" on DELETE_MY_ROBOT while a user is logged
        // in; the Disposable is released in onDestroy.
        mDisposable = RxBus.get().toFlowable(BoLoUtils.DELETE_MY_ROBOT)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        if (s != null && s.equals("true")) {
                            if (DalriTroApplication.getLogin()) {
                                finish();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // An alpha of 178 out of 255 makes the network banner background about 70 percent opaque.
        // The four direction pads start fully transparent, and onTouch raises them to 255 only
        // while pressed.
        rlNetworkError.getBackground().setAlpha(178);
        viewLeft.getBackground().setAlpha(0);
        viewRight.getBackground().setAlpha(0);
        viewTop.getBackground().setAlpha(0);
        viewBottom.getBackground().setAlpha(0);
        // The key must match the one used by launch; any other way of opening this screen has to
        // store a RobotInfo under the same key.
        robotInfo = (RobotInfo) getIntent().getExtras().getSerializable("robotInfo");
        deviceId = robotInfo.getDeviceId();
        authCode = robotInfo.getAuthCode();
        robotState = robotInfo.getWorkState();
        robotModel = robotInfo.getRobot().getRobotModel();
        // The camera button is hidden when the camera module is null or CA_NULL;
        // getRobotInfoLantch tests the same two cases again on freshly fetched data.
        if (robotInfo.getRobot().getModules().getCamera() == null || robotInfo.getRobot().getModules().getCamera().equals("CA_NULL")) {
            image_camera.setVisibility(View.GONE);
        } else {
            image_camera.setVisibility(View.VISIBLE);
        }
        if (robotModel != null) {
            tv_title.setText(robotModel);
        }
        // A missing or empty state is stored as 0 (offline), so the equals calls below run on a
        // string.
        if (robotState == null || robotState.equals("")) {
            robotState = "0";
        }
        // Only an explicit 0 hides the battery text; a null flag or any other value shows it. The
        // recharge button just below follows the same rule.
        if (null != robotInfo.getRobot().getModules().getSuportBattery() && "0".equals(robotInfo.getRobot().getModules().getSuportBattery())) {
            isSuportBattery = false;
            tv_electricity.setVisibility(View.GONE);
        } else {
            isSuportBattery = true;
            tv_electricity.setVisibility(View.VISIBLE);
        }
        if (null != robotInfo.getRobot().getModules().getSuportRecharge() && "0".equals(robotInfo.getRobot().getModules().getSuportRecharge())) {
            tv_recharge.setVisibility(View.GONE);
        } else {
            tv_recharge.setVisibility(View.VISIBLE);
        }
        if (robotInfo.getDeviceIp() != null) {
            deviceIp = robotInfo.getDeviceIp();
        }
        if (robotInfo.getDevicePort() != null) {
            devicePort = robotInfo.getDevicePort();
        }
        // setBattery runs only when a battery value is present. Without one, the status line and
        // button states keep their layout defaults until a broadcast arrives.
        if (robotInfo.getBattery() != null) {
            setBattery(robotInfo.getBattery(), robotState);
        }
        // Can open the firmware-upgrade dialog straight away, before any map has loaded.
        updateModeldialog(robotInfo);
        // Show and hide animations for rlControlBottom, used by the image_control and
        // image_content_delete clicks. ORDER_NORMAL animates the children in layout order.
        controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(getApplication(), R.anim.translate_dialog_in));
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // setDelay(1) starts each child one full animation duration after the previous one.
        controller.setDelay(1);
        controllerOut = new LayoutAnimationController(
                AnimationUtils.loadAnimation(getApplication(), R.anim.translate_dialog_out));
        controllerOut.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controllerOut.setDelay(1);
        //清扫面积
        if ("30".equals("19")) {
            tv_clean_the_area.setText(getStringValue("CL_CleaningArea") + " (м2)");
            tv_clean_the_time.setText(getStringValue("CL_CleanDuration") + "(мин)");
        } else {
            tv_clean_the_area.setText(getStringValue("CL_CleaningArea") + "/m²");
            tv_clean_the_time.setText(getStringValue("CL_CleanDuration") + "/min");
        }
        // All labels come from getStringValue keys, so they follow the app's own language tables
        // rather than layout text.
        tv_start.setText(getStringValue("CL_Start"));
        tv_pause.setText(getStringValue("CL_Pause"));
        tv_recharge.setText(getStringValue("COM_Recharge"));
        textNetwork.setText(getStringValue("COM_NetworkIsNotStable"));
        // UpdateBroadCast receives UPDATE_CLEARA_REA intents (area, time, state, battery), and
        // UpdateIMStateBroadCast receives KEYU_CAMERA_STATE_NOTICE intents (state, battery). Each
        // is registered once here and unregistered in onDestroy.
        updateBroadCast = new UpdateBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.UPDATE_CLEARA_REA);
        registerReceiver(updateBroadCast, intentFilter);
        mIMStateBroadCast = new UpdateIMStateBroadCast();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BoLoUtils.KEYU_CAMERA_STATE_NOTICE);
        registerReceiver(mIMStateBroadCast, intentFilter1);
        // An offline robot (state 0) gets its map through addIMSendQueue with an ImMapBean; any
        // other state uses transit command 131. Both replies end in getData.
        if (robotState.equals("0")) {
            getIMMapDate();
        } else {
            getMapDate();
        }
        // Work states 1, 4 and 9 start with pause shown and polling on; every other state shows
        // start and leaves polling off. A null workState skips this block, so isStartRunnable
        // stays false.
        if (robotInfo.getWorkState() != null) {
            String workState = robotInfo.getWorkState();
            if (workState.equals("1") ||
                    workState.equals("4") ||
                    workState.equals("9")) {
                tv_pause.setVisibility(View.VISIBLE);
                tv_start.setVisibility(View.GONE);
                isStartRunnable = true;
            } else {
                isStartRunnable = false;
                tv_pause.setVisibility(View.GONE);
                tv_start.setVisibility(View.VISIBLE);
            }
        }
        // Runs on the executor thread, not the main thread, so getMapDate and its queue call
        // happen off the UI thread on every tick.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    if (isStartRunnable) {
                        //获取地图数据
                        getMapDate();
                    }
                }
            }
        };
        // The zero initial delay fires the first tick at once. For a robot in state 1, 4 or 9,
        // that is a second map request right after the fetch above. scheduleAtFixedRate pushes
        // back the next tick if one runs long.
        executorService = Executors.newScheduledThreadPool(1);
        executorService.scheduleAtFixedRate(runnable, 0, 5, TimeUnit.SECONDS);
    }

    /**
     * Entry point for every bound button. setBattery uses isSelected to mark a button as
     * unavailable, and a selected start, pause, recharge, control or camera button ignores the
     * tap.
     */
    @OnClick({R.id.iv_red_back, R.id.tv_pause, R.id.tv_start, R.id.tv_recharge, R.id.iv_clean_record,
            R.id.iv_rotation, R.id.image_camera, R.id.image_control, R.id.image_center, R.id.image_content_delete,
            2131296833, R.id.image_delet})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_camera:
                // The camera button stays disabled until onError or onComplete in
                // getRobotInfoLantch re-enables it, so repeated taps cannot start parallel
                // requests.
                if (!image_camera.isSelected()) {
                    image_camera.setEnabled(false);
                    getRobotInfoLantch();
                }
                break;
            case R.id.image_center:
                // The centre button refuses while offline (0) or in states 30 to 32 and opens
                // deviveError instead. Otherwise its selected flag, which setBattery sets in
                // states 1, 4 and 9, makes it send pause rather than start.
                if (robotState.equals("0") ||
                        robotState.equals("30") ||
                        robotState.equals("31") ||
                        robotState.equals("32")) {
                    deviveError(robotState);
                    return;
                } else {
                    if (!image_center.isSelected()) {
                        //开始
                        mode = 100;
                        setState();
                    } else {
                        //暂停
                        mode = 102;
                        setState();
                        // Pausing clears DeviceStatusNotifyReq's list and turns polling off.
                        // Starting from this button sends the command but leaves isStartRunnable
                        // as it was.
                        DeviceStatusNotifyReq.getIntance(MapOrdinaryActivity.this).cleanList();
                        isStartRunnable = false;
                    }
                }
                break;
            case R.id.image_control:
                // Toggles the bottom control panel with the in or out layout animation. setBattery
                // selects this button, which blocks the toggle, while the robot is offline,
                // working, recharging, charging, full or updating.
                if (!image_control.isSelected()) {
                    isShowControl = !isShowControl;
                    if (isShowControl) {
                        rlControlBottom.setVisibility(View.VISIBLE);
                        rlControlBottom.setLayoutAnimation(controller);
                        rlControlBottom.startLayoutAnimation();
                    } else {
                        rlControlBottom.setVisibility(View.GONE);
                        rlControlBottom.setLayoutAnimation(controllerOut);
                        rlControlBottom.startLayoutAnimation();
                    }
                }
                break;
            case R.id.iv_rotation:
                // Example: three taps give 90, 180 and 270. The fourth tap sets a rotation of 360,
                // which looks the same as 0, and resets the counter, so the fifth tap gives 90
                // again.
                roundNum += 90;
                mapView.setRotation(roundNum);
                if (roundNum >= 360) {
                    roundNum = 0;
                }
                break;
            case R.id.iv_red_back:
                // MainActivity is relaunched before this screen finishes whenever the stored flag
                // says it was destroyed.
                if (YouRenPreferences.getIsDestroyMain(this)) {
                    MainActivity.launch(this);
                }
                finish();
                break;
            case R.id.image_delet:
                rlNetworkError.setVisibility(View.GONE);
                break;
            // Same pause sequence as tv_pause, but without the state check or the selected check;
            // tv_clean_end below is identical.
            case R.id.tv_clean_pause:
                mode = 102;
                setState();
                DeviceStatusNotifyReq.getIntance(MapOrdinaryActivity.this).cleanList();
                isStartRunnable = false;
                break;
            case R.id.tv_clean_end:
                mode = 102;
                setState();
                DeviceStatusNotifyReq.getIntance(MapOrdinaryActivity.this).cleanList();
                isStartRunnable = false;
                break;
            case R.id.iv_clean_record:
                // Passes the current robotInfo, which getRobotInfo or getRobotInfoLantch may have
                // refreshed, together with the current state string.
                if (robotInfo != null) {
                    OptionOrdinaryActivity.launch(this, robotInfo, robotState);
                }
                break;
            case R.id.image_content_delete:
                rlControlBottom.setVisibility(View.GONE);
                rlControlBottom.setLayoutAnimation(controllerOut);
                rlControlBottom.startLayoutAnimation();
                break;
            case R.id.tv_start:
                // Start sends mode 100 and turns polling on. Like pause and recharge, it is
                // refused in states 0 and 30 to 32, and it is ignored while selected, which
                // setBattery sets for those same states.
                if (!tv_start.isSelected()) {
                    if (robotState.equals("0") ||
                            robotState.equals("30") ||
                            robotState.equals("31") ||
                            robotState.equals("32")) {
                        deviveError(robotState);
                        return;
                    } else {
                        mode = 100;
                        setState();
                        isStartRunnable = true;
                    }
                }
                break;
            case R.id.tv_pause:
                if (!tv_pause.isSelected()) {
                    if (robotState.equals("0") ||
                            robotState.equals("30") ||
                            robotState.equals("31") ||
                            robotState.equals("32")) {
                        deviveError(robotState);
                        return;
                    } else {
                        mode = 102;
                        setState();
                        DeviceStatusNotifyReq.getIntance(MapOrdinaryActivity.this).cleanList();
                        isStartRunnable = false;
                    }
                }
                break;
            case R.id.tv_recharge:
                // Recharge sends mode 104 and sets polling on, so the map keeps refreshing during
                // the return. It is ignored while selected, which setBattery sets in most states
                // other than standby, finished, low battery, error and 100.
                if (!tv_recharge.isSelected()) {
                    if (robotState.equals("0") ||
                            robotState.equals("30") ||
                            robotState.equals("31") ||
                            robotState.equals("32")) {
                        deviveError(robotState);
                        return;
                    } else {
                        mode = 104;
                        setState();
                        isStartRunnable = true;
                    }
                }
                break;
        }
    }

    /**
     * On ACTION_DOWN each pad vibrates for 100 ms, turns opaque and calls startInstruction, which
     * resends command 108 with the pad's direction (top 1, bottom 2, left 3, right 4) every 2 s.
     * ACTION_UP or ACTION_CANCEL hides the pad, sends one 108 with direction 5 and the pad's
     * number as tag, and stops the timer. Returning true consumes the gesture, so the matching UP
     * event arrives here.
     */
    @OnTouch({R.id.view_top, R.id.view_bottom, R.id.view_left, R.id.view_right})
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.view_top:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        UIUtils.Vibrate(this, 100L);
                        viewTop.getBackground().setAlpha(255);
                        startInstruction("1");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewTop.getBackground().setAlpha(0);
                        setWorkState("108", "5", "1");
                        stopTimer();  //停止连续发指令
                        break;
                }
                break;
            case R.id.view_bottom:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        UIUtils.Vibrate(this, 100L);
                        viewBottom.getBackground().setAlpha(255);
                        startInstruction("2");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewBottom.getBackground().setAlpha(0);
                        setWorkState("108", "5", "2");
                        stopTimer();  //停止连续发指令
                        break;
                }
                break;
            case R.id.view_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewLeft.getBackground().setAlpha(255);
                        startInstruction("3");
                        UIUtils.Vibrate(this, 100L);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // For the left pad the timer is stopped before the final send; the other
                        // pads stop it after.
                        stopTimer();  //停止连续发指令
                        viewLeft.getBackground().setAlpha(0);
                        setWorkState("108", "5", "3");
                        break;
                }
                break;
            case R.id.view_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        UIUtils.Vibrate(this, 100L);
                        viewRight.getBackground().setAlpha(255);
                        startInstruction("4");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewRight.getBackground().setAlpha(0);
                        setWorkState("108", "5", "4");
                        stopTimer();  //停止连续发指令
                        break;
                }
                break;
        }
        return true;
    }

    //手动控制机器走固定范围
    private void setWorkState(String transitCmd, String userCtrlCmd) {
        // Guards a manual-drive send. States 5, 6, 10 and 12 show CL_PleaseStartTheRobot, and 0 or
        // 30 to 32 open the error dialog. Any other state queues transitCmd with the direction on
        // IMSocket, and both callbacks are empty, so the reply is dropped. The pad timer calls
        // this every 2 s.
        if (robotState.equals("5") || robotState.equals("10") ||
                robotState.equals("6") || robotState.equals("12")) {
            NotificationsUtil.newShow(MapOrdinaryActivity.this, getStringValue("CL_PleaseStartTheRobot"));
        } else if (robotState.equals("0")) {
            deviveError(robotState);
        } else if (robotState.equals("30") ||
                robotState.equals("31") ||
                robotState.equals("32")) {
            deviveError(robotState);
        } else {
            ImRequestValue imRequestValue = new ImRequestValue();
            imRequestValue.setTransitCmd(transitCmd);
            imRequestValue.setDirection(userCtrlCmd);
            // controlBean is shared by both overloads and refilled on every call, so its address
            // always follows the current device fields.
            if (controlBean == null) {
                controlBean = new ImMessage.ControlBean();
            }
            controlBean.setDeviceIp(deviceIp);
            controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<MapDetailInfo>>() {
                @Override
                public void onSuccess(ImMessage<MapDetailInfo> resultCall) {
                }

                @Override
                public void onError(YRErrorCode yrErrorCode) {
                }
            });
        }
    }

    /**
     * Same guard and send as the two-argument overload, plus a tag. onTouch uses it once on
     * release, with direction 5 and the pad's number as the tag.
     */
    private void setWorkState(String transitCmd, String userCtrlCmd, String tag) {
        if (robotState.equals("5") || robotState.equals("10") ||
                robotState.equals("6") || robotState.equals("12")) {
            NotificationsUtil.newShow(MapOrdinaryActivity.this, getStringValue("CL_PleaseStartTheRobot"));
        } else if (robotState.equals("0")) {
            deviveError(robotState);
        } else if (robotState.equals("30") ||
                robotState.equals("31") ||
                robotState.equals("32")) {
            deviveError(robotState);
        } else {
            ImRequestValue imRequestValue = new ImRequestValue();
            imRequestValue.setTransitCmd(transitCmd);
            imRequestValue.setDirection(userCtrlCmd);
            imRequestValue.setTag(tag);
            if (controlBean == null) {
                controlBean = new ImMessage.ControlBean();
            }
            controlBean.setDeviceIp(deviceIp);
            controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<MapDetailInfo>>() {
                @Override
                public void onSuccess(ImMessage<MapDetailInfo> resultCall) {
                }

                @Override
                public void onError(YRErrorCode yrErrorCode) {
                }
            });
        }
    }

    /**
     * Queues the current mode (100, 102 or 104, set by onClick) as a transit command with a fresh
     * ControlBean. It checks no state itself; onClick does that first for the start, pause,
     * recharge and centre buttons. The reply is discarded, so the buttons change only through a
     * later setBattery call.
     */
    public void setState() {
        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd(mode + "");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        controlBean.setDeviceIp(deviceIp);
        controlBean.setDevicePort(devicePort);
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(ImMessage<MapDetailInfo> resultCall) {
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
            }
        });
    }

    /**
     * Map request used for an offline robot. It goes through addIMSendQueue with an ImMapBean
     * carrying app key, auth code, device id and device type 1, not through a transit command.
     */
    public void getIMMapDate() {
        ImMapBean imMapBean = new ImMapBean();
        imMapBean.setAppKey("IM_APP_KEY_PLACEHOLDER");
        imMapBean.setAuthCode(authCode);
        imMapBean.setDeviceId(deviceId);
        imMapBean.setDeviceType("1");
        IMSocket.addIMSendQueue(imMapBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> resultCall) {
                // A reply that arrives after the activity is destroyed, or that has no value, is
                // dropped, so getData is only reached with a live screen and a non-null value.
                if (!ActivityUtils.isActivityDestroy(MapOrdinaryActivity.this) && resultCall.getValue() != null) {
                    getData(resultCall);
                }
            }

            // Errors are ignored; the map keeps its last contents until the next successful reply.
            @Override
            public void onError(YRErrorCode yrErrorCode) {
            }
        });
    }

    private void getMapDate() {
        ImRequestValue imRequestValue = new ImRequestValue();
        // Transit command 131 is the map request used by the five-second poll and by the first
        // fetch for an online robot; its reply gets the same checks and the same getData as
        // getIMMapDate.
        imRequestValue.setTransitCmd("131");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        controlBean.setDeviceIp(deviceIp);
        controlBean.setDevicePort(devicePort);
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> resultCall) {
                if (!ActivityUtils.isActivityDestroy(MapOrdinaryActivity.this) && resultCall.getValue() != null) {
                    getData(resultCall);
                }
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
            }
        });
    }

    /**
     * Applies one map reply: area and time text, the charger marker, the decoded grid and the
     * robot position, then always hands paths, position and bounds to mapView. A missing or empty
     * area, time, map or track leaves the previous text, paths, bounds or position in place, so an
     * empty reply redraws the last map. A missing charger position hides the marker.
     */
    private void getData(ImMessage<ImRequestValue> resultCall) {
        if (resultCall.getValue().getClearArea() != null && !resultCall.getValue().getClearArea().equals("")) {
            tv_area.setText(resultCall.getValue().getClearArea());
        }
        // A time that is not a number throws NumberFormatException, which is caught here, leaving
        // the old text; DateUtils.toMinute formats a parsed value.
        if (resultCall.getValue().getClearTime() != null && !resultCall.getValue().getClearTime().equals("")) {
            try {
                long time = Long.parseLong(resultCall.getValue().getClearTime());
                tv_start_time.setText(DateUtils.toMinute(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The charger position is "x,y". Example: "12.5,40" gives setCharge(true, 12.5, 40). "a,b"
        // fails to parse, and "5," throws ArrayIndexOutOfBoundsException because split drops the
        // trailing empty part; both are caught and the previous charger state is kept. A value
        // with no comma hides the marker.
        if (resultCall.getValue() != null && resultCall.getValue().getChargerPos() != null && !resultCall.getValue().getChargerPos().equals("")
                && resultCall.getValue().getChargerPos().contains(",")) {
            try {
                String[] chargerPosArray = resultCall.getValue().getChargerPos().split(",");
                float chargerStateX = Float.parseFloat(chargerPosArray[0]);
                float chargerStateY = Float.parseFloat(chargerPosArray[1]);
                mapView.setCharge(true, chargerStateX, chargerStateY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mapView.setCharge(false, 0, 0);
        }
        if (resultCall.getValue().getMap() != null && !resultCall.getValue().getMap().equals("")) {
            byte[] mapData = Base64Util.decode(resultCall.getValue().getMap());
            // The decoded bytes must start with 0 and be at least 9 long. The first 9 bytes are
            // skipped and the rest goes to upcompress. Any other first byte leaves the previous
            // paths and lists untouched.
            if (mapData != null && mapData.length >= 9 && mapData[0] == 0) {
                byte[] tmpData = new byte[mapData.length - 9];
                System.arraycopy(mapData, 9, tmpData, 0, mapData.length - 9);
                // upcompress always returns 2500 bytes, zero-padded, so getFloatPointList always
                // walks a full 100 by 100 grid whatever the amount of data that arrived.
                byte[] decompressData = upcompress(tmpData, tmpData.length);
                // Clearing both lists and all three paths before decoding makes each reply replace
                // the previous map; skipping any one of these would stack old cells under the new
                // ones.
                pointEmptyList.clear();
                pointObstacleList.clear();
                pathObstacle.reset();
                pathDeletePoint.reset();
                pathEmpty.reset();
                //数据转换处理
                getFloatPointList(decompressData);
                //寻找第一个障碍点为初始点,求障碍点在y轴方向上的最大值和最小值，求x轴方向上的最大值和最小值
                if (pointObstacleList.size() > 0) {
                    // The bounds start at the first obstacle and widen over all obstacles; empty
                    // cells do not count. Example: obstacles at (3,7), (10,2) and (5,9) give x
                    // from 3 to 10 and y from 2 to 9.
                    view_min_x = pointObstacleList.get(0).x;
                    view_min_y = pointObstacleList.get(0).y;
                    view_max_x = pointObstacleList.get(0).x;
                    view_max_y = pointObstacleList.get(0).y;
                    // Adds edge rectangles to pathDeletePoint for each obstacle cell, based on its
                    // neighbours. A neighbour can be an obstacle, an empty cell, or in neither
                    // list, which means its bit pair was 00.
                    for (int i = 0; i < pointObstacleList.size(); i++) {
                        if (pointObstacleList.get(i).x > view_max_x) {
                            view_max_x = pointObstacleList.get(i).x;
                        }
                        if (pointObstacleList.get(i).x < view_min_x) {
                            view_min_x = pointObstacleList.get(i).x;
                        }
                        if (pointObstacleList.get(i).y > view_max_y) {
                            view_max_y = pointObstacleList.get(i).y;
                        }
                        if (pointObstacleList.get(i).y < view_min_y) {
                            view_min_y = pointObstacleList.get(i).y;
                        }
                        // The first chain adds at most one half cell. When the neighbour on one
                        // side is in neither list and the opposite neighbour is empty, the half
                        // facing the empty neighbour is used. Example: for obstacle (5,5) with
                        // (4,5) in neither list and (6,5) empty, deletePointRight adds the right
                        // half.
                        if (!pointEmptyList.contains(pointObstacleList.get(i))) {
                            //障碍点
                            if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                    !pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                //左
                                deletePointRight(i);
                            } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                    !pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y))) {
                                //右
                                deletePointLeft(i);
                            } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                    !pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                //上
                                deletePointBottom(i);
                            } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                    !pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                //下
                                deletePointTop(i);
                            }
                            // This second chain always runs after the first, so one cell can gain
                            // two rectangles. An obstacle with no obstacle among its four
                            // neighbours gets the whole cell through deletePointAll.
                            if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                    !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                    !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                    !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                deletePointAll(i);
                            } else if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                // Empty cells on both left and right mean a vertical wall; the
                                // half used depends on whether the wall continues up, down or
                                // both, and on the diagonal obstacles. When it continues upward
                                // only, the left half is used if just the upper-left diagonal is
                                // an obstacle, or if the upper-left is empty while the upper-right
                                // is in neither list; otherwise the right half.
                                if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                    if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                            !pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                        deletePointRight(i);
                                    } else if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                            !pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                        deletePointLeft(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                            pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                        deletePointRight(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                        deletePointRight(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                        deletePointLeft(i);
                                    } else {
                                        deletePointRight(i);
                                    }
                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                    // The wall continues downward only: an obstacle at the
                                    // lower-left diagonal without one at the lower-right gives the
                                    // left half, and every other combination gives the right half.
                                    if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                            pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                        deletePointRight(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                        deletePointRight(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                        deletePointLeft(i);
                                    } else {
                                        deletePointRight(i);
                                    }
                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                    // The wall continues both ways. The left half is used only
                                    // when neither right-hand diagonal is an obstacle and at least
                                    // one left-hand diagonal is; otherwise the right half.
                                    // Example: obstacle (5,5) with obstacles at (5,4) and (5,6),
                                    // empties at (4,5) and (6,5), and no diagonal obstacles gets
                                    // the right half.
                                    if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                        if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                            deletePointRight(i);
                                        } else {
                                            deletePointLeft(i);
                                        }
                                    } else {
                                        deletePointRight(i);
                                    }
                                } else {
                                    deletePointRight(i);
                                }
                            } else if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                // Empty cells above and below mean a horizontal wall, mirroring
                                // the vertical case with top as the default. For a wall reaching
                                // left only (this branch) or right only (the next one), the bottom
                                // half is used when the diagonal below on that side is an obstacle
                                // and the diagonal above is not.
                                if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                        !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                    if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                            pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                        deletePointTop(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                        deletePointBottom(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                        deletePointTop(i);
                                    } else {
                                        deletePointTop(i);
                                    }
                                } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                    if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                            pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                        deletePointTop(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                        deletePointBottom(i);
                                    } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                        deletePointTop(i);
                                    } else {
                                        deletePointTop(i);
                                    }
                                } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                        pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                    // The wall reaches both ways. If neither upper diagonal is an
                                    // obstacle, any lower diagonal obstacle selects the bottom
                                    // half. If an upper diagonal is an obstacle, the bottom half
                                    // needs both lower diagonals. Every other case takes the top
                                    // half.
                                    if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                            !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                        if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                            deletePointTop(i);
                                        } else if (!pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1)) &&
                                                !pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                            deletePointBottom(i);
                                        } else {
                                            deletePointTop(i);
                                        }
                                    } else {
                                        if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1)) &&
                                                pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                            deletePointBottom(i);
                                        } else {
                                            deletePointTop(i);
                                        }
                                    }
                                } else {
                                    deletePointTop(i);
                                }
                            } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                    pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y + 1))) {
                                //右下直角
                                deletePointRight2Bottom(i);
                            } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                    pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y + 1))) {
                                //左下直角
                                deletePointLeft2Bottom(i);
                            } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y)) &&
                                    pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y - 1))) {
                                //右上直角
                                deletePointRight2Top(i);
                            } else if (pointObstacleList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y)) &&
                                    pointObstacleList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1)) &&
                                    pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y - 1))) {
                                //左上直角
                                deletePointLeft2Top(i);
                            } else {
                                // The corner tests just above add one quarter cell at a corner
                                // whose two side neighbours are obstacles and whose diagonal is
                                // empty. When no pattern matched, this fallback adds a half toward
                                // every empty four-neighbour; for example, empties to the right
                                // and below add both the right and the bottom half.
                                if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x + 1, pointObstacleList.get(i).y))) {
                                    deletePointRight(i);
                                }
                                if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x - 1, pointObstacleList.get(i).y))) {
                                    deletePointLeft(i);
                                }
                                if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y + 1))) {
                                    deletePointBottom(i);
                                }
                                if (pointEmptyList.contains(new Point(pointObstacleList.get(i).x, pointObstacleList.get(i).y - 1))) {
                                    deletePointTop(i);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Track bytes from index 4 on are read as x,y pairs, and only the last pair is kept as the
        // robot position. Bytes are signed, so values run from -128 to 127. Example: a 10-byte
        // track reads pairs at 4, 6 and 8 and keeps bytes 8 and 9; a 9-byte track keeps bytes 6
        // and 7 and ignores byte 8.
        if (resultCall.getValue().getTrack() != null && !resultCall.getValue().getTrack().equals("")) {
            byte[] trackData = Base64Util.decode(resultCall.getValue().getTrack());
            for (int i = 4; i < trackData.length - 1; i += 2) {
                robotX = trackData[i];
                robotY = trackData[i + 1];
            }
        }
        // Always called, even when map or track were missing, so the view redraws with whatever
        // paths, position and bounds the fields currently hold.
        mapView.setPathObstacle(pathEmpty, pathObstacle, pathDeletePoint, robotX, robotY,
                view_max_x, view_min_x, view_max_y, view_min_y);
    }

    /**
     * Reuses one single-button dialog and sets its text from the state: 7 gives
     * CL_RobotHasProblem, 0 gives CL_RobotIsOffine, and 30 to 32 give the firmware-upgrade text.
     * Any other state keeps the previous text. Button type 1 dismisses it.
     */
    private void deviveError(String robotState) {
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(this, 0.80f);
        }
        mSelectDialog.show();
        if (robotState.equals("7")) {
            mSelectDialog.setinistView(getStringValue("CL_RobotHasProblem"));
        } else if (robotState.equals("0")) {
            mSelectDialog.setinistView(getStringValue("CL_RobotIsOffine"));
        } else if (robotState.equals("30") ||
                robotState.equals("31") ||
                robotState.equals("32")) {
            mSelectDialog.setinistView(getStringValue("CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade"));
        }
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int onClickType) {
                switch (onClickType) {
                    case 1:
                        mSelectDialog.dismiss();
                        break;
                }
            }
        });
    }

    //计算后数据转换放入到集合中
    private void getFloatPointList(byte[] decompressData) {
        // Turns 2500 bytes into a 100-column grid. Each byte holds four 2-bit cells, high bits
        // first, and every 25 bytes start a new row. A pair of 01 is an obstacle, 10 or 11 is an
        // empty cell, and 00 adds nothing. Example: byte 25 begins row 1 at x 0; a byte of 0x61
        // (01 10 00 01) gives an obstacle at x, an empty cell at x+1, nothing at x+2 and an
        // obstacle at x+3.
        int x = 0;
        int y = 0;
        for (int i = 0; i < decompressData.length; i++) {
            if (i > 0 && i % 25 == 0) {
                y++;
                x = 0;
            }
            // j takes the values 7, 5, 3 and 1, so each pass reads bits j and j-1. x advances for
            // every pair, drawn or not, which keeps the columns aligned.
            for (int j = 7; j > 0; ) {
                //每次读取两位
                int highBit = decompressData[i] >> j & 1;
                int lowBit = decompressData[i] >> (j - 1) & 1;
                if (highBit > 0 || lowBit > 0) {
                    // An obstacle also gets a full cell in pathEmpty, then four squares 0.4 cells
                    // wide in pathObstacle, separated by a 0.1-cell cross-shaped gap through the
                    // centre. Example: at (10,20) with a mapWidth of 10.8, the first square spans
                    // x from 103.14 to 107.46.
                    if (highBit == 0 && lowBit == 1) {
                        //绘制图形障碍点
                        pathEmpty.addRect((x - 0.5f) * mapWidth, (y - 0.5f) * mapHeight,
                                (x + 0.5f) * mapWidth, (y + 0.5f) * mapHeight, Path.Direction.CCW);
                        pathObstacle.addRect((x - 0.45f) * mapWidth, (y - 0.45f) * mapHeight,
                                (x - 0.05f) * mapWidth, (y - 0.05f) * mapHeight, Path.Direction.CCW);
                        pathObstacle.addRect((x + 0.05f) * mapWidth, (y + 0.05f) * mapHeight,
                                (x + 0.45f) * mapWidth, (y + 0.45f) * mapHeight, Path.Direction.CCW);
                        pathObstacle.addRect((x - 0.45f) * mapWidth, (y + 0.05f) * mapHeight,
                                (x - 0.05f) * mapWidth, (y + 0.45f) * mapHeight, Path.Direction.CCW);
                        pathObstacle.addRect((x + 0.05f) * mapWidth, (y - 0.45f) * mapHeight,
                                (x + 0.45f) * mapWidth, (y - 0.05f) * mapHeight, Path.Direction.CCW);
                        pointObstacleList.add(new Point(x, y));
                    } else {
                        //绘制图形空白点
                        pathEmpty.addRect((x - 0.5f) * mapWidth, (y - 0.5f) * mapHeight,
                                (x + 0.5f) * mapWidth, (y + 0.5f) * mapHeight, Path.Direction.CCW);
                        pointEmptyList.add(new Point(x, y));
                    }
                }
                j = j - 2;
                x++;
            }
        }
    }

    //left点处理
    private void deletePointLeft(int i) {
        // Left half of obstacle i, from the cell's left edge to its centre, over the full height.
        // Like every helper below, it reads pointObstacleList at index i and centres the cell on
        // (x times mapWidth, y times mapHeight).
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth,
                (pointObstacleList.get(i).y - 0.5f) * mapHeight,
                (pointObstacleList.get(i).x) * mapWidth,
                (pointObstacleList.get(i).y + 0.5f) * mapHeight,
                Path.Direction.CCW);
    }

    //right点处理
    private void deletePointRight(int i) {
        // Right half, from centre to right edge. Example: cell (10,20) with 10.8-pixel cells spans
        // x from 108 to 113.4 and y from 210.6 to 221.4.
        pathDeletePoint.addRect((pointObstacleList.get(i).x) * mapWidth,
                (pointObstacleList.get(i).y - 0.5f) * mapHeight,
                (pointObstacleList.get(i).x + 0.5f) * mapWidth,
                (pointObstacleList.get(i).y + 0.5f) * mapHeight,
                Path.Direction.CCW);
    }

    //top点处理
    private void deletePointTop(int i) {
        // Top half, from the upper edge to the centre, over the full width.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth,
                (pointObstacleList.get(i).y - 0.5f) * mapHeight,
                (pointObstacleList.get(i).x + 0.5f) * mapWidth,
                (pointObstacleList.get(i).y) * mapHeight,
                Path.Direction.CCW);
    }

    //bottom点处理
    private void deletePointBottom(int i) {
        // Bottom half, from the centre to the lower edge, over the full width.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth,
                (pointObstacleList.get(i).y) * mapHeight,
                (pointObstacleList.get(i).x + 0.5f) * mapWidth,
                (pointObstacleList.get(i).y + 0.5f) * mapHeight,
                Path.Direction.CCW);
    }

    //周边点处理
    private void deletePointAll(int i) {
        // Whole cell, used for an obstacle with no obstacle among its four neighbours.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth,
                (pointObstacleList.get(i).y - 0.5f) * mapHeight,
                (pointObstacleList.get(i).x + 0.5f) * mapWidth,
                (pointObstacleList.get(i).y + 0.5f) * mapHeight,
                Path.Direction.CCW);
    }

    //右上直角处理
    private void deletePointRight2Top(int i) {
        // Upper-right quarter, chosen when obstacles lie to the right and above and the
        // upper-right diagonal is empty.
        pathDeletePoint.addRect((pointObstacleList.get(i).x) * mapWidth,
                (pointObstacleList.get(i).y - 0.5f) * mapHeight,
                (pointObstacleList.get(i).x + 0.5f) * mapWidth,
                (pointObstacleList.get(i).y) * mapHeight,
                Path.Direction.CCW);
    }

    //右下直角处理
    private void deletePointRight2Bottom(int i) {
        // Lower-right quarter, chosen when obstacles lie to the right and below and the
        // lower-right diagonal is empty.
        pathDeletePoint.addRect((pointObstacleList.get(i).x) * mapWidth,
                (pointObstacleList.get(i).y) * mapHeight,
                (pointObstacleList.get(i).x + 0.5f) * mapWidth,
                (pointObstacleList.get(i).y + 0.5f) * mapHeight,
                Path.Direction.CCW);
    }

    //左上直角处理
    private void deletePointLeft2Top(int i) {
        // Upper-left quarter, chosen when obstacles lie to the left and above and the upper-left
        // diagonal is empty.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth,
                (pointObstacleList.get(i).y - 0.5f) * mapHeight,
                (pointObstacleList.get(i).x) * mapWidth,
                (pointObstacleList.get(i).y) * mapHeight,
                Path.Direction.CCW);
    }

    //左下直角处理
    private void deletePointLeft2Bottom(int i) {
        // Lower-left quarter, chosen when obstacles lie to the left and below and the lower-left
        // diagonal is empty.
        pathDeletePoint.addRect((pointObstacleList.get(i).x - 0.5f) * mapWidth,
                (pointObstacleList.get(i).y) * mapHeight,
                (pointObstacleList.get(i).x) * mapWidth,
                (pointObstacleList.get(i).y + 0.5f) * mapHeight,
                Path.Direction.CCW);
    }

    /**
     * 数据解析
     *
     * @param pSourceData 解析前数据
     * @param nSourceLen  解析前长度
     * @return byte
     */
    private byte[] upcompress(byte[] pSourceData, int nSourceLen) {
        // Run-length decoder with a fixed 2500-byte output. A byte with both top bits set (mask
        // 0xC0) is a count prefix that adds 6 bits to m. The next byte that is not a prefix is
        // written m times, or once when m is 0, so a literal can never have both top bits set.
        // Example: C3 05 writes 05 three times; C1 C2 07 writes 07 sixty-six times, since m = (1
        // << 6) + 2.
        byte[] sb = new byte[50 * 50];
        int i = 0;
        int j = 0;
        int m = 0;
        // The loop is bounded by the array length as well as nSourceLen, and every write checks j,
        // so output stops at 2500 bytes and the rest stays 0.
        while (i < nSourceLen && i < pSourceData.length) {
            if ((pSourceData[i] & 0xC0) == 0xC0) {
                m = (m << 6) + (pSourceData[i] & 0x3F);
            } else {
                if (m != 0) {
                    for (int k = 0; k < m && j < sb.length; k++) {
                        sb[j++] = (pSourceData[i]);
                    }
                    // m is cleared after each run so the next prefix starts a new count. Prefixes
                    // at the very end, with no data byte after them, produce nothing.
                    m = 0;
                } else if (j < sb.length) {
                    sb[j++] = (pSourceData[i]);
                }
            }
            i++;
        }
        return sb;
    }

    /**
     * Updates the battery text and icon and the whole button set for one work state. The
     * robotState parameter shadows the field, so the field read by the click guards does not
     * change here. A battery string that is not a number throws NumberFormatException out of this
     * method.
     */
    public void setBattery(String battery, String robotState) {
        if (battery != null && !battery.equals("")) {
            Drawable drawable = null;
            int battery_int = Integer.parseInt(battery);
            // Five icons in steps of 20: 0-20, 21-40, 41-60, 61-80, and everything else, which
            // includes values above 80 and negatives. Example: "45" gets device_six, and "-5" gets
            // device_ten.
            if (battery_int >= 0 && battery_int <= 20) {
                drawable = getResources().getDrawable(R.drawable.device_two);
            } else if (20 < battery_int && battery_int <= 40) {
                drawable = getResources().getDrawable(R.drawable.device_four);
            } else if (40 < battery_int && battery_int <= 60) {
                drawable = getResources().getDrawable(R.drawable.device_six);
            } else if (60 < battery_int && battery_int <= 80) {
                drawable = getResources().getDrawable(R.drawable.device_eight);
            } else {
                drawable = getResources().getDrawable(R.drawable.device_ten);
            }
            tv_electricity.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_electricity.setText(battery + "%");
        }
        // A null or empty state is shown as offline (0).
        if (robotState == null || robotState.equals("")) {
            robotState = "0";
        }
        if (robotState != null) {
            // COM_Working is the default label, so a state not listed below keeps that label and
            // leaves every button as it was. In each branch, a selected button is one that onClick
            // treats as unavailable.
            String workState = getStringValue("COM_Working");
            if (robotState.equals("0")) {
                workState = getStringValue("COM_Offline");
                tv_start.setVisibility(View.VISIBLE);
                tv_start.setSelected(true);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(true);
                image_control.setSelected(true);
                image_camera.setSelected(true);
            } else if (robotState.equals("1")) {
                //扫地中
                workState = getStringValue("COM_Working");
                tv_start.setVisibility(View.GONE);
                tv_pause.setSelected(false);
                tv_pause.setVisibility(View.VISIBLE);
                image_center.setSelected(true);
                tv_recharge.setSelected(true);
                image_control.setSelected(true);
                image_camera.setSelected(false);
            } else if (robotState.equals("2")) {
                //待机
                workState = getStringValue("COM_Standby");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(false);
                image_control.setSelected(false);
                image_camera.setSelected(false);
            } else if (robotState.equals("3")) {
                //完成
                workState = getStringValue("COM_Finished");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(false);
                image_control.setSelected(false);
                image_camera.setSelected(false);
            } else if (robotState.equals("4") || robotState.equals("9")) {
                //回充中
                workState = getStringValue("COM_Recharging");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.GONE);
                tv_pause.setVisibility(View.VISIBLE);
                image_center.setSelected(true);
                tv_recharge.setSelected(true);
                image_control.setSelected(true);
                image_camera.setSelected(false);
            } else if (robotState.equals("5") || robotState.equals("10")) {
                //充电座充电中
                workState = getStringValue("COM_Charging");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(true);
                image_control.setSelected(true);
                image_camera.setSelected(false);
            } else if (robotState.equals("6")) {
                //电池充满
                workState = getStringValue("COM_BatteryFull");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(true);
                image_control.setSelected(true);
                image_camera.setSelected(false);
            } else if (robotState.equals("12")) {
                workState = getStringValue("COM_Charging");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(true);
                image_control.setSelected(true);
                image_camera.setSelected(false);
            } else if (robotState.equals("8")) {
                //低电量
                workState = getStringValue("COM_LowBattery");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(false);
                image_control.setSelected(false);
                image_camera.setSelected(false);
            } else if (robotState.equals("7")) {
                //故障
                workState = getStringValue("CL_ERROR");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(false);
                image_control.setSelected(false);
                image_camera.setSelected(false);
            } else if (robotState.equals("30") ||
                    robotState.equals("31") ||
                    robotState.equals("32")) {
                workState = getStringValue("MA_Updating");
                tv_start.setSelected(true);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(true);
                image_control.setSelected(true);
                image_camera.setSelected(true);
            } else if (robotState.equals("100")) {
                workState = getStringValue("MA_line");
                tv_start.setSelected(false);
                tv_start.setVisibility(View.VISIBLE);
                tv_pause.setVisibility(View.GONE);
                image_center.setSelected(false);
                tv_recharge.setSelected(false);
                image_control.setSelected(false);
                image_camera.setSelected(false);
            }
            tv_device_sate.setText(workState);
            // Offline hides the battery text with INVISIBLE, which keeps its space, and uses the
            // device_hd icon. Any other state shows the battery again only when the module
            // supports it, with red text and the device_h icon.
            if (robotState.equals("0")) {
                tv_electricity.setVisibility(View.INVISIBLE);
                if (("30").equals("32")) {
                    tv_device_sate.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv_device_sate.setTextColor(getResources().getColor(R.color.black));
                }
                // setCompoundDrawables needs explicit bounds, so the drawable is first sized to
                // its minimum width and height; the online branch uses the IntrinsicBounds
                // variant, which sizes it automatically.
                Drawable offline = getResources().getDrawable(R.drawable.device_hd);
                offline.setBounds(0, 0, offline.getMinimumWidth(), offline.getMinimumHeight());
                tv_device_sate.setCompoundDrawables(offline, null, null, null);
            } else {
                if (isSuportBattery) {
                    tv_electricity.setVisibility(View.VISIBLE);
                }
                tv_device_sate.setTextColor(getResources().getColor(R.color.tv_red));
                Drawable online = getResources().getDrawable(R.drawable.device_h);
                tv_device_sate.setCompoundDrawablesWithIntrinsicBounds(online, null, null, null);
            }
        }
    }

    /**
     * Two sources drive the same banner. The RxBus head-over-time stream shows
     * COM_NetworkIsNotStable on true and hides the banner on false; the connectivity receiver
     * shows COM_NoInternetDetected for network state 1 and hides it otherwise. Whichever fires
     * last decides what is shown.
     */
    private void initNetWork() {
        mNetworkToastDisposable =
                RxBus.get().toFlowableHeadOverTime().subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean s) throws Exception {
                        if (s) {
                            rlNetworkError.setVisibility(View.VISIBLE);
                            textNetwork.setText(getStringValue("COM_NetworkIsNotStable"));
                        } else {
                            rlNetworkError.setVisibility(View.GONE);
                        }
                    }
                });
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkStatusReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
        networkChangeReceiver.setOnNetworkListener(new NetworkStatusReceiver.onNetWorkListener() {
            @Override
            public void onNetwork(int netWorkState) {
                //判断网络
                if (netWorkState == 1) {
                    rlNetworkError.setVisibility(View.VISIBLE);
                    textNetwork.setText(getStringValue("COM_NoInternetDetected"));
                } else {
                    rlNetworkError.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Refreshes robotInfo through DeviceInforApi and redraws the status with setBattery; the
     * robotState field is not updated. Error code 1002 posts SET_CURRENT_ROBOT, closes the
     * activities other than main, restarts the launch activity with CLEAR_TOP, switches the main
     * tab to 0 and finishes.
     */
    public void getRobotInfo() {
        DeviceInforApi.getRobotInfo("MapOrdinaryActivity", deviceId, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(ResultCall<RobotInfo> resultCall) {
                if (resultCall.getData() != null) {
                    // A reply that arrives after the screen is destroyed is ignored before any
                    // field or view changes.
                    if (ActivityUtils.isActivityDestroy(MapOrdinaryActivity.this)) {
                        return;
                    }
                    RobotInfo robotInfo = resultCall.getData();
                    MapOrdinaryActivity.this.robotInfo = robotInfo;
                    String workState = robotInfo.getWorkState();
                    String battery = robotInfo.getBattery();
                    setBattery(battery, workState);
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (errorCode.getErrorCode() == 1002) {
                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                    DalriTroApplication.getInstance().destroyNoMainActivity();
                    PackageManager pm = getBaseContext().getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    RxBus.get().post("switch_main_tab", "0");
                    finish();
                }
            }
        });
    }

    /**
     * Fetches robot info over HTTP with a 10-second timeout, subscribing on the io scheduler and
     * observing on the main thread, then picks a camera screen from the camera code. CA_HI3518_N,
     * or CA_HI3518_P below API 21, sets isPi false (CameraActivity). CA_R16_P below API 21 only
     * shows CL_CMA_CameraSupport5. Any other code sets isPi true (MyControlActivity), and null or
     * CA_NULL does nothing.
     */
    private void getRobotInfoLantch() {
        DeviceConnectApi.getInstans().getRobotInfo(deviceId).
                timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<RobotInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog opens before the request runs and is closed again in onError
                        // or onComplete.
                        loadDialog = new LoadDialog(MapOrdinaryActivity.this);
                        loadDialog.show();
                    }

                    @Override
                    public void onNext(HttpResult<RobotInfo> result) {
                        if (result != null) {
                            // A null result, or a failed one whose code is not 1002, only closes
                            // the dialog in onComplete.
                            if (result.isResultOk() && result.getData() != null) {
                                MapOrdinaryActivity.this.robotInfo = result.getData();
                                if (MapOrdinaryActivity.this.robotInfo.getRobot().getModules().getCamera() == null || MapOrdinaryActivity.this.robotInfo.getRobot().getModules().getCamera().equals("CA_NULL")) {
                                } else if (
                                        !MapOrdinaryActivity.this.robotInfo.getRobot().getModules().getCamera().equals("CA_HI3518_N") &&
                                                !(MapOrdinaryActivity.this.robotInfo.getRobot().getModules().getCamera().equals("CA_HI3518_P") && Build.VERSION.SDK_INT < 21)) {
                                    if (MapOrdinaryActivity.this.robotInfo.getRobot().getModules().getCamera().equals("CA_R16_P") && Build.VERSION.SDK_INT < 21) {
                                        isPi = true;
                                        NotificationsUtil.newShow(MapOrdinaryActivity.this, getStringValue("CL_CMA_CameraSupport5"));
                                    } else {
                                        isPi = true;
                                        requestPermission();
                                    }
                                } else {
                                    isPi = false;
                                    requestPermission();
                                }
                            } else if (result.getCode() != null && result.getCode().equals("1002")) {
                                RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                                DalriTroApplication.getInstance().destroyNoMainActivity();
                                PackageManager pm = getBaseContext().getPackageManager();
                                Intent intent = pm.getLaunchIntentForPackage(getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                RxBus.get().post("switch_main_tab", "0");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete both re-enable the camera button. A timeout
                        // arrives here as an error and shows COM_NetworkTimedOut.
                        image_camera.setEnabled(true);
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        NotificationsUtil.newShow(MapOrdinaryActivity.this, getStringValue("COM_NetworkTimedOut"));
                    }

                    @Override
                    public void onComplete() {
                        image_camera.setEnabled(true);
                        if (loadDialog != null) {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            loadDialog.cancel();
                            loadDialog = null;
                        }
                    }
                });
    }

    /**
     * On API 23 and up, all eight permissions must already be held before the camera screen opens;
     * otherwise they are requested with WIFI_SCAN_PERMISSION_CODE and the flow continues in
     * onPermissionsGranted. Below API 23 the screen opens at once. Both launches pass the current
     * area and time texts and finish this activity.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
            };
            if (EasyPermissions.hasPermissions(DalriTroApplication.getInstance(), mPermissionList)) {
                if (isPi) {
                    MyControlActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
                } else {
                    CameraActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
                }
                finish();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_PHONE_STATE},
                        WIFI_SCAN_PERMISSION_CODE);
            }
        } else {
            if (isPi) {
                MyControlActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
            } else {
                CameraActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
            }
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which splits it into onPermissionsGranted and
        // onPermissionsDenied calls on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * EasyPermissions calls this with whatever subset was granted, so all eight permissions are
     * checked again; only a full grant opens the camera screen, and a partial grant does nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
            };
            if (EasyPermissions.hasPermissions(DalriTroApplication.getInstance(), mPermissionList)) {
                if (isPi) {
                    MyControlActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
                } else {
                    CameraActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
                }
                finish();
            }
        } else {
            if (isPi) {
                MyControlActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
            } else {
                CameraActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfo, tv_area.getText(), tv_start_time.getText());
            }
            finish();
        }
    }

    /**
     * On denial the user stays on the map, and the camera button is already enabled again by
     * onComplete.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }

    /**
     * Prompts once per firmware version. It needs the update flag 1, a stored version, and a
     * device version different from it; either button stores the device version. Example: stored
     * 1.0 with device 1.1 prompts, and afterwards the stored value is 1.1. Shared devices never
     * prompt, and neither does a device with no stored version. The shared check reads the field,
     * the rest reads the parameter.
     */
    public void updateModeldialog(final RobotInfo robotInfor) {
        if (robotInfo.getIsShare() != null && robotInfo.getIsShare().equals("1")) {
            //被分享的设备不提升升级弹框
            return;
        }
        final String firmwareVer = YouRenPreferences.getFirmwareUpdate(MapOrdinaryActivity.this, deviceId);
        if (robotInfor.getUpdate() != null && robotInfor.getUpdate().getIsNeedUpdate() != null && robotInfor.getUpdate().getIsNeedUpdate().equals("1")) {
            if (firmwareVer != null && robotInfor.getFirmwareVer() != null && !firmwareVer.equals(robotInfor.getFirmwareVer())) {
                if (mUpdateDialog == null) {
                    mUpdateDialog = new SelectDialog(MapOrdinaryActivity.this, 0.80f);
                }
                mUpdateDialog.show();
                mUpdateDialog.setinistView(getStringValue("COM_RobotNeedsToBeUpgraded"));
                mUpdateDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(int onClickType) {
                        switch (onClickType) {
                            case 1:
                                YouRenPreferences.setFirmwareUpdate(MapOrdinaryActivity.this, deviceId, robotInfor.getFirmwareVer());
                                String textNote = "";
                                if (robotInfor.getFunDefine() != null) {
                                    textNote = robotInfor.getFunDefine();
                                }
                                // Evaluated when the button is pressed, so it reflects the
                                // robotState at that moment; it is true for states 5, 6, 10 and
                                // 12, the same set that blocks manual driving.
                                boolean status_worked = robotState.equals("5") || robotState.equals("10") ||
                                        robotState.equals("6") || robotState.equals("12");
                                UpdateVersionActivity.launch(MapOrdinaryActivity.this, deviceId, robotInfor.getRobot().getRobotId(),
                                        robotInfor.getDeviceType(), authCode, status_worked, textNote);
                                mUpdateDialog.dismiss();
                                break;
                            case 0:
                                mUpdateDialog.dismiss();
                                YouRenPreferences.setFirmwareUpdate(MapOrdinaryActivity.this, deviceId, robotInfor.getFirmwareVer());
                                break;
                        }
                    }
                });
            }
        }
    }

    //连续发送指令
    public void startInstruction(final String direction) {
        // Creates the timer and task on first use, then schedules the task at once and every 2000
        // ms after. TimerTask runs on the timer thread, so it posts to the main looper before
        // calling setWorkState. A second ACTION_DOWN before stopTimer schedules the same task
        // again, which throws IllegalStateException; the catch absorbs it and the first schedule
        // keeps running.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setWorkState("108", direction);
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

    /**
     * Cancels both and drops them so that the next press builds a new Timer and TimerTask, because
     * a cancelled one cannot be scheduled again.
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

    @Override
    protected void onDestroy() {
        // Releases the map view before super.onDestroy, then stops everything that initMyView and
        // initNetWork started: subscriptions, the poll executor (shutdownNow tries to interrupt a
        // running tick), the polling flag, dialogs, receivers, and finally the pad timer.
        if (mapView != null) {
            mapView.release();
        }
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = null;
        }
        if (mNetworkToastDisposable != null) {
            mNetworkToastDisposable.dispose();
            mNetworkToastDisposable = null;
        }
        this.isStartRunnable = false;
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.cancel();
            loadDialog = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so these three calls depend on initMyView and initNetWork having both
        // completed.
        unregisterReceiver(updateBroadCast);
        unregisterReceiver(mIMStateBroadCast);
        unregisterReceiver(networkChangeReceiver);
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            mSelectDialog.dismiss();
            mSelectDialog.cancel();
        }
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
            mUpdateDialog.cancel();
        }
        stopTimer();
    }

    /**
     * Updates battery and status display from a KEYU_CAMERA_STATE_NOTICE broadcast for this
     * device. Unlike UpdateBroadCast type 3, it changes neither the robotState field nor polling,
     * so the click guards keep the old state.
     */
    public class UpdateIMStateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("deviceId");
            String workState = intent.getStringExtra("workState");
            String battery = intent.getStringExtra("battery");
            // An intent with a missing or different deviceId is dropped.
            if (deviceId == null || !deviceId.equals(MapOrdinaryActivity.this.deviceId)) {
                return;
            }
            setBattery(battery, workState);
        }
    }

    /**
     * Handles UPDATE_CLEARA_REA broadcasts for this device. Type 1 updates the area and time text,
     * and type 2 sets robotState to 7, deviveError's CL_RobotHasProblem case, without redrawing.
     * Type 3 stores the new state, redraws through setBattery, and sets polling and the
     * start/pause pair the same way initMyView does. Other types are ignored.
     */
    public class UpdateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String deviceId = intent.getStringExtra("deviceId");
            if (type == null || !deviceId.equals(MapOrdinaryActivity.this.deviceId)) {
                return;
            }
            if (type.equals("1")) {
                String area = intent.getStringExtra("clean_area");
                // An empty area or time keeps the old text, and a time that fails to parse is
                // caught and logged.
                if (!area.equals("")) {
                    tv_area.setText(area);
                }
                String time = intent.getStringExtra("clean_time");
                if (!time.equals("")) {
                    try {
                        long millisecond = Long.parseLong(time);
                        if (tv_start_time != null) {
                            tv_start_time.setText(DateUtils.toMinute(millisecond));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type.equals("2")) {
                robotState = "7";
            } else if (type.equals("3")) {
                String updateState = intent.getStringExtra("workState");
                String battery = intent.getStringExtra("battery");
                robotState = updateState;
                setBattery(battery, robotState);
                // Polling turns on for states 1, 4 and 9, the same set initMyView uses; the
                // start/pause visibility is then set again on top of what setBattery just did.
                if (robotState.equals("1") ||
                        robotState.equals("4") ||
                        robotState.equals("9")) {
                    isStartRunnable = true;
                    tv_pause.setVisibility(View.VISIBLE);
                    tv_start.setVisibility(View.GONE);
                } else {
                    isStartRunnable = false;
                    tv_pause.setVisibility(View.GONE);
                    tv_start.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
