/*
 * Shows a robot's laser map and cleaning track, keeps them updated by polling the robot, and sends
 * it control, clean-area and forbidden-area commands. initView reads the RobotInfo extra, builds a
 * 1000×1000 bitmap and a JNIUtils renderer, and schedules two pollers that call getIncrementMap
 * every 5 s off LAN or every 2 s on LAN, but only while isStart is set and no drawing or area
 * editing is in progress. Each response goes through analysisData, which has JNIUtils.getMapBitmap
 * fill the bitmap and queues startThread on a single worker. startThread runs setTrack, which
 * extends pathTrack and then either animates the new segment or redraws the whole track; isEnd
 * stays false until that drawing ends, which holds the pollers back. Pushes reach onReceive and
 * drive onWorkStateChanged, whose selected flags tell onClick which controls are inactive; area
 * edits add PartitionView or ForbiddenView overlays to rlView and send their coordinates as
 * command 164 or 166.
 */
package com.dalritro.blap.module.laser.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalritro.blap.listener.CoordinateListener;
import com.dalritro.blap.listener.EndAnimationListener;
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
import com.dalritro.blap.module.deviceinfor.activity.UpdateVersionActivity;
import com.dalritro.blap.module.deviceinfor.bean.Areafloat;
import com.dalritro.blap.module.deviceinfor.bean.MapArea;
import com.dalritro.blap.module.deviceinfor.bean.MapPoint;
import com.dalritro.blap.module.deviceinfor.bean.ParamBean;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.Track;
import com.dalritro.blap.module.egg.activity.EggLogoActivity;
import com.dalritro.blap.module.egg.bean.ActionGameInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.IMValue;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.receiver.NetworkStatusReceiver;
import com.dalritro.blap.server.bean.LocationRobotState;
import com.dalritro.blap.server.robotserver.RobotSocket;
import com.dalritro.blap.server.robotserver.RobotSocketManager;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.widget.ForbiddenView;
import com.dalritro.blap.widget.LaserMapView;
import com.dalritro.blap.widget.PartitionView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.k.JNIUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnTouchListener for the four direction pads, NoticeListening for the pushes
 * registered in onCreate, and PermissionCallbacks for the camera permission request; all three
 * read workState and the selected flags that onWorkStateChanged sets.
 */
public class MapLaserActivity extends BaseActivity implements View.OnTouchListener, YRPushManager.NoticeListening, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "MapLaserActivity";
    @BindView(R.id.view_map_Laser)
    LaserMapView viewMapLaser;//地图view
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.iv_egg)
    ImageView iv_egg;
    @BindView(R.id.tv_device_sate)
    TextView tvDeviceSate;//设备状态
    @BindView(R.id.tv_electricity)
    TextView tvElectricity;//电量
    @BindView(R.id.view_left)
    ImageView viewLeft;//左部分
    @BindView(R.id.view_right)
    ImageView viewRight;//右部分
    @BindView(R.id.view_top)
    ImageView viewTop;//上部
    @BindView(R.id.view_bottom)
    ImageView viewBottom;//下部
    @BindView(R.id.image_content_delete)
    ImageView imageContentDelete;//关闭遥控
    @BindView(R.id.image_control)
    ImageView imageControl;//打开遥控
    @BindView(R.id.image_delet)
    ImageView imageDelet;//关闭网络提示
    @BindView(R.id.image_camera)
    ImageView image_camera;//摄像头
    @BindView(R.id.rl_control_bottom)
    RelativeLayout rlControlBottom;
    @BindView(R.id.image_move)
    ImageView imageMove;//切换是否移动地图
    @BindView(R.id.image_rotation)
    ImageView imageRotation;//旋转地图
    @BindView(R.id.rl_view)
    RelativeLayout rlView;
    @BindView(R.id.rl_image_control)
    RelativeLayout rlImageControl;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.image_center)
    ImageView imageCenter;
    @BindView(R.id.ll_bottom_1)
    LinearLayout llBottom1;
    @BindView(R.id.ll_bottom_2)
    LinearLayout llBottom2;
    @BindView(R.id.ll_bottom_3)
    LinearLayout llBottom3;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.tv_add_forbidden)
    TextView tvAddForbidden;
    @BindView(R.id.tv_add_precincts)
    TextView tvAddPrecincts;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_clean_the_area)
    TextView tvCleanTheArea;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_exit_1)
    TextView tvExit1;
    @BindView(R.id.tv_forbidden)
    TextView tvForbidden;
    @BindView(R.id.tv_logo)
    TextView tvLogo;
    @BindView(R.id.tv_precincts)
    TextView tvPrecincts;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pause)
    TextView tv_pause;
    /**
     * deviceId, authCode, devicePort and deviceIp are copied from the RobotInfo extra in initView
     * and go into the control bean of every command.
     */
    private String deviceId;
    private String authCode;
    private String devicePort;
    private String deviceIp;
    /**
     * Last known robot state as a string code; initView turns null or empty into "0", and
     * onReceive overwrites it from pushes. The command, editing and camera paths all branch on it.
     */
    private String workState;
    /**
     * Clean-area overlays currently being edited; each one is also a child of rlView, so the list
     * and the layout must be changed together when adding or removing.
     */
    private List<PartitionView> viewList;//清扫区
    private List<ForbiddenView> forbiddenViews;//禁区
    /**
     * Rotation of rlView in degrees, stepped by 90 in onClick and passed to each new overlay so
     * its coordinates follow the rotated map.
     */
    private int roundNum = 0;//旋转角度
    /**
     * precinctsSum and forbiddenSum count the overlays in the current edit; onClick adds nothing
     * once a count passes 10, and adding one kind resets the other count.
     */
    private int precinctsSum = 0;//分区个数
    private int forbiddenSum = 0;//禁区个数
    /**
     * Regions of the existing overlays, rebuilt before each new overlay is created and handed to
     * it through setMapSize.
     */
    private List<Region> forbiddenRegionList = new ArrayList<>();//禁区范围
    private List<Region> precinctsRegionList = new ArrayList<>();//清扫区范围
    /**
     * trackNum and mapSign go out with every poll and are rebuilt from each response's headers;
     * setMapEmpty puts both back to this starting value so the next poll starts over.
     */
    private String trackNum = "AAA=";
    private String mapSign = "AAA=";
    /**
     * pathTrack holds the whole track in view pixels and pathAnimation only the newest segment;
     * analysis_bytes writes both on the worker thread while the main thread reads them, hence
     * volatile.
     */
    private volatile Path pathTrack = new Path();
    private volatile Path pathAnimation = new Path();
    /**
     * Reused for each segment animation; setTrack points it at pathAnimation on the main thread
     * just before handing it to the map view.
     */
    private PathMeasure pathMeasure = new PathMeasure();
    /**
     * Map-unit coordinates of the last parsed track point, starting at 500,500; the next segment's
     * animation starts here, and both values go to the map view with every full redraw.
     */
    private volatile float lastX = 500;
    private volatile float lastY = 500;
    /**
     * Pixels per map unit, set from the measured view as viewWidth / mapCoefficient; for a 1080 px
     * view, 1080 / 1000 gives 1.08, so map point 500 lands at 540 px.
     */
    private float mapWidth = 1;
    private float mapHeight = 1;
    private float mapCoefficient = 1000;
    /**
     * Bounding box, in map units, of the points added while isFirst is false; it starts at 500 on
     * every side, only widens, and goes to the map view with each segment animation.
     */
    private int view_max_x = 500;
    private int view_max_y = 500;
    private int view_min_x = 500;
    private int view_min_y = 500;
    private Gson mGson;
    private int viewHeight;
    private int viewWidth;
    private String battery;
    private boolean isShowControl = false;
    /**
     * Gate for the pollers. startThread sets it false before parsing a track, and it returns to
     * true only after the drawing posted to the main thread or the animation-end callback runs, so
     * a new poll never overlaps an unfinished drawing.
     */
    private volatile boolean isEnd = true;
    /**
     * True until the first full track draw. While it is set, analysis_bytes builds no animation
     * segment and setTrack draws the whole path; setMapEmpty, onResume and a track restart set it
     * again.
     */
    private volatile boolean isFirst = true;
    /**
     * Points and index range of the latest track payload; setTrack replaces its points or rebuilds
     * it, depending on the header indices.
     */
    private Track track = new Track();
    /**
     * Single worker, so startThread parses one payload at a time, in the order they arrive.
     */
    private ExecutorService threadExecutor = Executors.newSingleThreadExecutor();
    /**
     * executorService polls every 5 s for non-LAN links and executorServiceLAN every 2 s for LAN
     * links; both run until onDestroy, and the isLAN test in each runnable decides which one
     * actually sends.
     */
    private ScheduledThreadPoolExecutor executorService = null;
    private ScheduledThreadPoolExecutor executorServiceLAN = null;
    private Runnable mapRunnable = null;
    private Runnable runnable = null;
    private Runnable runnableLAN = null;
    private RobotInfo robotInfo;
    private List<MapArea> mapAreas;
    private boolean isStart;
    private boolean isActivityPause;
    private boolean isSuportBattery;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * index_begin of the previous track payload; setTrack compares the next payload's index_end
     * with it to decide whether the new points continue the current track.
     */
    private int track_index_end = 0;
    /**
     * Sent with command 102: the pause dialog's stop button sets 1 and its pause button sets 0.
     */
    private int isStop = 0;
    private Disposable mDisposable = null;
    private Disposable mDisposableRefresh = null;
    private Disposable disposableForbidden = null;
    private Disposable disposablePartition = null;
    private JNIUtils jniUtils = null;
    /**
     * Target that JNIUtils.getMapBitmap draws into; setMapEmpty swaps in a fresh one and onDestroy
     * recycles it.
     */
    private Bitmap bitmap;
    private boolean isDestroy = false;
    /**
     * Taken from the robot socket in initView and updated by LINER_LOCATION_ROBOT events; it
     * selects which poller sends and is passed along with segment animations.
     */
    private boolean isLAN;
    private Disposable disposableLAN;
    private Dialog mPauseDialog;
    private SelectDialog mUpdateDialog;
    private SelectDialog mRunTimeDialog;
    private String funDefine = "";
    private Disposable disposableSelectForbidden = null;
    private Disposable disposableSelectPartition = null;
    private boolean isShare = false;
    private List<Map<String, String>> mapListForbidden = new ArrayList<>();
    private List<Map<String, String>> mapListPartition = new ArrayList<>();
    private List<MapArea> cleanAreaList = new ArrayList<>();
    private List<MapArea> forbiddenAreaList = new ArrayList<>();
    /**
     * isStartForbidden and isStartPrecincts mark forbidden-area and clean-area editing. While
     * either is set, the pollers stop, responses leave that kind of area unparsed, and the back,
     * exit and move actions call isSaveMapData.
     */
    private boolean isStartForbidden;
    private boolean isStartPrecincts;
    private boolean isOverlap;
    private boolean isMove;
    /**
     * The first clearSign seen from the robot; getIncrementMap compares each later one with it,
     * and a different value sets isRefresh and wipes the map.
     */
    private String clearSign;
    private boolean isRefresh;
    /**
     * Time of the previous setTrack call; a segment is animated only when at least 500 ms have
     * passed since then.
     */
    private long reqTime;
    private String centerPointX;
    private String centerPointY;
    private String leftMaxPointX;
    private String leftMaxPointY;
    private ParamBean paramBean;
    private String mapDis;
    private TextView tv_cancel_clean;
    private TextView tv_clean_end;
    private TextView tv_clean_pause;
    private SelectDialog mSelectDialog;
    private SelectDialog regionDialog;
    private boolean isPi;
    private Disposable mNetworkToastDisposable;
    /**
     * Shared by the setWorkState overloads and refilled on every call, so each command carries the
     * current device fields.
     */
    private ImMessage.ControlBean controlBean;
    private LoadDialog loadDialog;
    private Timer timer;
    private TimerTask task;
    private NetworkStatusReceiver networkChangeReceiver;
    private IntentFilter intentFilter;
    private String rightMaxPointX;
    private String rightMaxPointY;
    /**
     * Last decoded track bytes. They are kept between responses, so startThread parses them again
     * whenever analysisData queues it, even for a response that carried no track.
     */
    private byte[] mapTrack;
    /**
     * Point count of track after the last setTrack, passed to the map view with each full redraw.
     */
    private int trackSize;
    private byte[] mapLaser;
    /**
     * Layout animations that play when bottom panels appear and disappear. Both are built once in
     * initView, with normal child order and a delay of one animation duration between children.
     */
    private LayoutAnimationController controller;
    private LayoutAnimationController controllerOut;
    @BindView(R.id.rl_network_error)
    RelativeLayout rlNetworkError;
    @BindView(R.id.text_network)
    TextView textNetwork;

    /**
     * Passes the RobotInfo under the "robotInfo" key that initView reads back;
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void launch(Context context, RobotInfo robotInfo) {
        Intent intent = new Intent(context, MapLaserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("robotInfo", robotInfo);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_map_laser);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the intent, builds the map state and starts polling. initNetWork then
        // wires the connection banners, and the push listener added after it is removed again in
        // onDestroy.
        initView();
        initNetWork();
        // 监听所有消息
        IMSocket.addNoticeLing(this);
    }

    /**
     * Sets up the whole screen in one pass: device fields from the intent, renderer and bitmap,
     * feature flags, localized labels, the button flags for the current state, the pollers and the
     * RxBus subscriptions. onWorkStateChanged runs before the first fetch so that isStart is known
     * when the fetch branch is chosen.
     */
    private void initView() {
        // Same 1000 as mapCoefficient; setMapEmpty creates a bitmap of the same size.
        bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        // Edge and obstacle colors are passed as hex strings prefixed with "#", built from the
        // color resources; setMapEmpty builds an identical renderer.
        jniUtils = new JNIUtils("#" + Integer.toHexString(getResources().getColor(R.color.map_laser_edg)), "#" + Integer.toHexString(getResources().getColor(R.color.map_laser_obstacle)));
        robotInfo = (RobotInfo) getIntent().getSerializableExtra("robotInfo");
        deviceId = robotInfo.getDeviceId();
        authCode = robotInfo.getAuthCode();
        devicePort = robotInfo.getDevicePort();
        deviceIp = robotInfo.getDeviceIp();
        workState = robotInfo.getWorkState();
        // Only the exact string "1" marks a shared robot. Shared robots get no egg button and no
        // firmware prompt.
        if (robotInfo.getIsShare() != null && robotInfo.getIsShare().equals("1")) {
            isShare = true;
        }
        if (robotInfo.getFunDefine() != null) {
            funDefine = robotInfo.getFunDefine();
        }
        // Battery display stays on unless the module reports exactly "0", so a null value counts
        // as supported. The recharge button follows the same rule.
        if (robotInfo.getRobot().getModules().getSuportBattery() != null && "0".equals(robotInfo.getRobot().getModules().getSuportBattery())) {
            isSuportBattery = false;
        } else {
            isSuportBattery = true;
        }
        if (robotInfo.getRobot().getModules().getSuportRecharge() != null && "0".equals(robotInfo.getRobot().getModules().getSuportRecharge())) {
            tvCharge.setVisibility(View.GONE);
        } else {
            tvCharge.setVisibility(View.VISIBLE);
        }
        mGson = new Gson();
        viewList = new ArrayList<>();
        forbiddenViews = new ArrayList<>();
        mapAreas = new ArrayList<>();
        // Overlay geometry assumes a square view: the smaller measured side becomes both viewWidth
        // and viewHeight. Zero sizes from early measure passes are ignored, which leaves mapWidth
        // at 1.
        viewMapLaser.setViewOnMeasureListener(new ViewOnMeasureListener() {
            @Override
            public void onListener(int width, int height) {
                if (width != 0 && height != 0) {
                    viewWidth = viewHeight = Math.min(width, height);
                    mapWidth = mapHeight = viewWidth / mapCoefficient;
                }
            }
        });
        //获取彩蛋配置信息
        LoginApi.getCompanyGameConfig(new YRResultCallback<ActionGameInfo>() {
            @Override
            public void onSuccess(ResultCall<ActionGameInfo> resultCall) {
                // The egg button shows only when the config says "1" and the robot is not shared,
                // and in that case the robot is also saved for the egg screens. Every other
                // outcome, errors included, hides the button.
                if (resultCall.getData() != null && resultCall.getData().getActionGameEgg() != null && resultCall.getData().getActionGameEgg().equals("1")) {
                    if (!isShare) {
                        YouRenPreferences.saveEggRobotInfo(MapLaserActivity.this, robotInfo);
                        iv_egg.setVisibility(View.VISIBLE);
                    } else {
                        iv_egg.setVisibility(View.GONE);
                    }
                } else {
                    iv_egg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                iv_egg.setVisibility(View.GONE);
            }
        });
        // A missing state becomes "0", which sets the COM_Offline label and makes the command
        // paths open the offline dialog.
        if (workState == null || workState.equals("")) {
            workState = "0";
        }
        battery = robotInfo.getBattery();
        // The camera button is hidden when no camera module is reported or the module is
        // "CA_NULL".
        if (robotInfo.getRobot().getModules().getCamera() != null && !robotInfo.getRobot().getModules().getCamera().equals("CA_NULL")) {
            image_camera.setVisibility(View.VISIBLE);
        } else {
            image_camera.setVisibility(View.GONE);
        }
        if (robotInfo.getRobot().getRobotModel() != null) {
            tvLogo.setText(robotInfo.getRobot().getRobotModel());
        }
        // Param is JSON, and only its mapDis is used: it is handed to each overlay. A parse
        // failure leaves paramBean and mapDis null.
        if (robotInfo.getParam() != null && !robotInfo.getParam().equals("")) {
            try {
                paramBean = mGson.fromJson(robotInfo.getParam(), new TypeToken<ParamBean>() {
                }.getType());
                mapDis = paramBean.getMapDis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateModeldialog(robotInfo);
        // An alpha of 178 out of 255 makes the network banner translucent. The four direction pads
        // start fully transparent and light up only while pressed.
        rlNetworkError.getBackground().setAlpha(178);
        viewLeft.getBackground().setAlpha(0);
        viewRight.getBackground().setAlpha(0);
        viewTop.getBackground().setAlpha(0);
        viewBottom.getBackground().setAlpha(0);

        if ("30".equals("19")) {
            tvCleanTheArea.setText(getStringValue("CL_CleaningArea") + " (\u043c2)");
            tvTime.setText(getStringValue("CL_CleanDuration") + "(\u043c\u0438\u043d)");
        } else {
            tvCleanTheArea.setText(getStringValue("CL_CleaningArea") + "/m\u00B2");
            tvTime.setText(getStringValue("CL_CleanDuration") + "/min");
        }
        tvPrecincts.setText(getStringValue("CL_MAP_CleaningArea"));
        tvStart.setText(getStringValue("CL_Start"));
        tv_pause.setText(getStringValue("CL_Pause"));
        tvCharge.setText(getStringValue("COM_Recharge"));
        tvForbidden.setText(getStringValue("CL_MAP_Forbidden"));
        tvAddPrecincts.setText(getStringValue("CL_MAP_AddACleaningArea"));
        tvClean.setText(getStringValue("CL_MAP_StartCleaning"));
        tvExit.setText(getStringValue("CL_Quit"));
        tvAddForbidden.setText(getStringValue("CL_MAP_AddAForbiddenArea"));
        tvSave.setText(getStringValue("COM_Save"));
        tvExit1.setText(getStringValue("CL_Quit"));
        textNetwork.setText(getStringValue("COM_NetworkIsNotStable"));
        // Applies the initial state before the first fetch; this sets isStart, which the fetch
        // choice below reads.
        onWorkStateChanged(workState);
        getElectricity(battery);
        controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getApplication(), R.anim.translate_dialog_in));
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(1);
        controllerOut = new LayoutAnimationController(AnimationUtils.loadAnimation(getApplication(), R.anim.translate_dialog_out));
        controllerOut.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controllerOut.setDelay(1);
        // A robot socket that is already connected starts the screen in LAN mode; otherwise isLAN
        // waits for a LINER_LOCATION_ROBOT event.
        RobotSocket robotSocket = RobotSocketManager.getInstance().getRobotSocket(deviceId);
        if (robotSocket != null) {
            isLAN = robotSocket.isConnectedRoBot();
        }
        executorService = new ScheduledThreadPoolExecutor(1);
        executorServiceLAN = new ScheduledThreadPoolExecutor(1);
        // 首次获取地图
        if (workState.equals("0")) {
            // An offline robot gets one full map over the IM channel. For other states a single
            // incremental request runs only when isStart is false, because the pollers scheduled
            // below with zero initial delay already fetch while the robot is active.
            getIMMapDate();
        } else {
            if (!isStart) {
                getIncrementMap();
            }
        }
        // Each poller sends only when the robot is active, the screen is visible, the last drawing
        // has finished and no area editing is open. The two runnables differ only in the isLAN
        // test, so they never both send for the same isLAN value.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isStart) {
                    if (!isActivityPause && isEnd && !isLAN && !isStartForbidden && !isStartPrecincts) {
                        getIncrementMap();
                    }
                }
            }
        };
        runnableLAN = new Runnable() {
            @Override
            public void run() {
                if (isStart) {
                    if (!isActivityPause && isEnd && isLAN && !isStartForbidden && !isStartPrecincts) {
                        getIncrementMap();
                    }
                }
            }
        };
        // Fixed delay counts from the end of each run, so a slow run pushes the next one back
        // instead of letting runs stack up.
        executorService.scheduleWithFixedDelay(runnable, 0, 5, TimeUnit.SECONDS);
        executorServiceLAN.scheduleWithFixedDelay(runnableLAN, 0, 2, TimeUnit.SECONDS);
        disposableLAN = RxBus.get().toFlowable("LINER_LOCATION_ROBOT", LocationRobotState.class).subscribe(new Consumer<LocationRobotState>() {
            @Override
            public void accept(LocationRobotState localRobot) throws Exception {
                if (localRobot != null) {
                    isLAN = localRobot.isConnected();
                }
            }
        });
        // Submitted to threadExecutor by analysisData; because startThread is synchronized, only
        // one track is parsed at a time.
        mapRunnable = new Runnable() {
            @Override
            public void run() {
                startThread();
            }
        };
        // A "true" robot-deletion event closes the screen, but only while the user is logged in.
        mDisposable = RxBus.get().toFlowable(BoLoUtils.DELETE_MY_ROBOT).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String deviceIdRefresh) throws Exception {
                if (deviceIdRefresh != null && deviceIdRefresh.equals("true")) {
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
        // Map reset event: setMapEmpty must run first because it creates the new blank bitmap,
        // which cleanMap then receives.
        mDisposableRefresh = RxBus.get().toFlowable(BoLoUtils.REFRESH_MAP).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String deviceIdRefresh) throws Exception {
                if (deviceIdRefresh != null && deviceIdRefresh.equals("true")) {
                    if (!ActivityUtils.isActivityDestroy(MapLaserActivity.this)) {
                        if (viewMapLaser != null) {
                            // 清除数据
                            setMapEmpty();
                            viewMapLaser.cleanMap(bitmap);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // 删除禁区
        disposableForbidden = RxBus.get().toFlowable(BoLoUtils.MAP_VIEW_DELETE_FORBIDDEN).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String deviceIdRefresh) throws Exception {
                // Overlays whose IsDestroy is true are taken off rlView. forbiddenSum is then
                // recounted as rlView's children minus one; the one left out is the base child,
                // the same one the getChildCount() == 1 checks elsewhere treat as "no overlays".
                if (deviceIdRefresh != null && deviceIdRefresh.equals("true")) {
                    if (forbiddenViews != null && forbiddenViews.size() > 0 && rlView != null) {
                        for (int i = 0; i < forbiddenViews.size(); i++) {
                            if (forbiddenViews.get(i).IsDestroy()) {
                                rlView.removeView(forbiddenViews.get(i));
                                forbiddenSum = rlView.getChildCount() - 1;
                            }
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // 删除清扫区
        disposablePartition = RxBus.get().toFlowable(BoLoUtils.MAP_VIEW_DELETE_PARTITION).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String deviceIdRefresh) throws Exception {
                // Same handling as the forbidden case, for clean-area overlays, recounting
                // precinctsSum.
                if (deviceIdRefresh != null && deviceIdRefresh.equals("true")) {
                    if (viewList != null && viewList.size() > 0 && rlView != null) {
                        for (int i = 0; i < viewList.size(); i++) {
                            if (viewList.get(i).IsDestroy()) {
                                rlView.removeView(viewList.get(i));
                                precinctsSum = rlView.getChildCount() - 1;
                            }
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // 全选禁区
        disposableSelectForbidden = RxBus.get().toFlowable(BoLoUtils.MAP_VIEW_SELECT_FORBIDDEN).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String deviceIdRefresh) throws Exception {
                // Marks every forbidden overlay as selected.
                if (deviceIdRefresh != null && deviceIdRefresh.equals("true")) {
                    if (forbiddenViews != null && forbiddenViews.size() > 0 && rlView != null) {
                        for (ForbiddenView forbiddenView : forbiddenViews) {
                            forbiddenView.setSelect(true);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // 全选清扫区
        disposableSelectPartition = RxBus.get().toFlowable(BoLoUtils.MAP_VIEW_SELECT_PARTITION).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String deviceIdRefresh) throws Exception {
                // Calls setSelect on every clean-area overlay.
                if (deviceIdRefresh != null && deviceIdRefresh.equals("true")) {
                    if (viewList != null && viewList.size() > 0 && rlView != null) {
                        for (PartitionView partitionView : viewList) {
                            partitionView.setSelect();
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // Keeps the overlays pinned to the map as it pans and zooms. Each one gets the map's scale
        // and a translation of the map offset times that scale, so dx 20 at scale 1.5 moves it 30
        // px.
        viewMapLaser.setCoordinateListener(new CoordinateListener() {
            @Override
            public void onListener(float dx, float dy, float scale) {
                if (forbiddenViews.size() > 0) {
                    for (ForbiddenView forbiddenView : forbiddenViews) {
                        forbiddenView.setScaleX(scale);
                        forbiddenView.setScaleY(scale);
                        forbiddenView.setTranslationX(dx * scale);
                        forbiddenView.setTranslationY(dy * scale);
                        forbiddenView.setScale(scale);
                    }
                }
                if (viewList.size() > 0) {
                    for (PartitionView partitionView : viewList) {
                        partitionView.setScaleX(scale);
                        partitionView.setScaleY(scale);
                        partitionView.setTranslationX(dx * scale);
                        partitionView.setTranslationY(dy * scale);
                        partitionView.setScale(scale);
                    }
                }
            }
        });
        // Runs after a segment animation ends. When isDraw is true it redraws the full track,
        // clears isFirst and reopens the poll gate; when isDraw is false nothing changes here, and
        // only onResume resets isEnd.
        viewMapLaser.setEndAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimation(boolean isDraw) {
                if (!ActivityUtils.isActivityDestroy(MapLaserActivity.this)) {
                    if (isDraw) {
                        try {
                            viewMapLaser.setTrackPath(pathTrack, lastX, lastY, trackSize);
                            isFirst = false;
                            isEnd = true;
                        } catch (Exception e) {
                            isEnd = true;
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 解析路径数据
     */
    private synchronized void startThread() {
        // Does nothing once the activity is destroyed or before any track bytes have arrived.
        // isEnd drops to false here and rises again after the drawing, or at once if parsing
        // throws.
        try {
            if (!ActivityUtils.isActivityDestroy(MapLaserActivity.this)) {
                if (mapTrack != null && mapTrack.length > 0) {
                    isEnd = false;
                    setTrack(mapTrack);
                }
            }
        } catch (Exception e) {
            isEnd = true;
            e.printStackTrace();
        }
    }

    /**
     * 请求增量地图数据
     */
    public void getIncrementMap() {
        // A null or "0" trackNum is replaced with the starting value, so such a value is never
        // sent.
        if (trackNum == null || trackNum.equals("0")) {
            trackNum = "AAA=";
        }
        // Command 133 carries the trackNum and mapSign that were built from the previous
        // response's headers.
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("133");
        value.setTrackNum(trackNum);
        value.setMapSign(mapSign);
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        control.setAuthCode(authCode);
        control.setTargetId(deviceId);
        control.setDeviceIp(deviceIp);
        control.setDevicePort(devicePort);
        // Errors are ignored; the next scheduled poll simply sends again.
        IMSocket.addSendQueue(value, control, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onError(YRErrorCode code) {

            }

            @Override
            public void onSuccess(ImMessage<ImRequestValue> imMessageImRequestValueImMessage) {
                try {
                    // Only result "0" is processed; mapType "-1" shows a generic error and skips
                    // the rest of the response.
                    if (imMessageImRequestValueImMessage != null && imMessageImRequestValueImMessage.getValue() != null && imMessageImRequestValueImMessage.getValue().getResult() != null && imMessageImRequestValueImMessage.getValue().getResult().equals("0")) {
                        if (imMessageImRequestValueImMessage.getValue().getMapType() != null && imMessageImRequestValueImMessage.getValue().getMapType().equals("-1")) {
                            NotificationsUtil.newShow(MapLaserActivity.this, "Error");
                            return;
                        }
                        // Corner and center points arrive as "x,y" strings and are stored unparsed
                        // for setBitmapBackground; a value without a comma keeps the previous one.
                        if (imMessageImRequestValueImMessage.getValue().getLeftMaxPoint() != null && imMessageImRequestValueImMessage.getValue().getLeftMaxPoint().contains(",")) {
                            String leftMaxPoint[] = imMessageImRequestValueImMessage.getValue().getLeftMaxPoint().split(",");
                            leftMaxPointX = leftMaxPoint[0];
                            leftMaxPointY = leftMaxPoint[1];
                        }
                        if (imMessageImRequestValueImMessage.getValue().getRightMaxPoint() != null && imMessageImRequestValueImMessage.getValue().getRightMaxPoint().contains(",")) {
                            String rightMaxPoint[] = imMessageImRequestValueImMessage.getValue().getRightMaxPoint().split(",");
                            rightMaxPointX = rightMaxPoint[0];
                            rightMaxPointY = rightMaxPoint[1];
                        }
                        if (imMessageImRequestValueImMessage.getValue().getCenterPoint() != null && imMessageImRequestValueImMessage.getValue().getCenterPoint().contains(",")) {
                            String centerPoint[] = imMessageImRequestValueImMessage.getValue().getCenterPoint().split(",");
                            centerPointX = centerPoint[0];
                            centerPointY = centerPoint[1];
                        }
                            /*
                            手动移动地图不需要去更新地图
                         */
                        if (imMessageImRequestValueImMessage.getValue().getIsMove() != null && imMessageImRequestValueImMessage.getValue().getIsMove().equals("1")) {
                            // isMove "1" clears the track and discards this response, the same as
                            // a clearSign change.
                            Log.e("地图清除", "清除了轨迹IsMove");
                            isMove = true;
                        } else {
                            isMove = false;
                        }
                        // The first non-empty clearSign is only remembered, and a later different
                        // one sets isRefresh. When a response has no clearSign, isRefresh keeps
                        // its previous value.
                        if (imMessageImRequestValueImMessage.getValue().getClearSign() != null && !imMessageImRequestValueImMessage.getValue().getClearSign().equals("")) {
                            if (clearSign == null) {
                                clearSign = imMessageImRequestValueImMessage.getValue().getClearSign();
                            }
                            if (!clearSign.equals(imMessageImRequestValueImMessage.getValue().getClearSign())) {
                                clearSign = imMessageImRequestValueImMessage.getValue().getClearSign();
                                isRefresh = true;
                                Log.e("地图清除", "clearSign发送变化");
                            } else {
                                isRefresh = false;
                            }
                        }
                        // Either flag wipes the paths, track and counters and skips drawing this
                        // response; because trackNum and mapSign are reset, the next poll starts
                        // from the beginning.
                        if (isRefresh || isMove) {
                            setMapEmpty();
                        } else {
                            if (imMessageImRequestValueImMessage.getValue().getClearArea() != null && !imMessageImRequestValueImMessage.getValue().getClearArea().equals("")) {
                                if (tvArea != null) {
                                    tvArea.setText(imMessageImRequestValueImMessage.getValue().getClearArea());
                                }
                            }
                            if (imMessageImRequestValueImMessage.getValue().getClearTime() != null && !imMessageImRequestValueImMessage.getValue().getClearTime().equals("")) {
                                // The time arrives in seconds as text and DateUtils.toMinute
                                // formats it; a non-numeric value only leaves the old text in
                                // place.
                                String second = imMessageImRequestValueImMessage.getValue().getClearTime();
                                try {
                                    long secondLong = Long.parseLong(second);
                                    if (tvStartTime != null) {
                                        tvStartTime.setText(DateUtils.toMinute(secondLong));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            /**
                             *
                             *            解析地图，路径数据
                             *
                             */
                            analysisData(imMessageImRequestValueImMessage.getValue().getMap(), imMessageImRequestValueImMessage.getValue().getTrack());
                            /*
                                处理禁区
                             */
                            forbiddenAreaList.clear();
                            // Areas are parsed only when the user is not editing them. The list is
                            // cleared and pushed either way, so the map view shows no forbidden
                            // areas while ForbiddenView overlays are open.
                            if (!isStartForbidden && imMessageImRequestValueImMessage.getValue().getForbiddenArea() != null && !imMessageImRequestValueImMessage.getValue().getForbiddenArea().equals("[]") && !imMessageImRequestValueImMessage.getValue().getForbiddenArea().equals("")) {
                                // Expected shape is a JSON array of objects with an "area" field
                                // such as "120,340;180,400", which gives leftX 120, topY 340,
                                // rightX 180 and bottomY 400. Entries without ';' are skipped.
                                mapListForbidden = mGson.fromJson(imMessageImRequestValueImMessage.getValue().getForbiddenArea().toString(), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                if (mapListForbidden.size() > 0) {
                                    for (int i = 0; i < mapListForbidden.size(); i++) {
                                        Areafloat areafloat = new Areafloat();
                                        String forbidden = mapListForbidden.get(i).get("area");
                                        if (forbidden != null && forbidden.contains(";")) {
                                            String[] forbiddens = forbidden.split(";");
                                            areafloat.setLeftX(Float.parseFloat(forbiddens[0].split(",")[0]));
                                            areafloat.setTopY(Float.parseFloat(forbiddens[0].split(",")[1]));
                                            areafloat.setRightX(Float.parseFloat(forbiddens[1].split(",")[0]));
                                            areafloat.setBottomY(Float.parseFloat(forbiddens[1].split(",")[1]));
                                            MapArea mapArea = new MapArea();
                                            mapArea.setAreafloats(areafloat);
                                            forbiddenAreaList.add(mapArea);
                                        }
                                    }
                                }
                            }
                            viewMapLaser.setForbiddenArea(forbiddenAreaList);
                            /*
                                处理清扫区
                             */
                            cleanAreaList.clear();
                            // Same parsing for clean areas, skipped during clean-area editing.
                            if (!isStartPrecincts && imMessageImRequestValueImMessage.getValue().getCleanArea() != null && !imMessageImRequestValueImMessage.getValue().getCleanArea().equals("[]") && !imMessageImRequestValueImMessage.getValue().getCleanArea().equals("")) {
                                mapListPartition = mGson.fromJson(imMessageImRequestValueImMessage.getValue().getCleanArea().toString(), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                                if (mapListPartition.size() > 0) {
                                    for (int i = 0; i < mapListPartition.size(); i++) {
                                        Areafloat clean = new Areafloat();
                                        String cleanArea = mapListPartition.get(i).get("area");
                                        if (cleanArea != null && cleanArea.contains(";")) {
                                            String[] cleans = cleanArea.split(";");
                                            clean.setLeftX(Float.parseFloat(cleans[0].split(",")[0]));
                                            clean.setTopY(Float.parseFloat(cleans[0].split(",")[1]));
                                            clean.setRightX(Float.parseFloat(cleans[1].split(",")[0]));
                                            clean.setBottomY(Float.parseFloat(cleans[1].split(",")[1]));
                                            MapArea mapArea = new MapArea();
                                            mapArea.setAreafloats(clean);
                                            cleanAreaList.add(mapArea);
                                        }
                                    }
                                }
                            }
                            viewMapLaser.setCleanAreaList(cleanAreaList);
                            //充电桩位置
                            if (imMessageImRequestValueImMessage.getValue() != null && imMessageImRequestValueImMessage.getValue().getChargerPos() != null && imMessageImRequestValueImMessage.getValue().getChargerPos().contains(",")) {
                                // A charger position given as "x,y" is parsed to floats and shown;
                                // otherwise setCharge is called with false.
                                String[] chargePoint = imMessageImRequestValueImMessage.getValue().getChargerPos().split(",");
                                float chargePointX = Float.parseFloat(chargePoint[0]);
                                float chargePointY = Float.parseFloat(chargePoint[1]);
                                viewMapLaser.setCharge(true, chargePointX, chargePointY);
                            } else {
                                viewMapLaser.setCharge(false, 500, 500);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as a malformed area string, skips every later step of
                    // this response and leaves those fields as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取im地图数据
     */
    public void getIMMapDate() {
        // Full-map request over the IM queue, used when the robot is offline at start. Unlike
        // getIncrementMap, it stores clearSign without comparing it and has no move or refresh
        // handling.
        ImMapBean imMapBean = new ImMapBean();
        imMapBean.setAppKey("YOUR_IM_APP_KEY");
        imMapBean.setAuthCode(authCode);
        imMapBean.setDeviceId(deviceId);
        imMapBean.setDeviceType("1");
        IMSocket.addIMSendQueue(imMapBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onError(YRErrorCode code) {

            }

            @Override
            public void onSuccess(ImMessage<ImRequestValue> imMessage) {
                // Same result and mapType checks as the incremental response.
                if (imMessage != null && imMessage.getValue() != null && imMessage.getValue().getResult() != null && imMessage.getValue().getResult().equals("0")) {
                    if (imMessage.getValue().getMapType() != null && imMessage.getValue().getMapType().equals("-1")) {
                        NotificationsUtil.newShow(MapLaserActivity.this, "Error");
                        return;
                    }
                    if (imMessage.getValue().getLeftMaxPoint() != null && imMessage.getValue().getLeftMaxPoint().contains(",")) {
                        String leftMaxPoint[] = imMessage.getValue().getLeftMaxPoint().split(",");
                        leftMaxPointX = leftMaxPoint[0];
                        leftMaxPointY = leftMaxPoint[1];
                    }
                    if (imMessage.getValue().getRightMaxPoint() != null && imMessage.getValue().getRightMaxPoint().contains(",")) {
                        String rightMaxPoint[] = imMessage.getValue().getRightMaxPoint().split(",");
                        rightMaxPointX = rightMaxPoint[0];
                        rightMaxPointY = rightMaxPoint[1];
                    }
                    if (imMessage.getValue().getCenterPoint() != null && imMessage.getValue().getCenterPoint().contains(",")) {
                        String centerPoint[] = imMessage.getValue().getCenterPoint().split(",");
                        centerPointX = centerPoint[0];
                        centerPointY = centerPoint[1];
                    }
                    try {
                        if (imMessage.getValue().getClearArea() != null && !imMessage.getValue().getClearArea().equals("")) {
                            tvArea.setText(imMessage.getValue().getClearArea());
                        }
                        if (imMessage.getValue().getClearTime() != null && !imMessage.getValue().getClearTime().equals("")) {
                            String second = imMessage.getValue().getClearTime();
                            try {
                                long secondLong = Long.parseLong(second);
                                if (tvStartTime != null) {
                                    tvStartTime.setText(DateUtils.toMinute(secondLong));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //充电桩位置
                        if (imMessage.getValue() != null && imMessage.getValue().getChargerPos() != null && imMessage.getValue().getChargerPos().contains(",")) {
                            String[] chargePoint = imMessage.getValue().getChargerPos().split(",");
                            float chargePointX = Float.parseFloat(chargePoint[0]);
                            float chargePointY = Float.parseFloat(chargePoint[1]);
                            viewMapLaser.setCharge(true, chargePointX, chargePointY);
                        } else {
                            viewMapLaser.setCharge(false, 500, 500);
                        }
                        // clearSign is taken as given, so later incremental responses compare
                        // against this map's value.
                        if (imMessage.getValue().getClearSign() != null && !imMessage.getValue().getClearSign().equals("")) {
                            clearSign = imMessage.getValue().getClearSign();
                        }
                        // Map and track are decoded before the areas, so a malformed area string
                        // cannot block the drawing.
                        analysisData(imMessage.getValue().getMap(), imMessage.getValue().getTrack());
                        /*
                        处理禁区
                     */
                        forbiddenAreaList.clear();
                        // Area parsing matches getIncrementMap: skipped while editing, with the
                        // list cleared and pushed regardless.
                        if (!isStartForbidden && imMessage.getValue().getForbiddenArea() != null && !imMessage.getValue().getForbiddenArea().equals("[]") && !imMessage.getValue().getForbiddenArea().equals("")) {
                            mapListForbidden = mGson.fromJson(imMessage.getValue().getForbiddenArea().toString(), new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                            if (mapListForbidden.size() > 0) {
                                for (int i = 0; i < mapListForbidden.size(); i++) {
                                    Areafloat areafloat = new Areafloat();
                                    String forbidden = mapListForbidden.get(i).get("area");
                                    if (forbidden != null && forbidden.contains(";")) {
                                        String[] forbiddens = forbidden.split(";");
                                        areafloat.setLeftX(Float.parseFloat(forbiddens[0].split(",")[0]));
                                        areafloat.setTopY(Float.parseFloat(forbiddens[0].split(",")[1]));
                                        areafloat.setRightX(Float.parseFloat(forbiddens[1].split(",")[0]));
                                        areafloat.setBottomY(Float.parseFloat(forbiddens[1].split(",")[1]));
                                        MapArea mapArea = new MapArea();
                                        mapArea.setAreafloats(areafloat);
                                        forbiddenAreaList.add(mapArea);
                                    }
                                }
                            }
                        }
                        viewMapLaser.setForbiddenArea(forbiddenAreaList);
                        /*
                        处理清扫区
                     */
                        cleanAreaList.clear();
                        if (!isStartPrecincts && imMessage.getValue().getCleanArea() != null && !imMessage.getValue().getCleanArea().equals("[]") && !imMessage.getValue().getCleanArea().equals("")) {
                            mapListPartition = mGson.fromJson(imMessage.getValue().getCleanArea().toString(), new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                            if (mapListPartition.size() > 0) {
                                for (int i = 0; i < mapListPartition.size(); i++) {
                                    Areafloat clean = new Areafloat();
                                    String cleanArea = mapListPartition.get(i).get("area");
                                    if (cleanArea != null && cleanArea.contains(";")) {
                                        String[] cleans = cleanArea.split(";");
                                        clean.setLeftX(Float.parseFloat(cleans[0].split(",")[0]));
                                        clean.setTopY(Float.parseFloat(cleans[0].split(",")[1]));
                                        clean.setRightX(Float.parseFloat(cleans[1].split(",")[0]));
                                        clean.setBottomY(Float.parseFloat(cleans[1].split(",")[1]));
                                        MapArea mapArea = new MapArea();
                                        mapArea.setAreafloats(clean);
                                        cleanAreaList.add(mapArea);
                                    }
                                }
                            }
                        }
                        viewMapLaser.setCleanAreaList(cleanAreaList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 解析地图，路径数据
     *
     * @param map   base64 地图数据
     * @param track base64 路径数据
     */
    private void analysisData(String map, String track) {
        // Map bytes are decoded and rendered only when a bitmap exists, and track bytes are
        // stored; the parse runnable is then queued if either buffer holds data.
        try {
            if (map != null && !map.equals("")) {
                if (bitmap != null) {
                    mapLaser = Base64.decode(map, Base64.NO_WRAP);
                    //----------起始符与长度判断-----------//
                    int front = __toIntBig(mapLaser, 2, 6);
                    if (front == -100000) {
                        return;
                    }
                    // The value is written back high byte first, so 528 becomes 0x02, 0x10, then
                    // Base64-encoded; the result is what the next poll sends as mapSign.
                    mapSign = Base64.encodeToString(intToByteArrayLittle(front, 2), Base64.NO_WRAP);
                    byte[] mapLaserTwo = new byte[mapLaser.length - 8];
                    System.arraycopy(mapLaser, 8, mapLaserTwo, 0, mapLaserTwo.length);
                    // The renderer receives the whole payload, header included, and fills bitmap.
                    // Only a non-negative result updates the map view; otherwise the previous
                    // image stays.
                    int mapRes = jniUtils.getMapBitmap(bitmap, mapLaser);
                    if (mapRes >= 0) {
                        viewMapLaser.setBitmapBackground(bitmap, lastX, lastY, leftMaxPointX, leftMaxPointY, rightMaxPointX, rightMaxPointY, centerPointX, centerPointY);
                    }
                    Log.e(TAG, "JNI返回码:   " + mapRes);
                }
            }
            // An empty track leaves mapTrack as it was.
            if (track != null && !track.equals("")) {
                mapTrack = Base64.decode(track, Base64.NO_WRAP);
            }
            // mapLaser and mapTrack are fields, so earlier payloads also count here. After
            // onDestroy has shut the executor down, the runnable is not queued.
            if ((mapLaser != null && mapLaser.length > 0) || (mapTrack != null && mapTrack.length > 0)) {
                if (threadExecutor != null && !threadExecutor.isShutdown()) {
                    if (mapRunnable != null) {
                        threadExecutor.execute(mapRunnable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理地图所有数据
     */
    private void setMapEmpty() {
        // Resets all incremental state: paths, track points and indices, request markers, and the
        // renderer and bitmap, so the next response rebuilds the map from scratch. isFirst is set
        // so that this rebuild draws the whole track rather than animating it.
        isFirst = true;
        pathTrack.reset();
        pathAnimation.reset();
        viewMapLaser.cleanPath();
        if (track != null) {
            if (track.getMapPointList().size() > 0) {
                track.getMapPointList().clear();
            }
            track.setIndex_begin(0);
            track.setIndex_end(0);
            track.setArea_cleaned(0);
        }
        trackNum = "AAA=";
        mapSign = "AAA=";
        track_index_end = 0;
        // A new renderer and a blank bitmap replace the current ones; the REFRESH_MAP handler
        // relies on this to pass the blank bitmap to cleanMap.
        jniUtils = new JNIUtils("#" + Integer.toHexString(getResources().getColor(R.color.map_laser_edg)), "#" + Integer.toHexString(getResources().getColor(R.color.map_laser_obstacle)));
        bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
    }

    /**
     * 解析路径数据
     *
     * @param data 路径数据
     */
    private void setTrack(byte[] data) {
        // Header layout: byte 1 is the number of bytes per point, offsets 2, 4 and 6 hold area,
        // index_end and index_begin as two-byte low-first values, and points start at offset 8.
        // pathAnimation is cleared first so that it ends up holding only this payload's points.
        pathAnimation.reset();
        // data[1] is a signed byte and is used directly as the point stride in analysis_bytes.
        int length = data[1];
        int area = __toIntBig(data, 2, 2);
        int index_end = __toIntBig(data, 2, 4);
        int index_begin = __toIntBig(data, 2, 6);
        // Any short header gives -100000, and the method stops before trackNum or track change.
        if (area == -100000 || index_end == -100000 || index_begin == -100000) {
            return;
        }
        // index_begin, written back high byte first, becomes the trackNum for the next poll.
        trackNum = Base64.encodeToString(intToByteArrayLittle(index_begin, 2), Base64.NO_WRAP);
        byte[] bytes = new byte[data.length - 8];
        System.arraycopy(data, 8, bytes, 0, bytes.length);
        // Three cases replace the point list: index_end equal to the previous payload's
        // index_begin (say 40 and 40), index_end 0, or a current track that began at 0, which also
        // clears the drawn path first. In every other case no points are parsed and the paths stay
        // as they were, but trackNum and track_index_end still advance.
        if (index_end != 0 && track_index_end == index_end) {
            track.setMapPointList(analysis_bytes(bytes, length));
            track.setIndex_begin(index_begin);
            track.setIndex_end(index_end);
        } else if (index_end == 0) {
            track.setMapPointList(analysis_bytes(bytes, length));
            track.setIndex_begin(index_begin);
            track.setIndex_end(index_end);
        } else if (track.getIndex_begin() == 0) {
            if (track != null && track.getMapPointList().size() > 0) {
                track.getMapPointList().clear();
                pathTrack.reset();
                isFirst = true;
                viewMapLaser.cleanPath();
                Log.e("地图清除", "getIndex_begin");
            }
            track = new Track(index_end, index_begin, area, analysis_bytes(bytes, length));
        }
        // Stored for the next payload's index_end comparison.
        track_index_end = index_begin;
        if (track.getMapPointList() != null) {
            trackSize = track.getMapPointList().size();
        }
        Log.e("测试轨迹点", "" + track.getMapPointList().size());
        if (!ActivityUtils.isActivityDestroy(this)) {
            // A segment is animated only when this payload added points after the first full draw,
            // no refresh is pending, and the previous call was at least 500 ms ago; anything else
            // posts a full redraw. For example, two payloads 300 ms apart make the second one a
            // redraw.
            if (!pathAnimation.isEmpty() && !isRefresh && !isFirst && (System.currentTimeMillis() - reqTime) >= 500) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isEnd stays false on this branch; the EndAnimationListener set in
                        // initView raises it after the animation.
                        pathMeasure.setPath(pathAnimation, false);
                        viewMapLaser.setPathAnimation(pathMeasure, isLAN, view_min_x, view_min_y, view_max_x, view_max_y);
                    }
                });
            } else {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The redraw and the flag changes both run on the main thread, after
                            // the view has received the new path.
                            viewMapLaser.setTrackPath(pathTrack, lastX, lastY, trackSize);
                            isFirst = false;
                            //设置两段动画结束的属性
                            isEnd = true;
                        }
                    });
                } catch (Exception e) {
                    isFirst = true;
                    isEnd = true;
                    e.printStackTrace();
                }
            }
        } else {
            // Activity destroyed: the flags go back to their start values so nothing waits on a
            // drawing that will not happen.
            isFirst = true;
            isEnd = true;
        }
        // Taken after posting, so the 500 ms gap is measured between successive setTrack calls.
        reqTime = System.currentTimeMillis();
    }

    /**
     * A selected control counts as inactive: onWorkStateChanged selects the controls that do not
     * apply to the current state, and most cases below ignore a selected view. While an area edit
     * is open, the back, exit and move actions discard the overlays through isSaveMapData instead
     * of doing their usual job.
     */
    @OnClick({R.id.image_back, R.id.image_control, R.id.tv_start, R.id.tv_charge, R.id.tv_exit_1, R.id.tv_pause, R.id.image_center, R.id.image_delet, R.id.image_camera, R.id.tv_save, R.id.image_move, R.id.image_rotation, R.id.tv_add_forbidden, R.id.tv_add_precincts, R.id.tv_clean, R.id.tv_forbidden, R.id.tv_precincts, R.id.tv_exit, R.id.image_content_delete, R.id.iv_egg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                // Leaving with overlays open drops them first; a second tap then closes the
                // screen.
                if (!isStartPrecincts && !isStartForbidden) {
                    finish();
                } else {
                    isSaveMapData();
                }
                break;
            case R.id.image_control:
                // The control pad opens and closes with the in and out layout animations, and
                // isShowControl tracks which state it is in.
                if (!imageControl.isSelected()) {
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
            case R.id.tv_start:
                // Ignored while selected; setWorkState still refuses an offline or upgrading
                // robot.
                if (!tvStart.isSelected()) {
                    setWorkState("100");
                }
                break;
            case R.id.tv_charge:
                if (!tvCharge.isSelected()) {
                    setWorkState("104");
                }
                break;
            case R.id.tv_exit_1:
                // Outside editing, this returns the bottom bar to its main row, releases and
                // removes every overlay and unlocks map touch; tv_exit does the same.
                if (!isStartPrecincts && !isStartForbidden) {
                    llControl.setVisibility(View.VISIBLE);
                    llBottom2.setVisibility(View.GONE);
                    llBottom1.setVisibility(View.VISIBLE);
                    llBottom3.setVisibility(View.GONE);
                    llBottom1.setLayoutAnimation(controllerOut);
                    llBottom1.startLayoutAnimation();
                    forbiddenSum = 0;
                    precinctsSum = 0;
                    if (viewList.size() > 0) {
                        for (int i = 0; i < viewList.size(); i++) {
                            viewList.get(i).release();
                            rlView.removeView(viewList.get(i));
                        }
                        viewList.clear();
                    }
                    if (forbiddenViews.size() > 0) {
                        for (int i = 0; i < forbiddenViews.size(); i++) {
                            forbiddenViews.get(i).release();
                            rlView.removeView(forbiddenViews.get(i));
                        }
                        forbiddenViews.clear();
                    }
                    viewMapLaser.setTouchOpen();
                } else {
                    isSaveMapData();
                }
                break;
            case R.id.tv_pause:
                if (!tv_pause.isSelected()) {
                    showPauseDialog();
                }
                break;
            // The center button serves as both start and pause: onWorkStateChanged selects it only
            // in state "1", so a tap then opens the pause dialog.
            case R.id.image_center:
                if (!imageCenter.isSelected()) {
                    setWorkState("100");
                } else {
                    showPauseDialog();
                }
                break;
            case R.id.image_delet:
                rlNetworkError.setVisibility(View.GONE);
                break;
            case R.id.image_move:
                // A child count of 1 means rlView holds no overlays; only then does the options
                // screen open with the current state.
                if (rlView.getChildCount() == 1 && !isStartPrecincts && !isStartForbidden) {
                    OptionsActivity.launch(this, robotInfo, workState);
                } else {
                    isSaveMapData();
                }
                break;
            case R.id.image_rotation:
                // Steps through 0, 90, 180, 270 and 360 degrees and then back to 0, because the
                // reset happens only once the value passes 360.
                roundNum += 90;
                if (roundNum > 360) {
                    roundNum = 0;
                }
                rlView.setRotation(roundNum);
                break;
            case R.id.image_camera:
                // The button stays disabled until the robot-info request ends, so a second tap
                // cannot start another request.
                if (!image_camera.isSelected()) {
                    image_camera.setEnabled(false);
                    getRobotInfo();
                }
                break;
            case R.id.tv_exit:
                if (!isStartPrecincts && !isStartForbidden) {
                    llControl.setVisibility(View.VISIBLE);
                    llBottom2.setVisibility(View.GONE);
                    llBottom1.setVisibility(View.VISIBLE);
                    llBottom3.setVisibility(View.GONE);
                    llBottom1.setLayoutAnimation(controllerOut);
                    llBottom1.startLayoutAnimation();
                    forbiddenSum = 0;
                    precinctsSum = 0;
                    if (viewList.size() > 0) {
                        for (int i = 0; i < viewList.size(); i++) {
                            viewList.get(i).release();
                            rlView.removeView(viewList.get(i));
                        }
                        viewList.clear();
                    }
                    if (forbiddenViews.size() > 0) {
                        for (int i = 0; i < forbiddenViews.size(); i++) {
                            forbiddenViews.get(i).release();
                            rlView.removeView(forbiddenViews.get(i));
                        }
                        forbiddenViews.clear();
                    }
                    viewMapLaser.setTouchOpen();
                } else {
                    isSaveMapData();
                }
                break;
            case R.id.image_content_delete:
                isShowControl = !isShowControl;
                rlControlBottom.setVisibility(View.GONE);
                rlControlBottom.setLayoutAnimation(controllerOut);
                rlControlBottom.startLayoutAnimation();
                break;
            case R.id.iv_egg:
                // funDefine's fourth character decides the prompt: "1" offers the game (type "2");
                // any other value, or a string shorter than four characters, offers the firmware
                // update (type "1"). For example, "0001" has "1" at index 3.
                if (funDefine != null && funDefine.length() >= 4) {
                    if (funDefine.substring(3, 4).equals("1")) {
                        showPopuWin(getStringValue("CL_EGG_PhoneNeedToHorizontalScreen"), "2");
                    } else {
                        showPopuWin(getStringValue("CL_EGG_RobotNeedToUpdateToPlayGame"), "1");

                    }
                } else {
                    showPopuWin(getStringValue("CL_EGG_RobotNeedToUpdateToPlayGame"), "1");
                }
                break;
            case R.id.tv_precincts:
                if (!tvPrecincts.isSelected()) {
                    // Editing is refused in state "1", for an offline robot and during states "30"
                    // to "32"; any other state opens the clean-area row and locks map touch.
                    if (workState.equals("1")) {
                        NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_MAP_UserCanNotConfigure"));
                    } else if (workState.equals("0")) {
                        deviveError(false);
                    } else {
                        if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                            deviveError(true);
                        } else {
                            llBottom2.setVisibility(View.VISIBLE);
                            llBottom1.setVisibility(View.GONE);
                            llBottom3.setVisibility(View.GONE);
                            llBottom2.setLayoutAnimation(controller);
                            llBottom2.startLayoutAnimation();
                            llControl.setVisibility(View.GONE);
                            viewMapLaser.setTouchClose();
                        }
                    }
                }
                break;
            case R.id.tv_add_precincts:
                if (!tvAddPrecincts.isSelected()) {
                    // Switching to clean areas resets the forbidden count. The count is raised
                    // before the cap test, so an eleventh tap leaves it at 10 and adds nothing.
                    forbiddenSum = 0;
                    isStartForbidden = false;
                    isStartPrecincts = true;
                    precinctsSum++;
                    if (precinctsSum > 10) {
                        precinctsSum = 10;
                    } else {
                        // Existing overlays are collected so the new one is sized against them;
                        // overlays with empty regions are left out.
                        precinctsRegionList.clear();
                        if (viewList.size() > 0) {
                            for (PartitionView partitionView :
                                    viewList) {
                                partitionView.setSelect();
                                if (!partitionView.getEndRegion().getBounds().isEmpty()) {
                                    precinctsRegionList.add(partitionView.getEndRegion());
                                }
                            }
                        }
                        // A new overlay starts with the map's current scale and translation so it
                        // lines up with the panned and zoomed map, and it gets the rotation and
                        // sizes it needs to convert coordinates.
                        PartitionView partitionView = new PartitionView(MapLaserActivity.this);
                        partitionView.setMapDis(mapDis);
                        partitionView.setScaleX(viewMapLaser.getScale());
                        partitionView.setScaleY(viewMapLaser.getScale());
                        partitionView.setTranslationX(viewMapLaser.getDx() * viewMapLaser.getScale());
                        partitionView.setTranslationY(viewMapLaser.getDy() * viewMapLaser.getScale());
                        partitionView.setMapSize(roundNum, viewWidth, viewHeight, mapWidth, mapHeight, precinctsRegionList, viewMapLaser.getDx(), viewMapLaser.getDy());
                        viewList.add(partitionView);
                        rlView.addView(partitionView);
                    }
                }
                break;
            case R.id.tv_clean:
                // Each overlay that has coordinates becomes a MapArea whose sign is its timestamp.
                // All overlays are then removed, and the list, possibly empty, goes out as command
                // 164.
                if (!tvClean.isSelected()) {
                    isStartForbidden = false;
                    isStartPrecincts = false;
                    mapAreas.clear();
                    forbiddenSum = 0;
                    precinctsSum = 0;
                    if (viewList.size() > 0) {
                        for (int i = 0; i < viewList.size(); i++) {
                            if (viewList.get(i).getMapcoordinate() != null) {
                                MapArea mapArea = new MapArea();
                                mapArea.setArea(viewList.get(i).getMapcoordinate());
                                mapArea.setSign(viewList.get(i).getCurrentTimeMillis());
                                mapAreas.add(mapArea);
                            }
                        }
                        for (int i = 0; i < viewList.size(); i++) {
                            viewList.get(i).release();
                            rlView.removeView(viewList.get(i));
                        }
                    }
                    viewList.clear();
                    /**
                     * 清扫区
                     */
                    cleanAreaList.clear();
                    // The map view's clean areas stay empty until the next response fills them
                    // again.
                    viewMapLaser.setCleanAreaList(cleanAreaList);
                    viewMapLaser.setTouchOpen();

                    llBottom2.setVisibility(View.GONE);
                    llBottom1.setVisibility(View.VISIBLE);
                    llBottom3.setVisibility(View.GONE);
                    llBottom1.setLayoutAnimation(controllerOut);
                    llBottom1.startLayoutAnimation();
                    llControl.setVisibility(View.VISIBLE);
                    setAreaClean(mapAreas, "164");
                }
                break;
            case R.id.tv_forbidden:
                if (!tvForbidden.isSelected()) {
                    // Same state checks as for clean-area editing.
                    if (workState.equals("1")) {
                        NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_MAP_UserCanNotConfigure"));
                    } else if (workState.equals("0")) {
                        deviveError(false);
                    } else {
                        if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                            deviveError(true);
                        } else {
                            llControl.setVisibility(View.GONE);
                            llBottom2.setVisibility(View.GONE);
                            llBottom1.setVisibility(View.GONE);
                            llBottom3.setVisibility(View.VISIBLE);
                            llBottom3.setLayoutAnimation(controller);
                            llBottom3.startLayoutAnimation();

                            // Existing forbidden areas become editable overlays, one per area,
                            // each with the map's current transform applied.
                            viewMapLaser.setCloseFoebidden();
                            viewMapLaser.setTouchClose();
                            isStartPrecincts = false;
                            isStartForbidden = true;
                            if (forbiddenAreaList != null && forbiddenAreaList.size() > 0) {
                                forbiddenRegionList.clear();
                                for (int i = 0; i < forbiddenAreaList.size(); i++) {
                                    ForbiddenView forbiddenView = new ForbiddenView(this);
                                    forbiddenView.setMapDis(mapDis);
                                    forbiddenView.setMapSize(roundNum, viewWidth, viewHeight, mapWidth, mapHeight, forbiddenAreaList.get(i).getAreafloats());
                                    forbiddenView.setScaleX(viewMapLaser.getScale());
                                    forbiddenView.setScaleY(viewMapLaser.getScale());
                                    forbiddenView.setTranslationX(viewMapLaser.getDx() * viewMapLaser.getScale());
                                    forbiddenView.setTranslationY(viewMapLaser.getDy() * viewMapLaser.getScale());
                                    //只有一个禁区或最后一个禁区时不设为选中
                                    if (forbiddenAreaList.size() == 1 || i == forbiddenAreaList.size() - 1) {
                                        forbiddenView.setSelect(false);
                                    } else {
                                        forbiddenView.setSelect(true);
                                    }
                                    if (!forbiddenView.getEndRegion().getBounds().isEmpty()) {
                                        forbiddenRegionList.add(forbiddenView.getEndRegion());
                                    }
                                    rlView.addView(forbiddenView);
                                    forbiddenViews.add(forbiddenView);
                                }
                                // The count starts at the number of loaded areas, so the loaded
                                // and added forbidden areas together cannot exceed 10.
                                forbiddenSum = forbiddenAreaList.size();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_add_forbidden:
                if (!tvAddForbidden.isSelected()) {
                    precinctsSum = 0;
                    isStartPrecincts = false;
                    //第一次创建禁区，通知地图view
                    if (rlView.getChildCount() == 1 && !isStartForbidden) {
                        // Only for the first forbidden overlay, when rlView holds just its base
                        // child and no edit is open, is the map view switched to forbidden mode
                        // and its touch locked.
                        viewMapLaser.setCloseFoebidden();
                        viewMapLaser.setTouchClose();
                    }
                    isStartForbidden = true;
                    // Same cap of 10 as for clean areas; every existing overlay is marked selected
                    // before the new one is added.
                    forbiddenSum++;
                    if (forbiddenSum > 10) {
                        forbiddenSum = 10;
                    } else {
                        forbiddenRegionList.clear();
                        if (forbiddenViews.size() > 0) {
                            for (ForbiddenView forbiddenView :
                                    forbiddenViews) {
                                forbiddenView.setSelect(true);
                                if (!forbiddenView.getEndRegion().getBounds().isEmpty()) {
                                    forbiddenRegionList.add(forbiddenView.getEndRegion());
                                }
                            }
                        }
                        ForbiddenView forbiddenView = new ForbiddenView(MapLaserActivity.this);
                        forbiddenView.setMapDis(mapDis);
                        forbiddenView.setMapSize(roundNum, viewWidth, viewHeight, mapWidth, mapHeight, forbiddenRegionList, viewMapLaser.getDx(), viewMapLaser.getDy());
                        forbiddenView.setScaleX(viewMapLaser.getScale());
                        forbiddenView.setScaleY(viewMapLaser.getScale());
                        forbiddenView.setTranslationX(viewMapLaser.getDx() * viewMapLaser.getScale());
                        forbiddenView.setTranslationY(viewMapLaser.getDy() * viewMapLaser.getScale());
                        rlView.addView(forbiddenView);
                        forbiddenViews.add(forbiddenView);
                    }
                }
                break;
            case R.id.tv_save:
                if (!tvSave.isSelected()) {
                    // Saving applies only to forbidden-area editing; clean areas are sent by
                    // tv_clean, so in any other case the configure-first message is shown.
                    if (isStartForbidden) {
                        isOverlap = false;
                        if (forbiddenViews.size() > 0) {
                            for (int i = 0; i < forbiddenViews.size(); i++) {
                                // A forbidden area may not contain the robot's current position.
                                // Any overlay that does blocks the save and shows the
                                // single-button notice.
                                if (forbiddenViews.get(i).getEndRegion().contains(viewMapLaser.getRobotEndX(), viewMapLaser.getRobotEndY())) {
                                    isOverlap = true;
                                }
                            }
                        }
                        if (!isOverlap) {
                            isStartPrecincts = false;
                            isStartForbidden = false;
                            forbiddenSum = 0;
                            precinctsSum = 0;
                            mapAreas.clear();
                            if (forbiddenViews.size() > 0) {
                                for (int i = 0; i < forbiddenViews.size(); i++) {
                                    if (forbiddenViews.get(i).getMapcoordinate() != null) {
                                        MapArea mapArea = new MapArea();
                                        mapArea.setArea(forbiddenViews.get(i).getMapcoordinate());
                                        mapArea.setSign(forbiddenViews.get(i).getCurrentTimeMillis());
                                        mapAreas.add(mapArea);
                                    }
                                }
                                for (int i = 0; i < forbiddenViews.size(); i++) {
                                    forbiddenViews.get(i).release();
                                    rlView.removeView(forbiddenViews.get(i));
                                }
                            }
                            forbiddenViews.clear();
                            /**
                             *  禁区
                             */
                            forbiddenAreaList.clear();
                            viewMapLaser.setForbiddenArea(forbiddenAreaList);
                            viewMapLaser.setTouchOpen();
                            llControl.setVisibility(View.VISIBLE);
                            llBottom2.setVisibility(View.GONE);
                            llBottom1.setVisibility(View.VISIBLE);
                            llBottom3.setVisibility(View.GONE);
                            llBottom1.setLayoutAnimation(controllerOut);
                            llBottom1.startLayoutAnimation();

                            // Command 166 carries the forbidden areas; setAreaClean checks the
                            // reply.
                            setAreaClean(mapAreas, "166");
                        } else {
                            if (regionDialog == null) {
                                regionDialog = new SelectDialog(MapLaserActivity.this, 0.8f);
                            }
                            regionDialog.show();
                            regionDialog.setSinleButton(true);
                            regionDialog.setinistView(getStringValue("CL_MAP_AsForbiddenArea"));
                            regionDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(int confirmOrCancle) {
                                    switch (confirmOrCancle) {
                                        case 1:
                                            regionDialog.dismiss();
                                            break;
                                    }
                                }
                            });
                        }
                    } else {
                        NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_MAP_ConfigureFirst"));
                    }
                }
                break;
        }
    }

    /**
     * Sends a one-shot command. In states 5, 10, 6 and 12 only "100" may be sent; an offline robot
     * or states "30" to "32" get the error dialog instead. "102" also carries isStop. Replies are
     * ignored, and the displayed state changes only when a push reaches onReceive.
     */
    private void setWorkState(String WorkState) {
        if (!WorkState.equals("100") && (workState.equals("5") || workState.equals("10") || workState.equals("6") || workState.equals("12"))) {
            NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_PleaseStartTheRobot"));
        } else {
            if (workState.equals("0")) {
                deviveError(false);
            } else {
                if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                    deviveError(true);
                } else {
                    ImRequestValue value = new ImRequestValue();
                    value.setTransitCmd(WorkState);
                    if (WorkState.equals("102")) {
                        value.setIsStop("" + isStop);
                    }
                    if (controlBean == null) {
                        controlBean = new ImMessage.ControlBean();
                    }
                    controlBean.setDeviceIp(deviceIp);
                    controlBean.setDevicePort(devicePort);
                    controlBean.setAuthCode(authCode);
                    controlBean.setTargetId(deviceId);
                    IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                        @Override
                        public void onError(YRErrorCode code) {

                        }

                        @Override
                        public void onSuccess(ImMessage<ImRequestValue> imMessageImRequestValueImMessage) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Used by the repeating direction timer. In states 5, 10, 6 and 12 a message is shown, offline
     * shows the dialog and "30"-"32" the error, and then no command is sent. At one call every 2 s,
     * the message repeats for as long as the pad is held.
     */
    private void setWorkState(String WorkState, String direction) {
        if (workState.equals("5") || workState.equals("10") || workState.equals("6") || workState.equals("12")) {
            NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_PleaseStartTheRobot"));
        } else if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            // Command 108 with the held direction and, unlike the release command, no speed tag.
            ImRequestValue value = new ImRequestValue();
            value.setTransitCmd(WorkState);
            value.setDirection(direction);
            if (controlBean == null) {
                controlBean = new ImMessage.ControlBean();
            }
            controlBean.setDeviceIp(deviceIp);
            controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                @Override
                public void onError(YRErrorCode code) {

                }

                @Override
                public void onSuccess(ImMessage<ImRequestValue> imMessageImRequestValueImMessage) {

                }
            });
        }
    }

    /**
     * Sent once when a pad is released: command 108 with direction "5" and the pad's code as tag,
     * so the top pad sends direction "5" with tag "1". The same state checks as the repeating
     * overload apply, with no exemption for "100".
     */
    private void setWorkState(String WorkState, String direction, String speed) {
        if (workState.equals("5") || workState.equals("10") || workState.equals("6") || workState.equals("12")) {
            NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_PleaseStartTheRobot"));
        } else {
            if (workState.equals("0")) {
                deviveError(false);
            } else {
                if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                    deviveError(true);
                } else {
                    ImRequestValue value = new ImRequestValue();
                    value.setTransitCmd(WorkState);
                    value.setDirection(direction);
                    value.setTag(speed);
                    if (controlBean == null) {
                        controlBean = new ImMessage.ControlBean();
                    }
                    controlBean.setDeviceIp(deviceIp);
                    controlBean.setDevicePort(devicePort);
                    controlBean.setAuthCode(authCode);
                    controlBean.setTargetId(deviceId);
                    IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                        @Override
                        public void onError(YRErrorCode code) {

                        }

                        @Override
                        public void onSuccess(ImMessage<ImRequestValue> imMessageImRequestValueImMessage) {

                        }
                    });
                }
            }
        }
    }

    /**
     * One dialog instance is created and then reused. isUpgrade selects the upgrade text,
     * otherwise the offline text is shown, and the single button only dismisses.
     */
    private void deviveError(boolean isUpgrade) {
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(MapLaserActivity.this, 0.8f);
        }
        mSelectDialog.show();
        if (isUpgrade) {
            mSelectDialog.setinistView(getStringValue("CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade"));
        } else {
            mSelectDialog.setinistView(getStringValue("CL_RobotIsOffine"));
        }
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int confirmOrCancle) {
                switch (confirmOrCancle) {
                    case 1:
                        mSelectDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Nothing is sent here: the edit flags and counters are reset, every overlay is released and
     * removed, the main bottom row returns and map touch is unlocked.
     */
    private void isSaveMapData() {
        isStartPrecincts = false;
        isStartForbidden = false;
        llBottom2.setVisibility(View.GONE);
        llBottom1.setVisibility(View.VISIBLE);
        llBottom3.setVisibility(View.GONE);
        llBottom1.setLayoutAnimation(controllerOut);
        llBottom1.startLayoutAnimation();
        forbiddenSum = 0;
        precinctsSum = 0;
        if (viewList.size() > 0) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).release();
                rlView.removeView(viewList.get(i));
            }
            viewList.clear();
        }
        if (forbiddenViews.size() > 0) {
            for (int i = 0; i < forbiddenViews.size(); i++) {
                forbiddenViews.get(i).release();
                rlView.removeView(forbiddenViews.get(i));
            }
            forbiddenViews.clear();
        }
        viewMapLaser.setTouchOpen();
        llControl.setVisibility(View.VISIBLE);
    }

    /**
     * Two kinds of push are handled. cmd -2 reports the connection: seq -4 to -2 show the
     * reconnecting banner when logged in, and -1 hides it. Messages aimed at this device carry an
     * IMValue: note 102 updates battery, state, area and time, note 100 forces state "7", and note
     * 103 may relaunch the main screen. The method always returns false.
     */
    @Override
    public boolean onReceive(ImMessage<String> message) {
        if (message != null && message.getCmd() == -2) {
            switch (message.getSeq()) {
                case -4:
                case -3:
                case -2:
                    if (YouRenPreferences.getIsLoginJava(this)) {
                        rlNetworkError.setVisibility(View.VISIBLE);
                        textNetwork.setText(getStringValue("COM_ReConnectingToServer"));
                    }
                    break;
                case -1:
                    rlNetworkError.setVisibility(View.GONE);
                    break;
            }
        }
        if (message != null && message.getControl() != null && message.getControl().getTargetId() != null && message.getControl().getTargetId().equals(deviceId)) {
            // The value is a JSON string, parsed into IMValue for each message aimed at this
            // device.
            IMValue imValue = mGson.fromJson(message.getValue(), new TypeToken<IMValue>() {
            }.getType());
            if (imValue.getNoteCmd() != null && imValue.getNoteCmd().equals("102")) {
                if (imValue.getBattery() != null && !imValue.getBattery().equals("")) {
                    battery = imValue.getBattery();
                    getElectricity(battery);
                    // Result "1005" wipes the map, but it is checked only when the push also
                    // carries a battery value.
                    if (imValue.getResult() != null && imValue.getResult().equals("1005")) {
                        try {
                            setMapEmpty();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (imValue.getWorkState() != null && !imValue.getWorkState().equals("")) {
                    workState = imValue.getWorkState();
                    onWorkStateChanged(workState);
                }
                if (imValue.getClearArea() != null && !imValue.getClearArea().equals("")) {
                    tvArea.setText(imValue.getClearArea());
                }
                if (imValue.getClearTime() != null && !imValue.getClearTime().equals("")) {
                    String second = imValue.getClearTime();
                    try {
                        long secondLong = Long.parseLong(second);
                        if (tvStartTime != null) {
                            tvStartTime.setText(DateUtils.toMinute(secondLong));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (imValue.getNoteCmd() != null && imValue.getNoteCmd().equals("100")) {
                workState = "7";
                onWorkStateChanged(workState);
            }
            if (imValue.getNoteCmd() != null && imValue.getNoteCmd().equals("103")) {
                // Note 103 opens the main screen when the preference says it was destroyed, then
                // has the application close the camera screen.
                if (!ActivityUtils.isActivityDestroy(MapLaserActivity.this)) {
                    if (YouRenPreferences.getIsDestroyMain(MapLaserActivity.this)) {
                        MainActivity.launch(this);
                    }
                    DalriTroApplication.getInstance().destroyCameraActivity();
                }
            }
        }
        return false;
    }

    /**
     * 设置电量图标
     */
    private void getElectricity(String battery) {
        // Picks one of five icons in steps of 20: 0-20, 21-40, 41-60, 61-80, and everything else,
        // negatives included, gets the full icon. For example, "55" uses device_six and the text
        // reads 55%.
        if (battery != null && !battery.equals("")) {
            Drawable drawable = null;
            int blackHeight = Integer.parseInt(battery);
            if (0 <= blackHeight && blackHeight <= 20) {
                drawable = getResources().getDrawable(R.drawable.device_two);
            } else if (20 < blackHeight && blackHeight <= 40) {
                drawable = getResources().getDrawable(R.drawable.device_four);
            } else if (40 < blackHeight && blackHeight <= 60) {
                drawable = getResources().getDrawable(R.drawable.device_six);
            } else if (60 < blackHeight && blackHeight <= 80) {
                drawable = getResources().getDrawable(R.drawable.device_eight);
            } else {
                drawable = getResources().getDrawable(R.drawable.device_ten);
            }
            tvElectricity.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvElectricity.setText(battery + "%");
        }
    }

    /**
     * Maps a state code to the status text, isStart and the selected flag of each control, where
     * selected means inactive to onClick. isStart, which gates polling, becomes true only for "1",
     * "4" and "9"; "8", "100" and "30" to "32" leave it unchanged, and an unknown code changes
     * only the styling below.
     */
    private void onWorkStateChanged(String workState) {
        if (workState != null && !workState.equals("")) {
            switch (workState) {
                //故障
                case "7":
                    isStart = false;
                    tvDeviceSate.setText(getStringValue("CL_ERROR"));
                    imageControl.setSelected(false);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(false);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(false);
                    tvForbidden.setSelected(false);
                    tvAddPrecincts.setSelected(false);
                    tvClean.setSelected(false);
                    tvAddForbidden.setSelected(false);
                    tvSave.setSelected(false);
                    break;
                //工作中
                case "1":
                    isStart = true;
                    tvDeviceSate.setText(getStringValue("COM_Working"));
                    imageControl.setSelected(true);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(true);
                    tvStart.setVisibility(View.GONE);
                    tvStart.setSelected(true);
                    tv_pause.setVisibility(View.VISIBLE);
                    tv_pause.setSelected(false);
                    imageCenter.setSelected(true);
                    tvCharge.setSelected(true);
                    tvForbidden.setSelected(true);
                    tvAddPrecincts.setSelected(true);
                    tvClean.setSelected(true);
                    tvAddForbidden.setSelected(true);
                    tvSave.setSelected(true);
                    break;
                //待机
                case "2":
                    isStart = false;
                    tvDeviceSate.setText(getStringValue("COM_Standby"));
                    imageControl.setSelected(false);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(false);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(false);
                    tvForbidden.setSelected(false);
                    tvAddPrecincts.setSelected(false);
                    tvClean.setSelected(false);
                    tvAddForbidden.setSelected(false);
                    tvSave.setSelected(false);
                    break;
                //任务完成
                case "3":
                    isStart = false;
                    tvDeviceSate.setText(getStringValue("COM_Finished"));
                    imageControl.setSelected(false);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(false);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(false);
                    tvForbidden.setSelected(false);
                    tvAddPrecincts.setSelected(false);
                    tvClean.setSelected(false);
                    tvAddForbidden.setSelected(false);
                    tvSave.setSelected(false);
                    break;
                //回充
                case "4":
                case "9":
                    isStart = true;
                    tvDeviceSate.setText(getStringValue("COM_Recharging"));
                    imageControl.setSelected(true);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(true);
                    tvStart.setVisibility(View.GONE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.VISIBLE);
                    tv_pause.setSelected(false);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(true);
                    tvForbidden.setSelected(true);
                    tvAddPrecincts.setSelected(true);
                    tvClean.setSelected(true);
                    tvAddForbidden.setSelected(true);
                    tvSave.setSelected(true);
                    break;
                //充电中
                case "5":
                case "10":
                case "12":
                    isStart = false;
                    tvDeviceSate.setText(getStringValue("COM_Charging"));
                    imageControl.setSelected(true);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(false);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(true);
                    tvForbidden.setSelected(false);
                    tvAddPrecincts.setSelected(false);
                    tvClean.setSelected(false);
                    tvAddForbidden.setSelected(false);
                    tvSave.setSelected(false);
                    break;
                //电量已满
                case "6":
                    isStart = false;
                    tvDeviceSate.setText(getStringValue("COM_BatteryFull"));
                    imageControl.setSelected(true);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(false);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(true);
                    tvForbidden.setSelected(false);
                    tvAddPrecincts.setSelected(false);
                    tvClean.setSelected(false);
                    tvAddForbidden.setSelected(false);
                    tvSave.setSelected(false);
                    break;
                //低电量
                case "8":
                    tvDeviceSate.setText(getStringValue("COM_LowBattery"));
                    imageControl.setSelected(false);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(false);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(false);
                    tvForbidden.setSelected(false);
                    tvAddPrecincts.setSelected(false);
                    tvClean.setSelected(false);
                    tvAddForbidden.setSelected(false);
                    tvSave.setSelected(false);
                    break;
                //离线
                case "0":
                    isStart = false;
                    tvDeviceSate.setText(getStringValue("COM_Offline"));
                    imageControl.setSelected(true);
                    image_camera.setSelected(true);
                    tvPrecincts.setSelected(true);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(true);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(true);
                    tvForbidden.setSelected(true);
                    tvAddPrecincts.setSelected(true);
                    tvClean.setSelected(true);
                    tvAddForbidden.setSelected(true);
                    tvSave.setSelected(true);
                    break;
                case "100":
                    tvDeviceSate.setText(getStringValue("MA_line"));
                    imageControl.setSelected(false);
                    image_camera.setSelected(false);
                    tvPrecincts.setSelected(false);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(false);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(false);
                    tvForbidden.setSelected(false);
                    tvAddPrecincts.setSelected(false);
                    tvClean.setSelected(false);
                    tvAddForbidden.setSelected(false);
                    tvSave.setSelected(false);
                    break;
                //固件升级中
                case "30":
                case "31":
                case "32":
                    tvDeviceSate.setText(getStringValue("MA_Updating"));
                    imageControl.setSelected(true);
                    image_camera.setSelected(true);
                    tvPrecincts.setSelected(true);
                    tvStart.setVisibility(View.VISIBLE);
                    tvStart.setSelected(true);
                    tv_pause.setVisibility(View.GONE);
                    imageCenter.setSelected(false);
                    tvCharge.setSelected(true);
                    tvForbidden.setSelected(true);
                    tvAddPrecincts.setSelected(true);
                    tvClean.setSelected(true);
                    tvAddForbidden.setSelected(true);
                    tvSave.setSelected(true);
                    break;
                default:
                    break;
            }
            // Offline hides the battery and marks the status text selected; any other state shows
            // the battery if it is supported and uses the theme color.
            if (workState.equals("0")) {
                tvElectricity.setVisibility(View.GONE);
                if (tvDeviceSate != null) {
                    if ("30".equals("32")) {
                        tvDeviceSate.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvDeviceSate.setTextColor(getResources().getColor(R.color.black));
                    }
                    tvDeviceSate.setSelected(true);
                }
            } else {
                if (isSuportBattery) {
                    tvElectricity.setVisibility(View.VISIBLE);
                }
                if (tvDeviceSate != null) {
                    tvDeviceSate.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvDeviceSate.setSelected(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen resets the draw flags: the first response after resuming redraws
        // the whole track instead of animating it, and the pollers are not held back by a drawing
        // cut off in the background.
        isActivityPause = false;
        isFirst = true;
        isEnd = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pollers keep running but skip their work while isActivityPause is set.
        isActivityPause = true;
    }

    @Override
    public void onDestroy() {
        // The flags go down first so that a poll already running sees isStart false. Then
        // executors, subscriptions, dialogs, the bitmap, the receiver and the overlays are
        // released, with super.onDestroy last.
        isStart = false;
        isActivityPause = true;
        isDestroy = true;
        viewMapLaser.release();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
            executorService = null;
        }
        if (executorServiceLAN != null && !executorServiceLAN.isShutdown()) {
            executorServiceLAN.shutdownNow();
            executorServiceLAN = null;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mDisposableRefresh != null) {
            mDisposableRefresh.dispose();
            mDisposableRefresh = null;
        }
        if (disposableLAN != null) {
            disposableLAN.dispose();
            disposableLAN = null;
        }
        if (threadExecutor != null && !threadExecutor.isShutdown()) {
            threadExecutor.shutdownNow();
            threadExecutor = null;
        }
        if (disposableForbidden != null) {
            disposableForbidden.dispose();
        }
        if (disposablePartition != null) {
            disposablePartition.dispose();
        }
        if (disposableSelectForbidden != null) {
            disposableSelectForbidden.dispose();
        }
        if (disposableSelectPartition != null) {
            disposableSelectPartition.dispose();
        }
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.cancel();
            loadDialog = null;
        }
        // Recycled after the parse executor has been shut down above, so no queued parse starts on
        // this bitmap afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // 取消监听所有消息
        IMSocket.removeNoticeLing(this);
        unregisterReceiver(networkChangeReceiver);
        if (mNetworkToastDisposable != null) {
            mNetworkToastDisposable.dispose();
        }
        if (viewList.size() > 0) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).release();
            }
            viewList.clear();
            viewList = null;
        }
        if (forbiddenViews.size() > 0) {
            for (int i = 0; i < forbiddenViews.size(); i++) {
                forbiddenViews.get(i).release();
            }
            forbiddenViews.clear();
            forbiddenViews = null;
        }
        if (mSelectDialog != null) {
            if (mSelectDialog.isShowing()) {
                mSelectDialog.dismiss();
            }
            mSelectDialog.cancel();
            mSelectDialog = null;
        }
        if (pathTrack != null) {
            pathTrack.reset();
        }
        if (pathAnimation != null) {
            pathAnimation.reset();
        }
        if (mUpdateDialog != null) {
            if (mUpdateDialog.isShowing()) {
                mUpdateDialog.dismiss();
                mUpdateDialog.cancel();
            }
        }
        if (mRunTimeDialog != null) {
            if (mRunTimeDialog.isShowing()) {
                mRunTimeDialog.dismiss();
            }
            mRunTimeDialog.cancel();
            mRunTimeDialog = null;
        }

        if (regionDialog != null) {
            if (regionDialog.isShowing()) {
                regionDialog.dismiss();
            }
            regionDialog.cancel();
            regionDialog = null;
        }
        // Stops a pad timer that is still running if the screen closes while a pad is held.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it first drops an open area edit, then hides a visible control
        // pad, and only then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isStartPrecincts && !isStartForbidden) {
                if (rlControlBottom != null) {
                    if (rlControlBottom.getVisibility() == View.VISIBLE) {
                        rlControlBottom.setVisibility(View.GONE);
                        rlControlBottom.setLayoutAnimation(controllerOut);
                        rlControlBottom.startLayoutAnimation();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                isSaveMapData();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Two sources drive the banner: an RxBus flag that shows the "not stable" text while true, and
     * the connectivity receiver that shows the "no internet" text when it reports 1. Either source
     * hides the banner on its other value. The receiver is unregistered in onDestroy.
     */
    private void initNetWork() {
        mNetworkToastDisposable = RxBus.get().toFlowableHeadOverTime().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    rlNetworkError.setVisibility(View.VISIBLE);
                    textNetwork.setText(getStringValue("COM_NetworkIsNotStable"));
                } else {
                    rlNetworkError.setVisibility(View.GONE);
                }
            }
        });
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkStatusReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
        networkChangeReceiver.setOnNetworkListener(new NetworkStatusReceiver.onNetWorkListener() {
            @Override
            public void onNetwork(int isNetWork) {
                if (isNetWork == 1) {
                    rlNetworkError.setVisibility(View.VISIBLE);
                    textNetwork.setText(getStringValue("COM_NoInternetDetected"));
                } else {
                    rlNetworkError.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 字节转int
     *
     * @param bt     字节
     * @param count  字节数
     * @param length 偏移量
     * @return int
     */
    private int __toIntBig(byte[] bt, int count, int length) {
        // Reads a two-byte value, low byte first, starting at offset length; count sets how many
        // bytes are copied, but only the first two are used. Any range error, including a count
        // below 2, returns -100000, which the callers test for. For example, 0x2C, 0x01 give 300.
        try {
            int first = 0;
            byte[] bytes = new byte[count];
            System.arraycopy(bt, length, bytes, 0, bytes.length);
            first += (bytes[0] & 0xff) + (((0xff) & bytes[1]) << 8);
            return first;
        } catch (Exception e) {
            return -100000;
        }
    }

    /**
     * 删除前 length 个元素
     *
     * @param array  byte数组
     * @param length 偏移量
     * @return byte数组
     */
    private byte[] __bytesDelete(byte[] array, int length) {
        // Returns a copy without the first length bytes; a length larger than the array throws.
        byte[] newArray = new byte[array.length - length];
        System.arraycopy(array, length, newArray, 0, newArray.length);
        return newArray;
    }

    /**
     * 解码
     *
     * @param bt         字节
     * @param compresTag 长度
     * @return 数组
     */
    private byte[] __uncompress(byte[] bt, int compresTag) {
        // Run-length decoding over the first compresTag bytes. A byte with both top bits set adds
        // its low six bits to a repeat count (count × 64 + bits), and the next plain byte is
        // written that many times. For example, 0xC2 then 0x41 writes 0x41 twice, and 0xC1, 0xC0
        // make a count of 64.
        int j = 0;
        int tag = 0;
        // Output is a fixed 2500-byte array: unused tail bytes stay 0, and output past 2500 bytes
        // throws ArrayIndexOutOfBoundsException.
        byte[] byte_cell = new byte[2500];
        for (int i = 0; i < compresTag; i++) {
            if ((bt[i] & 0xC0) == 0xC0) {
                tag = (tag << 6) + (bt[i] & 0x3F);
            } else if (tag != 0) {
                for (int x = 0; x < tag; x++) {
                    byte_cell[j++] = bt[i];
                }
                tag = 0;
            } else {
                byte_cell[j++] = bt[i];
            }
        }
        return byte_cell;
    }

    /**
     * 数组转 路径数据
     *
     * @param bytes      路径数据
     * @param inteLength 每个点的字节数
     * @return List<MapPoint> 轨迹列表
     */
    private ArrayList<MapPoint> analysis_bytes(byte[] bytes, int inteLength) {
        // Walks the payload in steps of inteLength and reads x and y from the two halves of each
        // step with __toIntBig, so only the first two bytes of each half count. Each point extends
        // pathTrack in pixels (map units × mapWidth), and after the first full draw it also
        // extends pathAnimation. With a stride of 4, the bytes 2C 01 F4 01 give point 300,500; a
        // trailing partial point is ignored and an unreadable one ends the list.
        ArrayList<MapPoint> mapPointList = new ArrayList<>();
        for (int i = 0; i <= bytes.length - inteLength; i += inteLength) {
            int mapPointX = __toIntBig(bytes, inteLength / 2, i);
            int mapPointY = __toIntBig(bytes, inteLength / 2, i + inteLength / 2);
            if (mapPointX == -100000 || mapPointY == -100000) {
                break;
            }
            //绘路径数据
            if (pathTrack.isEmpty()) {
                // An empty path needs a moveTo before any lineTo, so the first point gets a moveTo
                // followed by a lineTo to the same spot.
                pathTrack.moveTo(mapPointX * mapWidth, mapPointY * mapHeight);
            }
            pathTrack.lineTo(mapPointX * mapWidth, mapPointY * mapHeight);
            //非首次加载时记录动画路径
            if (!isFirst) {
                //只有第一次添加起点数据
                if (pathAnimation.isEmpty()) {
                    // The segment starts at the previous payload's last point, so the animation
                    // continues where the drawn track ended; the first new point is added twice.
                    pathAnimation.moveTo(lastX * mapWidth, lastY * mapHeight);
                    pathAnimation.lineTo(mapPointX * mapWidth, mapPointY * mapHeight);
                }
                pathAnimation.lineTo(mapPointX * mapWidth, mapPointY * mapHeight);
                // The bounds use raw map units and only widen; nothing in this class resets them.
                if (mapPointX > view_max_x) {
                    view_max_x = mapPointX;
                }
                if (mapPointX < view_min_x) {
                    view_min_x = mapPointX;
                }
                if (mapPointY > view_max_y) {
                    view_max_y = mapPointY;
                }
                if (mapPointY < view_min_y) {
                    view_min_y = mapPointY;
                }
            }
            // Kept in map units, both as the start of the next segment and for full redraws.
            lastX = mapPointX;
            lastY = mapPointY;
            MapPoint mapPoint = new MapPoint(mapPointX, mapPointY, 9);
            mapPointList.add(mapPoint);
        }
        return mapPointList;
    }

    @Override
    @OnTouch({R.id.view_top, R.id.view_left, R.id.view_right, R.id.view_bottom})
    public boolean onTouch(View v, MotionEvent event) {
        // All four pads work the same way. A press vibrates, lights the pad and starts the
        // repeating direction command; release or cancel dims the pad, sends command 108 with
        // direction "5" and the pad's code as tag, and stops the timer. The codes are top 1,
        // bottom 2, left 3, right 4.
        switch (v.getId()) {
            case R.id.view_top:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Vibrate();//添加短震动
                        viewTop.getBackground().setAlpha(255);
                        startInstruction("1");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewTop.getBackground().setAlpha(0);
                        setWorkState("108", "5", "1");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewLeft.getBackground().setAlpha(255);
                        startInstruction("3");
                        Vibrate();//添加短震动
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopTimer();
                        viewLeft.getBackground().setAlpha(0);
                        setWorkState("108", "5", "3");
                        break;
                }
                break;
            case R.id.view_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Vibrate();//添加短震动
                        viewRight.getBackground().setAlpha(255);
                        startInstruction("4");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewRight.getBackground().setAlpha(0);
                        setWorkState("108", "5", "4");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_bottom:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Vibrate();//添加短震动
                        viewBottom.getBackground().setAlpha(255);
                        startInstruction("2");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewBottom.getBackground().setAlpha(0);
                        setWorkState("108", "5", "2");
                        stopTimer();
                        break;
                }
                break;
        }
        // Returning true consumes the touch, which Android requires in order to keep sending the
        // later move and up events to this listener.
        return true;
    }

    /**
     * 添加短震动
     */
    private void Vibrate() {
        // Short 100 ms pulse on each pad press.
        Vibrator vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    /**
     * Sends a complete area list: command 164 fills cleanArea and any other code fills
     * forbiddenArea, and device IP and port are added only when known. On success, a 166 reply
     * with a non-empty result other than "0" shows the overlap message, and every success calls
     * getIncrementMap so the map view gets the robot's latest area lists.
     */
    private void setAreaClean(List<MapArea> mapArea, final String transitCmd) {
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd(transitCmd);
        if (transitCmd.equals("164")) {
            value.setCleanArea(mapArea);
        } else {
            value.setForbiddenArea(mapArea);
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
        IMSocket.addSendQueue(value, control, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onError(YRErrorCode code) {
                NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("COM_OperateFailed"));
            }

            @Override
            public void onSuccess(ImMessage<ImRequestValue> imMessageImRequestValueImMessage) {

                if (transitCmd.equals("166")) {

                    if (imMessageImRequestValueImMessage.getResult() != null && !imMessageImRequestValueImMessage.getResult().equals("0") && !imMessageImRequestValueImMessage.getResult().equals("")) {
                        NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_MAP_AsForbiddenArea"));
                    }
                }
                getIncrementMap();
            }
        });
    }

    /**
     * Writes the low length bytes of value, most significant first, which is the opposite order to
     * __toIntBig's reading. For example, 528 with length 2 gives 0x02, 0x10.
     */
    private byte[] intToByteArrayLittle(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (value >>> ((bytes.length - 1 - i) * 8) & 0xFF);
        }
        return bytes;
    }

    /**
     * The dialog object is reused, but its layout is inflated fresh on each call and stretched to
     * the screen width at the bottom. Stop sends 102 with isStop 1, pause sends 102 with isStop 0,
     * and cancel only closes.
     */
    private void showPauseDialog() {
        if (mPauseDialog == null) {
            mPauseDialog = new Dialog(this, R.style.BottomDialog);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_map_pause, null);
        tv_clean_end = (TextView) view.findViewById(R.id.tv_clean_end);
        tv_clean_pause = (TextView) view.findViewById(R.id.tv_clean_pause);
        tv_cancel_clean = (TextView) view.findViewById(R.id.tv_cancel_clean);

        tv_clean_end.setText(getStringValue("CL_MAP_StopCleaning"));
        tv_clean_pause.setText(getStringValue("CL_MAP_SuspendCleaning"));
        tv_cancel_clean.setText(getStringValue("COM_Cancel"));

        mPauseDialog.setContentView(view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        mPauseDialog.setCanceledOnTouchOutside(true);
        mPauseDialog.getWindow().setGravity(Gravity.BOTTOM);
        mPauseDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        tv_clean_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStop = 1;
                setWorkState("102");
                mPauseDialog.dismiss();
            }
        });
        tv_clean_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStop = 0;
                setWorkState("102");
                mPauseDialog.dismiss();
            }
        });
        tv_cancel_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPauseDialog.dismiss();
            }
        });
        mPauseDialog.show();
    }

    /**
     * 根据设备id获取设备信息
     */
    private void getRobotInfo() {
        // Fetches the robot again before a camera screen opens, with a 10 s timeout and a loading
        // dialog from subscription until completion or error; the camera button is enabled again
        // in both cases.
        DeviceConnectApi.getInstans()
                .getRobotInfo(deviceId)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<RobotInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDialog = new LoadDialog(MapLaserActivity.this);
                        loadDialog.show();
                    }

                    @Override
                    public void onNext(HttpResult<RobotInfo> robotInfoHttpResult) {
                        // Code "1002" sends the app back to its launch screen: the current-robot
                        // event is posted, non-main activities are closed, the launcher intent
                        // starts with CLEAR_TOP and the main tab is reset, and then this screen
                        // finishes.
                        if (robotInfoHttpResult.getCode() != null && robotInfoHttpResult.getCode().equals("1002")) {
                            RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                            DalriTroApplication.getInstance().destroyNoMainActivity();
                            Intent restartApp = getBaseContext().getPackageManager()
                                    .getLaunchIntentForPackage(getPackageName());
                            restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(restartApp);
                            RxBus.get().post("switch_main_tab", "0");
                            finish();
                        } else if (robotInfoHttpResult.isResultOk() && robotInfoHttpResult.getData() != null) {
                            robotInfo = robotInfoHttpResult.getData();
                            if (!image_camera.isSelected()) {
                                if (robotInfo.getRobot().getModules().getCamera() != null && !robotInfo.getRobot().getModules().getCamera().equals("CA_NULL")) {
                                    // The camera type picks the screen: "CA_HI3518_N", or
                                    // "CA_HI3518_P" below API 21, goes to CameraActivity;
                                    // "CA_R16_P" below API 21 only shows a support message; every
                                    // other camera, including "CA_HI3518_P" on API 21 and later,
                                    // goes to MyControlActivity. A missing or "CA_NULL" camera
                                    // does nothing.
                                    if (robotInfo.getRobot().getModules().getCamera().equals("CA_HI3518_N") || (robotInfo.getRobot().getModules().getCamera().equals("CA_HI3518_P") && Build.VERSION.SDK_INT < 21)) {
                                        isPi = false;
                                        requestPermission();
                                    } else if (robotInfo.getRobot().getModules().getCamera().equals("CA_R16_P") && Build.VERSION.SDK_INT < 21) {
                                        isPi = true;
                                        NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("CL_CMA_CameraSupport5"));
                                    } else {
                                        isPi = true;
                                        requestPermission();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        image_camera.setEnabled(true);
                        NotificationsUtil.newShow(MapLaserActivity.this, getStringValue("COM_NetworkTimedOut"));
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
     * 检查权限
     */
    private void requestPermission() {
        // From API 23, all eight permissions must be granted before the camera screen opens and
        // this screen finishes. A permanent denial sends the user to the settings dialog;
        // otherwise the system prompt runs and its result comes back through
        // onRequestPermissionsResult. Older versions open the camera screen directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (isPi) {
                    MyControlActivity.launch(this, deviceId, robotInfo, tvArea.getText(), tvStartTime.getText());
                } else {
                    CameraActivity.launch(this, deviceId, robotInfo, tvArea.getText(), tvStartTime.getText());
                }
                finish();
            } else {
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
            if (isPi) {
                MyControlActivity.launch(this, deviceId, robotInfo, tvArea.getText(), tvStartTime.getText());
            } else {
                CameraActivity.launch(this, deviceId, robotInfo, tvArea.getText(), tvStartTime.getText());
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Opens whichever camera screen isPi selected in getRobotInfo and closes this one.
        if (isPi) {
            MyControlActivity.launch(this, deviceId, robotInfo, tvArea.getText(), tvStartTime.getText());
        } else {
            CameraActivity.launch(this, deviceId, robotInfo, tvArea.getText(), tvStartTime.getText());
        }
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads anywhere, to the app settings dialog; a plain denial
        // leaves the user on this screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * 更新dialog
     *
     * @param robotInfor
     */
    public void updateModeldialog(RobotInfo robotInfor) {
        // Offers the firmware update once per firmware version. The prompt requires a robot that
        // is not shared, an update flag of "1", and a stored version that is not null and differs
        // from the current one. Both buttons store the current version so it is not offered again;
        // confirm opens UpdateVersionActivity and tells it whether the state is 5, 10, 6 or 12.
        if (!isShare) {
            String firmwareUpdate = YouRenPreferences.getFirmwareUpdate(this, deviceId);
            if (robotInfor.getUpdate() != null && robotInfor.getUpdate().getIsNeedUpdate() != null && robotInfor.getUpdate().getIsNeedUpdate().equals("1")) {
                if (firmwareUpdate != null && robotInfor.getFirmwareVer() != null && !firmwareUpdate.equals(robotInfor.getFirmwareVer())) {
                    if (mUpdateDialog == null) {
                        mUpdateDialog = new SelectDialog(this, 0.8f);
                    }
                    mUpdateDialog.show();
                    mUpdateDialog.setinistView(getStringValue("COM_RobotNeedsToBeUpgraded"));
                    mUpdateDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(int confirmOrCancle) {
                            switch (confirmOrCancle) {
                                case 0:
                                    mUpdateDialog.dismiss();
                                    YouRenPreferences.setFirmwareUpdate(MapLaserActivity.this, deviceId, robotInfor.getFirmwareVer());
                                    break;
                                case 1:
                                    YouRenPreferences.setFirmwareUpdate(MapLaserActivity.this, deviceId, robotInfor.getFirmwareVer());
                                    String funDefine = "";
                                    if (robotInfor.getFunDefine() != null) {
                                        funDefine = robotInfor.getFunDefine();
                                    }
                                    boolean isOpen = workState.equals("5") || workState.equals("10") || workState.equals("6") || workState.equals("12");
                                    UpdateVersionActivity.launch(MapLaserActivity.this, deviceId, robotInfor.getRobot().getRobotId(), robotInfor.getDeviceType(), authCode, isOpen, funDefine);
                                    mUpdateDialog.dismiss();
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 开始发送移动指令
     *
     * @param direction
     */
    public void startInstruction(final String direction) {
        // An existing timer and task are reused, so the direction captured first stays in effect
        // until stopTimer clears them. The task fires at once and then every 2000 ms, posting the
        // command to the main thread.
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
                            setWorkState("108", direction);
                        }
                    });
                }
            };
        }
        // Scheduling a task that is already scheduled makes Timer throw IllegalStateException,
        // which is caught here when a second pad is pressed before the first is released.
        try {
            timer.schedule(task, 0, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both are set to null because a cancelled Timer or TimerTask cannot be scheduled again; the
     * next press builds new ones.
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

    /**
     * A single non-cancelable dialog is reused and is never shown after destruction. Type "2"
     * shows No/Yes and on confirm loads the game list, opening EggLogoActivity with true only when
     * the list is non-empty; type "1" shows Cancel/Confirm and on confirm opens
     * UpdateVersionActivity with an empty funDefine.
     */
    public void showPopuWin(String name, final String type) {
        if (!isDestroy) {
            if (mRunTimeDialog == null) {
                mRunTimeDialog = new SelectDialog(MapLaserActivity.this, 0.8f);
            }
            mRunTimeDialog.show();
            mRunTimeDialog.setinistView(name);
            mRunTimeDialog.setCancelable(false);
            if (type.equals("2")) {
                mRunTimeDialog.setDissViewText(LanguageParserTool.getInstance().getStringValue("COM_No"));
                mRunTimeDialog.setRightViewText(LanguageParserTool.getInstance().getStringValue("COM_Yes"));
            } else {
                mRunTimeDialog.setDissViewText(LanguageParserTool.getInstance().getStringValue("COM_Cancel"));
                mRunTimeDialog.setRightViewText(LanguageParserTool.getInstance().getStringValue("COM_Confirm"));
            }
            mRunTimeDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int confirmOrCancle) {
                    switch (confirmOrCancle) {
                        case 0:
                            mRunTimeDialog.dismiss();
                            break;
                        case 1:
                            if (type.equals("1")) {
                                boolean isOpen = workState.equals("5") || workState.equals("10") || workState.equals("6") || workState.equals("12");
                                UpdateVersionActivity.launch(MapLaserActivity.this, deviceId, robotInfo.getRobot().getRobotId(), robotInfo.getDeviceType(), authCode, isOpen,"");
                            } else if (type.equals("2")) {
                                LoginApi.getMyActionGameList(new YRResultCallback<List<ActionGameInfo>>() {
                                    @Override
                                    public void onSuccess(ResultCall<List<ActionGameInfo>> resultCall) {
                                        if (resultCall.getData() == null || resultCall.getData().isEmpty()) {
                                            EggLogoActivity.launch(MapLaserActivity.this, false);
                                        } else {
                                            EggLogoActivity.launch(MapLaserActivity.this, true);
                                        }
                                    }

                                    @Override
                                    public void onError(YRErrorCode errorCode) {
                                        EggLogoActivity.launch(MapLaserActivity.this, false);
                                    }
                                });
                            }
                            mRunTimeDialog.dismiss();
                            break;
                    }
                }
            });
        }
    }

}
