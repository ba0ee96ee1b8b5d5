/*
 * Shows a robot's panoramic camera feed and drives the robot from the same screen. An IOTCamera
 * session on channel 0 delivers frames through receiveFrameRealData to onRawFrame, which passes
 * them to PiPanoSDK once its preview is ready. Every session, channel and IO-control callback
 * becomes a Message for iotcameraHandler, which runs on the main looper and owns the reconnect,
 * loading-overlay and resolution-change logic. A TcpServer thread relays bytes between a local
 * port given to PiPanoSDK and the camera's IO-control channel; camera answers flow back to the
 * relay client through PiSDKDecrypt. Robot commands such as start, pause, recharge, jog, fan,
 * water and clean mode go out through IMSocket.addSendQueue, each gated on the string workState,
 * which broadcasts and server queries keep current, while the shared flags isSuccess,
 * isStartPreview, isCloseGif and count decide which controls are enabled and when the loading
 * animation shows.
 */
package com.dalritro.blap.module.devicecontrol.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.ImMapBean;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.devicecontrol.activity.MyControlActivity;
import com.dalritro.blap.module.devicecontrol.adapter.ClearDialogAdapter;
import com.dalritro.blap.module.devicecontrol.bean.CameraStateBean;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.activity.OptionOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.laser.activity.OptionsActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.sign.DES3edeHelper;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.p2pcamera.IOTCamera;
import com.dalritro.blap.ui.VoiceLineView;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.dalritro.blap.widget.IOnFocusListenable;
import com.dalritro.blap.widget.Shotter;
import com.pi.pipanosdk.PiPanoSDK;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own listener for several sources. View.OnClickListener serves views inflated
 * into dialogs, while ButterKnife routes the bound layout's clicks to onclick. The PiPanoSDK
 * interfaces report SDK readiness, preview readiness and the check result. IRegisterIOTCListener
 * receives camera callbacks. IOnFocusListenable lets the host activity pass window focus changes
 * through to the SDK.
 */
public class PiPanoFragment extends Fragment implements View.OnClickListener, IOnFocusListenable,
        PiPanoSDK.OnCheckICListener, PiPanoSDK.OnPreviewIsReadyListener, PiPanoSDK.OnSDKIsReadyListener, IRegisterIOTCListener {
    @BindView(R.id.rl_camera)
    RelativeLayout rlCamera;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_charge_max)
    TextView tvChargeMax;
    @BindView(R.id.iv_red_back)
    ImageView ivRedBack;
    @BindView(R.id.iv_red_back_max)
    ImageView ivRedBackMax;
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;
    @BindView(R.id.tv_electricity_max)
    TextView tvElectricityMax;
    @BindView(R.id.tv_clean_the_area)
    TextView tvCleanTheArea;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_content)
    LinearLayout rlContent;
    @BindView(R.id.image_sound_size)
    ImageView imageSoundSize;
    @BindView(R.id.image_sound)
    TextView imageSound;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.image_cut)
    TextView imageCut;
    @BindView(R.id.image_to_max)
    ImageView imageToMax;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.rl_show)
    LinearLayout rlShow;
    @BindView(R.id.rl_bar_max)
    RelativeLayout rlBarMax;
    @BindView(R.id.image_sound_max)
    ImageView imageSoundMax;
    @BindView(R.id.tv_operation_max)
    TextView tvOperationMax;
    @BindView(R.id.tv_camera_max)
    TextView tvCameraMax;
    @BindView(R.id.image_cut_max)
    ImageView imageCutMax;
    @BindView(R.id.image_to_min)
    ImageView imageToMin;
    @BindView(R.id.image_sound_size_max)
    ImageView imageSoundSizeMax;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.rl_control_bottom)
    RelativeLayout rlControlBottom;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.image_delet)
    ImageView mImageDelet;
    @BindView(R.id.rl_network_error)
    RelativeLayout mRlNetworkError;
    @BindView(R.id.image_center)
    ImageView imageCenter;
    @BindView(R.id.image_center_transparent)
    ImageView imageCenterTransparent;
    @BindView(R.id.voicLine)
    VoiceLineView voiceLineView;
    @BindView(R.id.rl_record_logo)
    RelativeLayout rlRecordLogo;
    @BindView(R.id.rl_image_control_transparent)
    RelativeLayout rlImageControlTransparent;
    @BindView(R.id.rl_image_control_transparent_in)
    RelativeLayout rlImageControlTransparentIn;
    @BindView(R.id.view_top_transparent)
    ImageView viewTopTransparent;
    @BindView(R.id.view_bottom_transparent)
    ImageView viewBottomTransparent;
    @BindView(R.id.view_left_transparent)
    ImageView viewLeftTransparent;
    @BindView(R.id.view_right_transparent)
    ImageView viewRightTransparent;
    @BindView(R.id.view_top)
    ImageView viewTop;
    @BindView(R.id.view_bottom)
    ImageView viewBottom;
    @BindView(R.id.view_left)
    ImageView viewLeft;
    @BindView(R.id.view_right)
    ImageView viewRight;
    @BindView(R.id.text_network)
    TextView textNetwork;
    @BindView(R.id.image_control)
    ImageView imageControl;
    @BindView(R.id.image_map)
    ImageView imageMap;
    @BindView(R.id.image_more)
    ImageView imageMore;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.image_content_delete)
    ImageView imageContentDelete;
    @BindView(R.id.ll_function_select)
    LinearLayout llFunctionSelect;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_max)
    TextView tvTitleMax;
    @BindView(R.id.tv_definition_max)
    TextView tvDefinitionMax;
    /**
     * Layout handed to the PiPanoSDK constructor together with the activity and the SDK-ready
     * listener.
     */
    @BindView(R.id.layout_pi)
    LinearLayout videoview;
    /**
     * Show-mode names indexed by mode_index and passed to setShowMode. Labels pair with indices as
     * 0 CL_CMA_Cylinder, 1 CL_CMA_Original, 2 CL_CMA_Flat, 3 CL_CMA_Cylindrical and 4 CL_CMA_VR.
     * Any change to this order must be mirrored in onPreviewIsReady, setCameraMini,
     * showPiModelDialog and the tv_item_* cases of onClick, which all hard-code the same indices.
     */
    private static String modes[] = {"EPM_HALFSPHEREUP", "EPM_RAW", "EPM_RAWPOLARPLANE", "EPM_CYLINDERPOLAR", "EPM_HALFSPHEREUPVR"};
    /**
     * Current show mode, 0 to 4. It is restored from the saved camera state when the saved device
     * id matches, saved again on most mode changes, reset to 0 by setCameraMini when it is 4, and
     * reset to 0 by onPreviewIsReady when it is above 4.
     */
    public int mode_index = 0;
    /**
     * Cool-down flag for the talk button: set on release and cleared 1000 ms later by a delayed
     * runnable. While it is set, a new press does not start another talk session.
     */
    private boolean isdown;
    /**
     * Becomes true in onPreviewIsReady and false on view destruction or a camera-close broadcast;
     * most camera actions check it before doing anything. Being a Boolean object, it is also the
     * lock taken in onRawFrame.
     */
    private Boolean isStartPreview = false;
    /**
     * Whether the robot counts as running; getWorkState sets it true for work states "1" and "4"
     * only. The start/pause button and the remote's enter key send "102" when it is true and "100"
     * when it is false.
     */
    private boolean isStart;
    private TextView tvCancel;
    private TextView tvWater;
    private TextView tvFan;
    private TextView tvModel;
    private LinearLayoutManager mLayoutManager;
    /**
     * Base port for the local relay. Each TcpServer increments it before binding, so consecutive
     * relays use different ports. Being static, the count carries over between fragment instances;
     * the first relay after the class loads binds 20326.
     */
    public static int PORT = 20325;
    /**
     * Relay sockets and streams owned by the latest TcpServer. om is also written by PiSDKDecrypt
     * with camera answers, and all four are closed in onDestroyView.
     */
    private ServerSocket serverSocket = null;
    private Socket client;
    private InputStream im = null;
    private OutputStream om = null;
    private PiPanoSDK mPiPanoSDK = null;
    private IOTCamera mCamera = null;
    private boolean nowIsAudioTrack;
    private TextView tvSD;
    private TextView tvHD;
    private TextView tvOriginal;
    private TextView tvPlane;
    private TextView tvCylinder;
    private TextView tvImmerse;
    private TextView tvVr;
    /**
     * IO-control type carrying camera data meant for the relay. receiveIOCtrlData forwards it and
     * iotcameraHandler passes its payload to PiSDKDecrypt.
     */
    private final int PI_SOFT_VR_ENCRYPT_RESP = 24656;// 加密后的设备发回的数据
    /**
     * IO-control type under which TcpServer sends whatever it reads from the relay client to the
     * camera, packed by parseContent.
     */
    private final int PI_SOFT_VR_ENCRYPT_REQ = 24649;// 向设备发送加密后的APP数据
    /**
     * One dialog instance is reused for the clean-mode, fan, water, definition and show-mode
     * pickers. Each show method swaps in new content with setContentView, so only one picker can
     * be open at a time and setCenterDialogDismiss closes whichever it is.
     */
    private Dialog mCenterDialog;
    private ImageView imageCloseWind;
    private ImageView imageWaterClose;
    private ClearDialogAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SelectDialog mSelectDialog;
    private String selectItem;
    /**
     * Clean-mode items shared with MyControlActivity. The adapter's click listener maps each
     * item's clear sign to a mode number sent with command "106".
     */
    private List<ClearDialogBean> beanList;
    private TextView tvWaterHigh, tvWaterNormal, tvWaterLow;
    /**
     * True while the camera channel is considered connected. It is set by handler codes 2 and 801
     * and by the resolution-change fallback, and cleared by failure codes 1, 3, 4, 5, 6, 8 and 10
     * and by the camera-close broadcast.
     */
    private boolean isSuccess;
    private TextView tvStrong, tvNormal, tvCloseWind;
    private Thread thread;
    /**
     * Read in a loop by recordRunnable on its own thread, hence volatile. Clearing it ends the
     * volume-meter loop within about 100 ms, the loop's sleep time.
     */
    private volatile boolean isAlive;
    /**
     * Inverted audio flag: true means the camera audio is not being listened to. setSound and
     * cameraStartShow keep it opposite to nowIsAudioTrack while the channel is connected, and it
     * selects between the muted and unmuted speaker icons.
     */
    private boolean isPlaySound = true;
    /**
     * Jog repeat timer and its task, created by startInstruction and cancelled and nulled by
     * stopTimer. A cancelled Timer cannot be scheduled again, so both are rebuilt for each press.
     */
    private TimerTask task;
    private Timer timer;
    private CleanBroadCast cleanBroadCast;
    private CameraCloseBroadCast cameraCloseBroadCast;
    private RobotInfo robotInfo;
    /**
     * Time of the last remote-control key event of any kind. Direction presses within 200 ms of it
     * are ignored.
     */
    private long mSendTime = 0;
    /**
     * When true, no new TcpServer starts and a running relay loop exits after its next read. It is
     * set by onDestroyView and by a successful check in onCheckIC, and cleared by a failed check.
     */
    private boolean mIsServiceDestroyed;
    private boolean isShowBattery;
    /**
     * Camera UID used to connect and reconnect. It stays null when robotInfo has no device id, and
     * the reconnect codes then skip reconnecting.
     */
    private String newCameraUid;
    private String battery;
    /**
     * Robot work state as a string code. "0" is offline, "30" to "32" block commands with the
     * firmware-upgrade message, and "5", "6", "10" and "12" block movement commands with a
     * start-the-robot prompt.
     */
    private String workState = "0";
    private MyControlActivity mActivity;
    private String workStateName = "离线";
    private Dialog mBottomDialog;
    private String fan = "0";
    private String waterTank = "0";
    /**
     * Consecutive connection problems since the last success. The loading animation and control
     * disabling happen only when it is 0, so a burst of failures sets the overlay once; the
     * success paths reset it to 0.
     */
    private int count = 0;
    private String robotModel = "";
    private String clenModule = "";
    private String fanModule = "";
    private String waterModule = "";
    private View mViewWater;
    private View mViewfan;
    /**
     * Set by CameraCloseBroadCast and never cleared. Afterwards the success paths keep the loading
     * animation up and the controls disabled.
     */
    private boolean isCloseGif;
    /**
     * Camera password. initIOTSDK replaces it with the decrypted robot password, and the code-5
     * retry forces it back to this initial value once.
     */
    private String newPassWord = "123456";
    /**
     * Selected stream definition: -1 until chosen, 0 for SD and 1 for HD, as the labels set
     * alongside it show. It is saved with the camera state.
     */
    private int stringDefinition = -1;
    private String isShare;
    /**
     * Last remote direction pressed (1 up, 2 down, 3 left, 4 right); on key release the matching
     * stop command is sent. It starts at 1, so a release before any direction press stops "up".
     */
    private int controllerState = 1;
    private UpdateBroadCast updateBroadCast;
    /**
     * Time the pending-resolution flag was last force-cleared from the definition button; starts
     * at 0.
     */
    private long changeResolutionTime;
    /**
     * Definition restored from the saved camera state. At connect time only 1 selects HD; any
     * other value falls back to SD.
     */
    private int nowDefinition = -1;
    private String deviceId;
    private String deviceIp;
    private String devicePort;
    private String authCode;
    /**
     * Routing data for IMSocket sends, created on first use and refilled with the current ip,
     * port, auth code and device id before every command, so it always reflects the latest robot
     * fields.
     */
    private ImMessage.ControlBean controlBean;
    private Shotter shotter;
    private LoadDialog loadDialog;
    /**
     * Set in onPreviewIsReady. onRawFrame drops every frame until it is true, and onSDKIsReady
     * clears it before starting a new preview.
     */
    private boolean isPreviewReady;
    /**
     * Ensures the wrong-password retry with the initial password happens only once per fragment.
     */
    private boolean isPwdReconnect;
    private Disposable mNetworkToastDisposable;
    /**
     * Set at the start of onDestroyView so relay threads stop before binding the SDK port,
     * accepting or reading.
     */
    private boolean isDestroy;
    /**
     * True from an SD or HD request until code 801 arrives or the 20-second fallback runs. While
     * it is set, the SD and HD buttons ignore taps.
     */
    private boolean isChangeResolution;
    /**
     * Cached saved camera state under the key "CA_HI3518_P". It is read in initIOTSDK and again in
     * onPreviewIsReady, and applied only when its device id matches deviceId.
     */
    private CameraStateBean getCameraStateBean = new CameraStateBean();
    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_pi, container, false);
        // Binding must come first: initIOTSDK and initView both write to bound views, and
        // initIOTSDK fills workState, battery, isShare and the saved camera state that initView
        // then reads.
        unbinder = ButterKnife.bind(this, view);
        initIOTSDK();
        initPiSDK();
        initView();
        // Subscribes to network-quality events; the subscription is disposed in onDestroyView.
        setNetworkErrorToast();
        return view;
    }
    /**
     * 初始化相关
     */
    private void initIOTSDK() {
        // The camera library is initialised before any IOTCamera is built, and the session
        // keep-alive timeout is set to 15 before any connect.
        IOTCamera.init();
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(15);
        // The host must be MyControlActivity, or the cast fails. Robot data, the clean-mode list,
        // area and time come from that activity's static fields, so robotInfo and its robot object
        // must already be set when this runs.
        mActivity = (MyControlActivity) getActivity();
        robotInfo = MyControlActivity.robotInfo;
        beanList = MyControlActivity.beanList;
        // Only non-empty area and time strings replace the layout's initial text.
        if (MyControlActivity.strArea != null && !MyControlActivity.strArea.equals("")) {
            tvArea.setText(MyControlActivity.strArea);
        }
        if (MyControlActivity.strTime != null && !MyControlActivity.strTime.equals("")) {
            tvStartTime.setText(MyControlActivity.strTime);
        }
        robotModel = robotInfo.getRobot().getRobotModel();
        if (robotInfo.getIsShare() != null) {
            isShare = robotInfo.getIsShare();
        }
        if (robotInfo.getBattery() != null && !robotInfo.getBattery().equals("")) {
            battery = robotInfo.getBattery();
        }
        if (robotInfo.getWorkState() != null && !robotInfo.getWorkState().equals("")) {
            workState = robotInfo.getWorkState();
        }
        deviceIp = robotInfo.getDeviceIp();
        devicePort = robotInfo.getDevicePort();
        authCode = robotInfo.getAuthCode();
        // Offline robots are queried through IMSocket.checkRobotState, others through transit
        // command "98". Both replies arrive later and only fill fanModule, clenModule and
        // waterModule.
        if (workState.equals("0")) {
            getIMRobotState();
        } else {
            getRobotState();
        }
        // The recharge buttons are hidden only when the module flag is explicitly "0"; a missing
        // robot, modules object or flag keeps them visible. The battery flag below follows the
        // same rule.
        if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null && robotInfo.getRobot().getModules().getSuportRecharge() != null && "0".equals(robotInfo.getRobot().getModules().getSuportRecharge())) {
            tvCharge.setVisibility(View.GONE);
            tvChargeMax.setVisibility(View.GONE);
        } else {
            tvCharge.setVisibility(View.VISIBLE);
            tvChargeMax.setVisibility(View.VISIBLE);
        }
        if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null && robotInfo.getRobot().getModules().getSuportBattery() != null && "0".equals(robotInfo.getRobot().getModules().getSuportBattery())) {
            isShowBattery = false;
        } else {
            isShowBattery = true;
        }
        // The stored camera password is decrypted with a DES3edeHelper keyed by the SDK sign key.
        // If decryption throws, the password set at the field declaration stays in use.
        if (robotInfo.getCameraPwd() != null && !robotInfo.getCameraPwd().equals("")) {
            try {
                String key = YouRenSdkUtil.SIGNKEY;
                DES3edeHelper helper = new DES3edeHelper(key.getBytes());
                newPassWord = helper.decrypt(robotInfo.getCameraPwd());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Camera UID and device id both come from the robot's device id; when it is empty both
        // stay null.
        if (robotInfo.getDeviceId() != null && !robotInfo.getDeviceId().equals("")) {
            newCameraUid = robotInfo.getDeviceId();
            deviceId = robotInfo.getDeviceId();
        }
        // selectItem is still null here; the highlighted mode reaches the adapter later through
        // selectModelImage.
        mAdapter = new ClearDialogAdapter(getActivity(), selectItem, beanList);
        // Module flags overwrite the defaults "0". showDialog shows the fan and mop rows only when
        // these are "1".
        if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null) {
            waterTank = robotInfo.getRobot().getModules().getWaterTank();
            fan = robotInfo.getRobot().getModules().getFan();
            robotModel = robotInfo.getRobot().getRobotModel();
        }
        tvTitleMax.setText(robotModel);
        tvTitle.setText(robotModel);
        // From here on, remote-control keys forwarded by the host activity are handled by this
        // fragment.
        teleController();
        getCameraStateBean = YouRenPreferences.getCameraState(getActivity(), "CA_HI3518_P");
        // Saved mode, audio and definition are applied only when they were saved for this device;
        // otherwise mode 0, audio off and definition -1 remain.
        if (getCameraStateBean.getDeviceId().equals(deviceId)) {
            mode_index = getCameraStateBean.getCameraModel();
            nowIsAudioTrack = getCameraStateBean.isAudioTrack();
            nowDefinition = getCameraStateBean.getDefinition();
        }
        mCamera = new IOTCamera("Proscenic", newCameraUid, "admin", newPassWord);
        mCamera.registerIOTCListener(this);
        // Only a session that is not yet connected is started: disconnect first, connect by UID,
        // start channel 0 with the credentials, then request supported streams, device info and a
        // stream setting. If the session is already up none of this runs, and stringDefinition
        // stays -1.
        if (!mCamera.isSessionConnected()) {
            mCamera.disconnect();
            mCamera.connect(newCameraUid);
            mCamera.start(0, "admin", newPassWord);
            mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
            mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            // Saved definition 1 requests the stream setting with value 1 and marks HD. Anything
            // else, including -1 when nothing was saved, requests value 5 and marks SD.
            if (nowDefinition != -1 && nowDefinition == 1) {
                mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 1));
                stringDefinition = 1;
                tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
            } else {
                mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 5));
                stringDefinition = 0;
                tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
            }
        }
        //获取音频类型
        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
    }
    /**
     * 初始化PISDK
     */
    private void initPiSDK() {
        // Any exception from the SDK constructor is only logged, leaving mPiPanoSDK null. The
        // fragment is passed as the SDK-ready listener, so onSDKIsReady arrives later and starts
        // the preview; the preview-ready listener is attached right after construction.
        try {
            mPiPanoSDK = new PiPanoSDK(getActivity(), videoview, this);
            //初始化函数，参数分别是 context， layout 和初始化完成回调
            mPiPanoSDK.setPreviewIsReadyListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化数据
     */
    private void initView() {
        //初始化PiSDK文字
        tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
        tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
        tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
        //初始化网络提示
        textNetwork.setText(LanguageParserTool.getInstance().getStringValue("COM_NetworkIsNotStable"));
        imageCut.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_CaptureScreen"));
        tvStart.setText(LanguageParserTool.getInstance().getStringValue("CL_Start"));
        tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
        imageSound.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Microphone"));
        // Direction overlays start fully transparent. onTouch and the remote handler raise an
        // overlay to 255 while its direction is held and drop it back to 0 on release.
        viewLeftTransparent.getBackground().setAlpha(0);
        viewRightTransparent.getBackground().setAlpha(0);
        viewTopTransparent.getBackground().setAlpha(0);
        viewBottomTransparent.getBackground().setAlpha(0);
        viewTop.getBackground().setAlpha(0);
        viewBottom.getBackground().setAlpha(0);
        viewLeft.getBackground().setAlpha(0);
        viewRight.getBackground().setAlpha(0);
        // Network-error banner background at 178 of 255, roughly 70 percent opacity.
        mRlNetworkError.getBackground().setAlpha(178);
        imageSoundSizeMax.setSelected(isPlaySound);
        //截图，声音和最大化默认都是不可点击的，连接上就可以点击
        imageCut.setEnabled(false);
        imageCutMax.setEnabled(false);
        imageToMax.setEnabled(false);
        imageSound.setEnabled(false);
        imageSoundMax.setEnabled(false);
        // Initial running flag from the cached work state. getWorkState below recomputes it and
        // also treats "4" as running.
        if (workState.equals("1")) {
            isStart = true;
        } else {
            isStart = false;
        }
        imageCenterTransparent.setSelected(isStart);
        imageCenter.setSelected(isStart);
        // The battery icon is drawn only when a battery value came with robotInfo.
        if (battery != null && !battery.equals("")) {
            getElectricity(battery);
        }
        // Besides returning the label, getWorkState enables or disables controls and posts 401 or
        // 402 to iotcameraHandler.
        tvState.setText(getWorkState(workState));
        if ("30".equals("19")) {
            tvCleanTheArea.setText(LanguageParserTool.getInstance().getStringValue("CL_CleaningArea") + " (м2)");
            tvTime.setText(LanguageParserTool.getInstance().getStringValue("CL_CleanDuration") + "(мин)");
        } else {
            tvCleanTheArea.setText(LanguageParserTool.getInstance().getStringValue("CL_CleaningArea") + "/m\u00b2");
            tvTime.setText(LanguageParserTool.getInstance().getStringValue("CL_CleanDuration") + "/min");
        }
        // Shared devices ("1") get no sound toggle in either layout.
        if (isShare != null && isShare.equals("1")) {
            imageSoundSize.setVisibility(View.GONE);
            imageSoundSizeMax.setVisibility(View.GONE);
        }
        // Three receivers are registered on the activity here and unregistered in onDestroyView;
        // each registration must keep a matching unregister there.
        updateBroadCast = new UpdateBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BoLoUtils.UPDATA_DEVICE_NAME);
        getActivity().registerReceiver(updateBroadCast, filter);
        cameraCloseBroadCast = new CameraCloseBroadCast();
        IntentFilter filters = new IntentFilter();
        filters.addAction(BoLoUtils.CAMERA_CLOSE);
        getActivity().registerReceiver(cameraCloseBroadCast, filters);
        cleanBroadCast = new CleanBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.UPDATE_CLEARA_REA);
        getActivity().registerReceiver(cleanBroadCast, intentFilter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to PiPanoSDK; there is no null check, so the SDK must have been
        // created.
        mPiPanoSDK.onResume();
        Log.i("PISDK", "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i("PISDK", "onPause");
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.i("PISDK", "onStop");
        // Video on channel 0 stops whenever the fragment stops; cameraStartShow or a handler code
        // restarts it later.
        if (mCamera != null) {
            mCamera.stopShow(0);
        }
    }
    /**
     * View消失时把CAMERA相关的东西释放
     */
    @Override
    public void onDestroyView() {
        // Set first so relay threads and queued work see the fragment as gone before teardown
        // starts.
        isDestroy = true;
        if (mPiPanoSDK != null) {
            // Preview stops before the SDK is destroyed, and isStartPreview is cleared so later
            // checks refuse camera actions.
            if (isStartPreview) {
                isStartPreview = false;
                mPiPanoSDK.stopPreview();
            }
            mPiPanoSDK.onDestroy();
            mPiPanoSDK = null;
        }
        //在子线程释放摄像头
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Camera teardown runs on a new thread so the main thread does not wait for it.
                // The listener is removed first so no further callbacks arrive, then talk, listen
                // and video stop, the session drops and the library is uninitialised.
                if (mCamera != null) {
                    mCamera.unregisterIOTCListener(PiPanoFragment.this);
                    mCamera.stopSpeaking(0);
                    mCamera.stopListening(0);
                    mCamera.stopShow(0);
                    mCamera.disconnect();
                    IOTCamera.uninit();
                    mCamera = null;
                }
                if (mPiPanoSDK != null) {
                    mPiPanoSDK.onDestroy();
                    mPiPanoSDK = null;
                }
            }
        }).start();
        Log.i("PISDK", "onDestroyView");
        super.onDestroyView();
        // Any running jog timer stops so no more move commands are sent.
        stopTimer();
        // Every dialog this fragment may have open is dismissed, cancelled and dropped before the
        // view goes away.
        if (mCenterDialog != null) {
            if (mCenterDialog.isShowing()) {
                mCenterDialog.dismiss();
            }
            mCenterDialog.cancel();
            mCenterDialog = null;
        }
        if (mBottomDialog != null) {
            if (mBottomDialog.isShowing()) {
                mBottomDialog.dismiss();
            }
            mBottomDialog.cancel();
            mBottomDialog = null;
        }
        if (mSelectDialog != null) {
            if (mSelectDialog.isShowing()) {
                mSelectDialog.dismiss();
            }
            mSelectDialog.cancel();
            mSelectDialog = null;
        }
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.cancel();
            loadDialog = null;
        }
        if (mNetworkToastDisposable != null) {
            mNetworkToastDisposable.dispose();
        }
        // Pending work is removed from all three handlers, including the 20-second resolution
        // fallback, the 2-second auto-hide and the 1-second talk stop, so none of it runs against
        // unbound views.
        handler.removeCallbacksAndMessages(null);
        viewGonHanler.removeCallbacksAndMessages(null);
        iotcameraHandler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(updateBroadCast);
        getActivity().unregisterReceiver(cleanBroadCast);
        getActivity().unregisterReceiver(cameraCloseBroadCast);
        // Stops relay loops and blocks new relays. Closing the sockets below also unblocks a relay
        // thread waiting in accept or read, which then ends through its IOException handler.
        mIsServiceDestroyed = true;
        try {
            if (serverSocket != null) {
                if (!serverSocket.isClosed()) {
                    serverSocket.close();
                    serverSocket = null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (im != null) {
                im.close();
                im = null;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            if (om != null) {
                om.close();
                om = null;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            if (client != null) {
                if (!client.isClosed()) {
                    client.close();
                    client = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bound views are released last; nothing after this point may touch them.
        unbinder.unbind();
    }
    @Override
    public void onSDKIsReady() {
        // Once the SDK is ready, the player is set to portrait; if no preview is running yet, the
        // input content size is set and preview starts, and onPreviewIsReady follows.
        mPiPanoSDK.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!isStartPreview) {
            isPreviewReady = false;
            mPiPanoSDK.setInputImageContentSize(640, 480, 480, 480);
            mPiPanoSDK.startPreview();
        }
        Log.i("pisdk", "初始化完成");
        MyControlActivity.logClientManger.saveByTag(MyControlActivity.TAG, "pisdk初始化完成");
    }
    @Override
    public void onPreviewIsReady() {
        // From here onRawFrame accepts frames.
        isPreviewReady = true;
        // The saved state is read again, since it may have been saved after initIOTSDK read it,
        // and only the mode is taken from it.
        getCameraStateBean = YouRenPreferences.getCameraState(getActivity(), "CA_HI3518_P");
        if (getCameraStateBean.getDeviceId().equals(deviceId)) {
            mode_index = getCameraStateBean.getCameraModel();
        }
        // The show mode is applied 200 ms later on the main looper; an index above 4 is reset to 0
        // so it stays inside modes.
        iotcameraHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode_index > 4) {
                    mode_index = 0;
                }
                mPiPanoSDK.setShowMode(modes[mode_index]);
            }
        }, 200);
        // Labels for the restored mode are set on the main looper; an index outside 0 to 4 leaves
        // them unchanged.
        iotcameraHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (mode_index) {
                    case 0:
                        tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
                        tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
                        break;
                    case 1:
                        tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Original"));
                        tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Original"));
                        break;
                    case 2:
                        tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Flat"));
                        tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Flat"));
                        break;
                    case 3:
                        tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylindrical"));
                        tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylindrical"));
                        break;
                    case 4:
                        tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_VR"));
                        tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_VR"));
                        break;
                }
            }
        });
        isStartPreview = true;
        Log.i("pisdk", "预览开始");
        MyControlActivity.logClientManger.saveByTag(MyControlActivity.TAG, "pisdk预览开始");
        // Code 200 makes iotcameraHandler hide the loading animation and start the relay, but only
        // if the channel has already reported success.
        Message message = new Message();
        message.what = 200;
        iotcameraHandler.sendMessage(message);
        // Starts the 2-second auto-hide of the controls.
        viewGonHanler.sendEmptyMessage(0);
        // Tapping the video toggles the overlay controls on ACTION_UP: four groups in landscape,
        // the info bar and content in portrait. Returning false leaves the event unconsumed, so
        // the player view's own touch handling still runs.
        mPiPanoSDK.getPlayerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!ActivityUtils.isActivityDestroy(getActivity())) {
                            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                if (llControl.getVisibility() == View.VISIBLE) {
                                    llControl.setVisibility(View.GONE);
                                } else {
                                    llControl.setVisibility(View.VISIBLE);
                                }
                                if (llFunctionSelect.getVisibility() == View.VISIBLE) {
                                    llFunctionSelect.setVisibility(View.GONE);
                                } else {
                                    llFunctionSelect.setVisibility(View.VISIBLE);
                                }
                                if (rlBarMax.getVisibility() == View.VISIBLE) {
                                    rlBarMax.setVisibility(View.GONE);
                                } else {
                                    rlBarMax.setVisibility(View.VISIBLE);
                                }

                                if (rlImageControlTransparent.getVisibility() == View.VISIBLE) {
                                    rlImageControlTransparent.setVisibility(View.GONE);
                                } else {
                                    rlImageControlTransparent.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (rlShow.getVisibility() == View.VISIBLE) {
                                    rlShow.setVisibility(View.GONE);
                                } else {
                                    rlShow.setVisibility(View.VISIBLE);
                                }
                                if (rlContent.getVisibility() == View.VISIBLE) {
                                    rlContent.setVisibility(View.GONE);
                                } else {
                                    rlContent.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }
    /**
     * 2秒后自动隐藏控制栏
     */
    private Handler viewGonHanler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each message schedules one check 2000 ms later. The check only hides controls, never
            // shows them, and only while connected, previewing and not closed; in landscape it
            // hides the four landscape groups, in portrait the info bar and content.
            viewGonHanler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isActivityDestroy(getActivity())) {
                        if (isSuccess && isStartPreview && !isCloseGif) {
                            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                if (llControl.getVisibility() == View.VISIBLE) {
                                    llControl.setVisibility(View.GONE);
                                }
                                if (llFunctionSelect.getVisibility() == View.VISIBLE) {
                                    llFunctionSelect.setVisibility(View.GONE);
                                }
                                if (rlImageControlTransparent.getVisibility() == View.VISIBLE) {
                                    rlImageControlTransparent.setVisibility(View.GONE);
                                }
                                if (rlBarMax.getVisibility() == View.VISIBLE) {
                                    rlBarMax.setVisibility(View.GONE);
                                }
                            } else {
                                if (rlShow.getVisibility() == View.VISIBLE) {
                                    rlShow.setVisibility(View.GONE);
                                }
                                if (rlContent.getVisibility() == View.VISIBLE) {
                                    rlContent.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }, 2000);
            return false;
        }
    });
    /**
     * 录音条的更新
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // ratio is 0-99, so db is at most 15*log10(99), about 29. For example, 50 gives 25. A
            // draw of 0 gives a db of 0.
            Random random = new Random();
            double ratio = random.nextInt(100);
            double db = ratio > 0 ? 15 * Math.log10(ratio) : 0;
            voiceLineView.setVolume((int) (db));
            return false;
        }
    });
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The SDK may already be destroyed when focus changes, hence the null check.
        if (mPiPanoSDK != null) {
            mPiPanoSDK.onWindowFocusChanged(hasFocus);
        }
    }
    /**
     * 连接状态回调，已连接(2)以外的状态交给主线程处理
     */
    @Override
    public void receiveSessionInfo(final Camera son, int resultCode) {
        // A session-level 2 is not forwarded, so the handler's code-2 branch that starts video is
        // driven by receiveChannelInfo. Session and channel codes share the Message.what space
        // with IO-control types and the local codes 10 and 200.
        if (resultCode != 2) {
            Message message = new Message();
            message.what = resultCode;
            iotcameraHandler.sendMessage(message);
        }
        Log.i("PISDK", "IOT  receiveSessionInfo: " + resultCode);
        MyControlActivity.logClientManger.saveByTag(MyControlActivity.TAG, "PISDKIOT  receiveSessionInfo: " + resultCode);
    }
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        // Every channel code is forwarded, including 2 for a connected channel, which starts video
        // and the relay.
        Message message = new Message();
        message.what = resultCode;
        iotcameraHandler.sendMessage(message);
        Log.i("PISDK", "IOT  receiveChannelInfo: " + resultCode);
        MyControlActivity.logClientManger.saveByTag(MyControlActivity.TAG, "PISDKIOT  receiveChannelInfo: " + resultCode);
    }
    /**
     * IO控制数据交给主线程处理
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int type, final byte[] bytes) {
        if (type == PI_SOFT_VR_ENCRYPT_RESP) {
            Log.i("PISDK", "receiveIOCtrlData   IOT 回调" + Thread.currentThread().getName());
        }
        Log.i("PISDK", "IOT  receiveIOCtrlData: " + type);
        // Every IO-control type is forwarded with its payload under the key "data"; the handler
        // acts only on types it has cases for, such as 801, 811 and PI_SOFT_VR_ENCRYPT_RESP.
        Message message = new Message();
        message.what = type;
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", bytes);
        message.setData(bundle);
        iotcameraHandler.sendMessage(message);
    }
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }
    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvData0, int recvData1) {
    }
    /**
     * 获取要显示数据
     */
    @Override
    public void receiveFrameRealData(Camera camera, int avChannel, byte[] data, int dataSize, int frameSize, int frameinfo) {
        Log.i("PISDK", "IOT  receiveFrameRealData: reserve= " + frameinfo);
        // Only frame kinds 4 and 2 are passed on. Kind 4 sets the isNv21 flag, which makes
        // onRawFrame feed two leading pieces separately first. Exceptions are caught and logged
        // here instead of reaching the camera library.
        switch (frameinfo) {
            case 4:
                try {
                    onRawFrame(data, dataSize, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    onRawFrame(data, dataSize, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 把视频数据送入PiSDK
     */
    public int onRawFrame(byte[] rawdata, int rawSize, boolean isNv21) throws Exception {
        // Frames are fed under a lock on the isStartPreview object. A frame is refused with -1
        // until the preview is ready, after the SDK is released, or when it is empty.
        synchronized (isStartPreview) {
            if (!isPreviewReady) return -1;
            if (mPiPanoSDK == null) return -1;
            if (rawSize == 0) return -1;
            if (rawdata.length == 0) return -1;
            //先把前两段数据分别送入
            if (isNv21) {
                // Monitor.getdataIndex returns a position or -1, and -1 drops the frame. Example:
                // a first result of 20 gives a 24-byte first piece, bytes 0 to 23; a second result
                // of 40 then gives a 44-byte second piece copied from offset 24.
                int first_pos = Monitor.getdataIndex(rawdata, rawSize, 4);
                if (first_pos == -1) return -1;
                byte[] temp = new byte[first_pos + 4];
                System.arraycopy(rawdata, 0, temp, 0, temp.length);
                int positon = Monitor.getdataIndex(rawdata, rawSize, first_pos);
                if (positon == -1) return -1;
                mPiPanoSDK.onRawFrame(temp, temp.length);
                //再取第二段数据
                byte[] temp1 = new byte[positon + 4];
                System.arraycopy(rawdata, temp.length, temp1, 0, temp1.length);
                mPiPanoSDK.onRawFrame(temp1, temp1.length);
            }
            // The whole frame is always fed last, and the SDK's return value is returned.
            return mPiPanoSDK.onRawFrame(rawdata, rawSize);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request delivers no data and is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // 10387 is the request code used when onclick starts the screen-capture permission
            // intent. On approval a Shotter takes the shot and a success toast follows when it
            // finishes.
            case 10387:
                if (resultCode == getActivity().RESULT_OK && data != null) {
                    shotter = new Shotter(getActivity(), data);
                    shotter.startScreenShot(new Shotter.OnShotListener() {
                        @Override
                        public void onFinish() {
                            NotificationsUtil.newShow(DalriTroApplication.getInstance(), LanguageParserTool.getInstance().getStringValue("CL_CMA_ScreenSuccessful"));
                        }
                    });
                }
                break;
        }
    }
    @OnClick({R.id.tv_start, R.id.image_to_min, R.id.iv_red_back_max, R.id.image_more,
            R.id.image_map, R.id.iv_red_back, R.id.image_cut, R.id.image_cut_max, R.id.image_sound_size,
            R.id.image_sound_size_max, R.id.rl_content, R.id.image_to_max, R.id.ll_bg, R.id.tv_charge,
            R.id.tv_charge_max, R.id.image_control, R.id.image_delet, R.id.image_center, R.id.image_center_transparent,
            R.id.image_content_delete, R.id.tv_camera, R.id.tv_camera_max, R.id.tv_operation, R.id.tv_operation_max,
            R.id.tv_definition_max, 2131296833})
    @SuppressLint("WrongConstant")
    public void onclick(View v) {
        switch (v.getId()) {
            // Start or pause: "100" when the robot is not running, "102" when it is.
            // setWorkstate(String) decides whether the command is actually sent.
            case R.id.tv_start:
            case R.id.image_center:
            case R.id.image_center_transparent:
                if (!isStart) {
                    setWorkstate("100");
                } else {
                    setWorkstate("102");
                }
                break;
            case R.id.image_to_min:
                setCameraMini();
                break;
            // Options (false) and map (true) both fetch fresh robot info first; getRobotInfo picks
            // the screen to open.
            case R.id.image_more:
                getRobotInfo(false);
                break;
            case R.id.image_map:
                getRobotInfo(true);
                break;
            case R.id.image_to_max:
                // Full screen needs a connected, previewing, not-closed camera, and only happens
                // while the bottom control panel is hidden.
                if (!isSuccess || isCloseGif || !isStartPreview) {
                    NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
                } else {
                    if (rlControlBottom.getVisibility() == View.GONE) {
                        setMax();
                    }
                }
                break;
            case R.id.image_cut_max:
            case R.id.image_cut:
                //截屏需要5.0以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isSuccess && isStartPreview) {
                    // The permission result returns through onActivityResult with request code
                    // 10387. Without a connected preview, only a failure toast is shown.
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(getActivity().MEDIA_PROJECTION_SERVICE);
                    startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 10387);
                } else {
                    NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
                }
                break;
            case R.id.image_sound_size_max:
            case R.id.image_sound_size:
                setSound();
                break;
            // Tapping the background toggles the same overlay groups as tapping the video.
            case R.id.ll_bg:
                if (!ActivityUtils.isActivityDestroy(getActivity())) {
                    if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (llControl.getVisibility() == View.VISIBLE) {
                            llControl.setVisibility(View.GONE);
                        } else {
                            llControl.setVisibility(View.VISIBLE);
                        }
                        if (llFunctionSelect.getVisibility() == View.VISIBLE) {
                            llFunctionSelect.setVisibility(View.GONE);
                        } else {
                            llFunctionSelect.setVisibility(View.VISIBLE);
                        }
                        if (rlImageControlTransparent.getVisibility() == View.VISIBLE) {
                            rlImageControlTransparent.setVisibility(View.GONE);
                        } else {
                            rlImageControlTransparent.setVisibility(View.VISIBLE);
                        }
                        if (rlBarMax.getVisibility() == View.VISIBLE) {
                            rlBarMax.setVisibility(View.GONE);
                        } else {
                            rlBarMax.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (rlShow.getVisibility() == View.VISIBLE) {
                            rlShow.setVisibility(View.GONE);
                        } else {
                            rlShow.setVisibility(View.VISIBLE);
                        }
                        if (rlContent.getVisibility() == View.VISIBLE) {
                            rlContent.setVisibility(View.GONE);
                        } else {
                            rlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.tv_camera_max:
            case R.id.tv_camera:
                showPiModelDialog();
                break;
            case R.id.image_control: //显示中间按钮控制
                if (rlControlBottom.getVisibility() == View.VISIBLE) {
                    rlControlBottom.setVisibility(View.GONE);
                } else {
                    rlControlBottom.setVisibility(View.VISIBLE);
                }
                break;
            // Recharge is command "104", subject to the same state gates as start and pause.
            case R.id.tv_charge:
            case R.id.tv_charge_max:
                setWorkstate("104");
                break;
            case R.id.image_content_delete:
                rlControlBottom.setVisibility(View.GONE);
                break;
            // Back: relaunch the main screen if the preference says it was destroyed, then close
            // the camera activity.
            case R.id.iv_red_back:
                if (YouRenPreferences.getIsDestroyMain(getActivity())) {
                    MainActivity.launch(getActivity());
                }
                DalriTroApplication.getInstance().destroyCameraActivity();
                break;
            case R.id.iv_red_back_max:
                setCameraMini();
                break;
            case R.id.tv_definition_max:
            case R.id.tv_operation:
                // Before the picker opens, a pending resolution change is force-cleared when more
                // than 2000 ms have passed since the last force-clear. Since changeResolutionTime
                // starts at 0, the first such tap always clears it; a second tap within 2 s does
                // not.
                if (isChangeResolution && (System.currentTimeMillis() - changeResolutionTime) > 2000) {
                    changeResolutionTime = System.currentTimeMillis();
                    isChangeResolution = false;
                }
                showDefinitionDialog();
                break;
            // In landscape this button opens the robot operation sheet, not the definition picker,
            // which tv_definition_max opens.
            case R.id.tv_operation_max:
                showDialog();
                break;
            case R.id.image_delet:
                mRlNetworkError.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * 声音开关的逻辑判定
     */
    private void setSound() {
        // Offline or unknown robots ignore the tap without a message.
        if (workState == null || workState.equals("0")) {
            return;
        }
        if (!isSuccess || !isStartPreview) {
            NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
        } else {
            // The flag flips first: true now stops listening, false starts it, and nowIsAudioTrack
            // records the result. If channel 0 is not connected, only the flag and icons change.
            isPlaySound = !isPlaySound;
            if (mCamera != null && mCamera.isChannelConnected(0) && isPlaySound) {
                mCamera.stopListening(0);
                nowIsAudioTrack = false;
            } else if (mCamera != null && mCamera.isChannelConnected(0) && !isPlaySound) {
                mCamera.startListening(0);
                nowIsAudioTrack = true;
            }
            imageSoundSizeMax.setSelected(isPlaySound);
            if (isPlaySound) {
                imageSoundSize.setImageResource(R.drawable.device_jygb);
            } else {
                imageSoundSize.setImageResource(R.drawable.device_jy);
            }
            // The audio choice is saved together with the current mode and definition.
            YouRenPreferences.saveCameraState(getActivity(), deviceId, "CA_HI3518_P", mode_index, nowIsAudioTrack, stringDefinition);
        }
    }
    /**
     * 恢复到竖屏
     */
    public void setCameraMini() {
        // VR (mode 4) is not kept in portrait; it falls back to mode 0 with its label.
        if (mPiPanoSDK != null) {
            mPiPanoSDK.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mode_index >= 4) {
                mode_index = 0;
                mPiPanoSDK.setShowMode(modes[mode_index]);
                tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
                tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//屏幕的宽高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlCamera.getLayoutParams();
        // -2 is WRAP_CONTENT, so the camera area shrinks back to its content height at full width.
        int heights = -2;
        params.height = heights;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rlCamera.setLayoutParams(params);
        // The portrait layout is restored: info bar, content and controls shown; landscape groups
        // and the recording logo hidden.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rlControl.setVisibility(View.VISIBLE);
        rlRecordLogo.setVisibility(View.GONE);
        rlShow.setVisibility(View.VISIBLE);
        llFunctionSelect.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        rlBar.setVisibility(View.VISIBLE);
        rlBarMax.setVisibility(View.GONE);
        llControl.setVisibility(View.GONE);
        imageSoundMax.setVisibility(View.GONE);
        tvChargeMax.setVisibility(View.GONE);
        imageCutMax.setVisibility(View.GONE);
        imageToMin.setVisibility(View.GONE);
        imageSoundSizeMax.setVisibility(View.GONE);
        rlImageControlTransparent.setVisibility(View.GONE);
        if (battery != null && !battery.equals("")) {
            getElectricity(battery);
        }
    }
    /**
     * 切换到横屏
     */
    private void setMax() {
        // Landscape with the camera area at MATCH_PARENT (-1) in both directions; portrait groups
        // are hidden and the landscape controls shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//屏幕的宽高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlCamera.getLayoutParams();
        params.width = -1;
        params.height = -1;
        rlCamera.setLayoutParams(params);
        rlControl.setVisibility(View.GONE);
        rlShow.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        rlBar.setVisibility(View.GONE);
        rlBarMax.setVisibility(View.VISIBLE);
        rlImageControlTransparent.setVisibility(View.VISIBLE);
        llFunctionSelect.setVisibility(View.VISIBLE);
        llControl.setVisibility(View.VISIBLE);
        imageSoundMax.setVisibility(View.VISIBLE);
        tvChargeMax.setVisibility(View.VISIBLE);
        imageCutMax.setVisibility(View.VISIBLE);
        imageToMin.setVisibility(View.VISIBLE);
        imageSoundSizeMax.setVisibility(View.VISIBLE);
        if (battery != null && !battery.equals("")) {
            getElectricity(battery);
        }
        if (mPiPanoSDK != null) {
            mPiPanoSDK.setScreenOrientation(3);
        }
    }
    /**
     * 显示与隐藏
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: listening and video stop. Shown again: cameraStartShow restores audio and
        // restarts video. Both skip when the activity is destroyed or the camera has been
        // released.
        if (hidden && !ActivityUtils.isActivityDestroy(getActivity())) {
            if (mCamera != null) {
                mCamera.stopListening(0);
                mCamera.stopShow(0);
                Log.i("pisdk", "界面不可见");
            }
        }
        if (!hidden) {
            if (mCamera != null && !ActivityUtils.isActivityDestroy(getActivity())) {
                cameraStartShow();
                Log.i("pisdk", "界面可见");
            }
        }
    }
    /**
     * Restarts video on channel 0 and restores the audio choice. Called when the fragment is shown
     * again, on channel connect (code 2), on code 801 and from the resolution fallback.
     */
    private void cameraStartShow() {
        if (mCamera != null && !ActivityUtils.isActivityDestroy(getActivity())) {
            // Uses the cached saved state, so values saved after it was last read are not picked
            // up here. When the device matches, mode, audio and definition are reset from it.
            if (getCameraStateBean.getDeviceId().equals(deviceId)) {
                mode_index = getCameraStateBean.getCameraModel();
                nowIsAudioTrack = getCameraStateBean.isAudioTrack();
                nowDefinition = getCameraStateBean.getDefinition();
            }
            // Audio follows nowIsAudioTrack, and isPlaySound is kept opposite to it.
            if (nowIsAudioTrack) {
                isPlaySound = false;
                mCamera.startListening(0);
            } else {
                isPlaySound = true;
                mCamera.stopListening(0);
            }
            // The views may already be unbound when this runs from a delayed callback.
            if (imageSoundSizeMax != null) {
                imageSoundSizeMax.setSelected(isPlaySound);
                if (isPlaySound) {
                    imageSoundSize.setImageResource(R.drawable.device_jygb);
                } else {
                    imageSoundSize.setImageResource(R.drawable.device_jy);
                }
            }
            mCamera.startShow(0, 1, getActivity());
        }
    }
    /**
     * 处理摄像头连接状态和IO控制消息
     */
    private Handler iotcameraHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // All codes are ignored once the activity is destroyed.
            if (!ActivityUtils.isActivityDestroy(getActivity())) {
                switch (msg.what) {
                    // 801 comes through receiveIOCtrlData. During a resolution change it restarts
                    // video, marks success, and hides the loading animation when the robot is
                    // online, the camera was closed or imageBg is null. In every case the pending
                    // flag clears, the SD and HD buttons are re-enabled and the labels follow
                    // stringDefinition.
                    case 801:
                        if (mCamera != null && isChangeResolution) {
                            cameraStartShow();
                            isSuccess = true;
                            if (imageBg == null || isCloseGif || workState != null && !workState.equals("") && !workState.equals("0")) {
                                count = 0;
                                GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                                llBg.setVisibility(View.GONE);
                                imageCut.setEnabled(true);
                                imageCutMax.setEnabled(true);
                                imageToMax.setEnabled(true);
                                imageSound.setEnabled(true);
                                imageSoundMax.setEnabled(true);
                            }
                        }
                        isChangeResolution = false;
                        if (tvHD != null && tvSD != null) {
                            tvSD.setEnabled(true);
                            tvHD.setEnabled(true);
                        }
                        switch (stringDefinition) {
                            case 0://标清
                                tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                                break;
                            case 1://高清
                                tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                                break;
                        }
                        Log.i("PISDK", "IOT   801");
                        break;
                    // 10 is posted locally after an SD or HD request. On the first problem it
                    // shows the loading animation and disables capture, sound and full screen;
                    // video, listening and talking stop while the camera switches streams.
                    case 10://切换分辨率
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
                        }
                        ++count;
                        isSuccess = false;
                        if (mCamera != null) {
                            try {
                                mCamera.stopSpeaking(0);
                                mCamera.stopListening(0);
                                mCamera.stopShow(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //20秒内没有收到分辨率切换的结果就重新开始播放
                        iotcameraHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fallback acts only if the change is still pending, so an 801
                                // that arrives first turns it into a no-op. It then does what 801
                                // does, apart from the label update.
                                if (isChangeResolution && !ActivityUtils.isActivityDestroy(getActivity()) && mCamera != null) {
                                    cameraStartShow();
                                    isSuccess = true;
                                    if (imageBg == null || isCloseGif || workState != null && !workState.equals("") && !workState.equals("0")) {
                                        count = 0;
                                        GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                                        llBg.setVisibility(View.GONE);
                                        imageCut.setEnabled(true);
                                        imageCutMax.setEnabled(true);
                                        imageToMax.setEnabled(true);
                                        imageSound.setEnabled(true);
                                        imageSoundMax.setEnabled(true);
                                    }
                                    isChangeResolution = false;
                                    if (tvHD != null && tvSD != null) {
                                        tvSD.setEnabled(true);
                                        tvHD.setEnabled(true);
                                    }
                                    Log.i("PISDK", "iot  超时20秒,分辨率没返回,重连camera");
                                }
                            }
                        }, 20000);
                        break;
                    // 8 triggers a full reconnect: stop talk, listen and video, stop channel 0,
                    // disconnect, connect by UID, start with the current password, restart video
                    // and re-send the three info requests. Dialogs close on the first problem
                    // only.
                    case 8:
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
                            setBottomDialogDismiss();
                            setCenterDialogDismiss();
                        }
                        ++count;
                        isSuccess = false;
                        if (mCamera != null && newCameraUid != null) {
                            try {
                                //重连前停止所有的播放和监听等
                                mCamera.stopSpeaking(0);
                                mCamera.stopListening(0);
                                mCamera.stopShow(0);
                                mCamera.stop(0);
                                mCamera.disconnect();
                                mCamera.connect(newCameraUid);
                                mCamera.start(0, "admin", newPassWord);
                                mCamera.startShow(0, 1, getActivity());
                                mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.i("pisdk", "超时再次连接 connect 8");
                        }
                        Log.i("pisdk", "超时再次连接 8");
                        break;
                    // 1, 3 and 4 only mark the camera as failed and show the loading animation
                    // once; no reconnect is attempted.
                    case 1:
                    case 3:
                    case 4:
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
                        }
                        ++count;
                        isSuccess = false;
                        break;
                    // 2, a connected channel, restarts video and marks success. If previewing and
                    // not closed, the failure count resets, the loading animation hides only while
                    // the robot is online, and a new relay starts unless relays are shut down.
                    case 2:
                        cameraStartShow();
                        isSuccess = true;
                        if (imageBg != null && isStartPreview && !isCloseGif) {
                            {
                                count = 0;
                                if (workState != null && !workState.equals("") && !workState.equals("0")) {
                                    GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                                    llBg.setVisibility(View.GONE);
                                    imageCut.setEnabled(true);
                                    imageCutMax.setEnabled(true);
                                    imageToMax.setEnabled(true);
                                    imageSound.setEnabled(true);
                                    imageSoundMax.setEnabled(true);
                                }
                            }
                            if (isSuccess && isStartPreview) {
                                if (!mIsServiceDestroyed) {
                                    new Thread(new TcpServer()).start(); //开启SOCKER
                                }
                            }
                        }
                        break;
                    // The retry uses the same reconnect sequence as code 8. Later code-5 reports
                    // only show the loading animation and count the failure.
                    case 5://密码错误时用默认密码重连一次
                        if (!isPwdReconnect) {
                            isPwdReconnect = true;
                            newPassWord = "123456";
                            if (imageBg != null && count == 0) {
                                llBg.setVisibility(View.VISIBLE);
                                imageCut.setEnabled(false);
                                imageCutMax.setEnabled(false);
                                imageToMax.setEnabled(false);
                                imageSound.setEnabled(false);
                                imageSoundMax.setEnabled(false);
                                GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
                                setBottomDialogDismiss();
                                setCenterDialogDismiss();
                            }
                            ++count;
                            isSuccess = false;
                            if (newCameraUid != null && mCamera != null) {
                                try {
                                    //重连前停止所有的播放和监听等
                                    mCamera.stopSpeaking(0);
                                    mCamera.stopListening(0);
                                    mCamera.stopShow(0);
                                    mCamera.stop(0);
                                    mCamera.disconnect();
                                    mCamera.connect(newCameraUid);
                                    mCamera.start(0, "admin", newPassWord);
                                    mCamera.startShow(0, 1, getActivity());
                                    mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                                    mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (imageBg != null && count == 0) {
                                llBg.setVisibility(View.VISIBLE);
                                GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
                            }
                            ++count;
                            isSuccess = false;
                        }
                        break;
                    // Shows the loading animation only if the camera was connected, previewing and
                    // not closed; the camera session itself is left as is.
                    case 401://设备离线
                        if (imageBg != null && isSuccess && isStartPreview && !isCloseGif) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
                        }
                        break;
                    // Hides the animation and re-enables the controls under the same conditions,
                    // without resetting the failure count.
                    case 402://设备在线
                        if (imageBg != null && isSuccess && isStartPreview && !isCloseGif) {
                            {
                                GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                                llBg.setVisibility(View.GONE);
                                imageCut.setEnabled(true);
                                imageCutMax.setEnabled(true);
                                imageToMax.setEnabled(true);
                                imageSound.setEnabled(true);
                                imageSoundMax.setEnabled(true);
                            }
                        }
                        break;
                    // 200 is posted by onPreviewIsReady. It works like code 2 without restarting
                    // video, and only after the channel has succeeded, so whichever of
                    // preview-ready and channel-connected happens second starts the relay.
                    case 200:
                        if (imageBg != null && isSuccess && isStartPreview && !isCloseGif) {
                            {
                                count = 0;
                                if (workState != null && !workState.equals("") && !workState.equals("0")) {
                                    GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                                    llBg.setVisibility(View.GONE);
                                    imageCut.setEnabled(true);
                                    imageCutMax.setEnabled(true);
                                    imageToMax.setEnabled(true);
                                    imageSound.setEnabled(true);
                                    imageSoundMax.setEnabled(true);
                                }
                            }
                            if (isSuccess && isStartPreview) {
                                if (!mIsServiceDestroyed) {
                                    new Thread(new TcpServer()).start(); //开启SOCKER
                                }
                            }
                        }
                        break;
                    // 811 restarts video off the main thread.
                    case 811:
                        StartCameraShow();
                        break;
                    // Camera answer bytes are written back to the relay client.
                    case PI_SOFT_VR_ENCRYPT_RESP:
                        byte[] bytes = msg.getData().getByteArray("data");
                        PiSDKDecrypt(bytes);
                        break;
                    // Same reconnect sequence as code 8.
                    case 6://连接超时，重连
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
                            setBottomDialogDismiss();
                            setCenterDialogDismiss();
                        }
                        ++count;
                        isSuccess = false;
                        if (newCameraUid != null && mCamera != null) {
                            try {
                                //重连前停止所有的播放和监听等
                                mCamera.stopSpeaking(0);
                                mCamera.stopListening(0);
                                mCamera.stopShow(0);
                                mCamera.stop(0);
                                mCamera.disconnect();
                                mCamera.connect(newCameraUid);
                                mCamera.start(0, "admin", newPassWord);
                                mCamera.startShow(0, 1, getActivity());
                                mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("pisdk", "超时再次连接 6");
                        break;
                }
            }
            return false;
        }
    });
    private void StartCameraShow() {
        // startShow runs on a new thread, skipped if the activity is destroyed or the camera
        // released.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityDestroy(getActivity())) {
                    if (mCamera != null) {
                        mCamera.startShow(0, 1, getActivity());
                    }
                }
            }
        }).start();
    }
    /**
     * 未连接成功时保持竖屏
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isStartPreview || !isSuccess) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onConfigurationChanged(newConfig);
    }
    /**
     * 点击切换界面diaolog消失
     */
    private void setCenterDialogDismiss() {
        if (mCenterDialog != null && mCenterDialog.isShowing()) {
            mCenterDialog.dismiss();
        }
    }
    /**
     * 根据电量显示电池图标
     *
     * @param battery 电量百分比
     */
    private void getElectricity(String battery) {
        // Nothing is drawn when the work state or the battery value is empty.
        if (workState == null || workState.equals("") || battery == null || battery.equals("")) {
            return;
        }
        // The battery string must be an integer, or parseInt throws. Levels map in 20-point bands:
        // 0–20, 21–40, 41–60, 61–80, and everything else; "45" picks device_six and "95"
        // device_ten.
        int addressNumber = Integer.parseInt(battery);
        Drawable drawable;
        if (addressNumber >= 0 && addressNumber <= 20) {
            drawable = getResources().getDrawable(R.drawable.device_two);
        } else if (20 < addressNumber && addressNumber <= 40) {
            drawable = getResources().getDrawable(R.drawable.device_four);
        } else if (40 < addressNumber && addressNumber <= 60) {
            drawable = getResources().getDrawable(R.drawable.device_six);
        } else if (60 < addressNumber && addressNumber <= 80) {
            drawable = getResources().getDrawable(R.drawable.device_eight);
        } else {
            drawable = getResources().getDrawable(R.drawable.device_ten);
        }
        // Only the landscape battery text shows the icon and the percentage, e.g. "45%".
        tvElectricityMax.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvElectricityMax.setText(battery + "%");
    }
    /**
     * 录音时不断刷新音量条
     */
    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts one meter update every 100 ms, about ten a second, until isAlive is cleared;
            // the handler draws a random level each time.
            while (isAlive) {
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @OnTouch({R.id.view_top, R.id.view_top_transparent, R.id.view_bottom, R.id.view_bottom_transparent
            , R.id.view_left_transparent, R.id.view_right_transparent, R.id.view_left, R.id.view_right,
            R.id.image_sound, R.id.image_sound_max})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true for every bound view, so these touches are consumed and no click fires on
        // these views.
        switch (view.getId()) {
            // Talk buttons: press to talk, release to stop.
            case R.id.image_sound:
            case R.id.image_sound_max:
                showSoundAnimation(motionEvent, isSuccess);
                break;
            // Each direction uses a tag: 1 up, 2 down, 3 left, 4 right. Press: overlay opaque, a
            // 100 ms vibration and repeated move commands from startInstruction. Release or
            // cancel: overlay cleared, one "108" command with direction "5" and the same tag, and
            // the timer stopped.
            case R.id.view_bottom:
            case R.id.view_bottom_transparent://下
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewBottomTransparent.getBackground().setAlpha(255);
                        viewBottom.getBackground().setAlpha(255);
                        UIUtils.Vibrate(getActivity(), 100);
                        startInstruction("2");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        viewBottomTransparent.getBackground().setAlpha(0);
                        viewBottom.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "2");
                        stopTimer();
                    }
                    break;
                }
                break;
            case R.id.view_left:
            case R.id.view_left_transparent://左
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        UIUtils.Vibrate(getActivity(), 100);
                        viewLeftTransparent.getBackground().setAlpha(255);
                        viewLeft.getBackground().setAlpha(255);
                        startInstruction("3");
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        viewLeftTransparent.getBackground().setAlpha(0);
                        viewLeft.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "3");
                        stopTimer();
                    }
                    break;
                }
                break;
            case R.id.view_right:
            case R.id.view_right_transparent://右
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewRightTransparent.getBackground().setAlpha(255);
                        viewRight.getBackground().setAlpha(255);
                        UIUtils.Vibrate(getActivity(), 100);
                        startInstruction("4");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        viewRightTransparent.getBackground().setAlpha(0);
                        viewRight.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "4");
                        stopTimer();
                    }
                    break;
                }
                break;
            case R.id.view_top:
            case R.id.view_top_transparent://上
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewTopTransparent.getBackground().setAlpha(255);
                        viewTop.getBackground().setAlpha(255);
                        UIUtils.Vibrate(getActivity(), 100);
                        startInstruction("1");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        viewTopTransparent.getBackground().setAlpha(0);
                        viewTop.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "1");
                        stopTimer();
                    }
                    break;
                }
                break;
        }
        return true;
    }
    /**
     * 开始动画和关闭动画
     *
     * @param event
     */
    private void showSoundAnimation(MotionEvent event, boolean isConnect) {
        // Ignored until the camera is connected and previewing.
        if (!isConnect || !isStartPreview) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press during the 1-second cool-down after the last release does nothing.
                // Otherwise the meter thread starts, talking starts on channel 0 if it is
                // connected, and the recording logo shows.
                if (!isdown) {
                    isAlive = true;
                    thread = new Thread(recordRunnable);
                    thread.start();
                    //开始对讲
                    if (mCamera != null && mCamera.isChannelConnected(0)) {
                        mCamera.startSpeaking(0);
                    }
                    rlRecordLogo.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release ends the meter loop and hides the logo; isdown blocks new presses until
                // the delayed stop below runs.
                isAlive = false;
                isdown = true;
                rlRecordLogo.setVisibility(View.GONE);
                // Speaking stops 1000 ms after release, and isdown is cleared then.
                iotcameraHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityDestroy(getActivity())) {
                            if (mCamera != null && mCamera.isChannelConnected(0)) {
                                mCamera.stopSpeaking(0);
                            }
                            isdown = false;
                        }
                    }
                }, 1000);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel stops everything at once and skips the cool-down.
                rlRecordLogo.setVisibility(View.GONE);
                isAlive = false;
                isdown = false;
                if (mCamera != null && mCamera.isChannelConnected(0)) {
                    mCamera.stopSpeaking(0);
                }
                break;
        }
    }
    /**
     * 发送清扫模式或风量命令
     *
     * @param cmd
     */
    private void setWorkMode(String cmd, String mode, String direction) {
        // Shared gate for mode and fan commands: a null state does nothing, "30"–"32" show the
        // firmware-upgrade dialog, "0" shows the offline dialog, and anything else is queued. mode
        // is set only when non-empty and direction fills the fan field, so the fan picker calls
        // ("110", "", "3") and the clean-mode picker ("106", "1", "").
        if (workState == null) {
            return;
        }
        if (workState.equals("30")
                || workState.equals("31")
                || workState.equals("32")) {
            deviveError(true);
        } else {
            if (workState.equals("0")) {
                deviveError(false);
            } else {
                ImRequestValue requestValue = new ImRequestValue();
                requestValue.setTransitCmd(cmd);
                if (!mode.equals("")) {
                    requestValue.setMode(mode);
                }
                if (!direction.equals("")) {
                    requestValue.setFan(direction);
                }
                if (controlBean == null) {
                    controlBean = new ImMessage.ControlBean();
                }
                controlBean.setDeviceIp(deviceIp);
                controlBean.setDevicePort(devicePort);
                controlBean.setAuthCode(authCode);
                controlBean.setTargetId(deviceId);
                // Replies and errors from the queue are ignored here.
                IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                    @Override
                    public void onSuccess(@NonNull ImMessage<ImRequestValue> obj) {
                    }
                    @Override
                    public void onError(@NonNull YRErrorCode error) {
                    }
                });
            }
        }
    }
    /**
     * 发送水量命令
     */
    private void setWaterMode(String cmd, String mode) {
        // Same gate as setWorkMode; the level from the water picker, "20", "40" or "60", goes in
        // the water-tank field.
        if (workState == null) {
            return;
        }
        if (workState.equals("30")
                || workState.equals("31")
                || workState.equals("32")) {
            deviveError(true);
        } else {
            if (workState.equals("0")) {
                deviveError(false);
            } else {
                ImRequestValue requestValue = new ImRequestValue();
                requestValue.setTransitCmd(cmd);
                requestValue.setWaterTank(mode);
                if (controlBean == null) {
                    controlBean = new ImMessage.ControlBean();
                }
                controlBean.setDeviceIp(deviceIp);
                controlBean.setDevicePort(devicePort);
                controlBean.setAuthCode(authCode);
                controlBean.setTargetId(deviceId);
                IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                    @Override
                    public void onSuccess(@NonNull ImMessage<ImRequestValue> obj) {
                    }
                    @Override
                    public void onError(@NonNull YRErrorCode error) {
                    }
                });
            }
        }
    }
    /**
     * 发送方向控制命令
     *
     * @param cmd
     */
    private void setWorkstate(String cmd, String mode) {
        // Used for single move commands from the jog timer and the remote keys. Besides the
        // updating and offline gates, states "5", "6", "10" and "12" get a start-the-robot prompt
        // instead of a command.
        if (workState == null) {
            return;
        }
        if (workState.equals("30")
                || workState.equals("31")
                || workState.equals("32")) {
            deviveError(true);
        } else {
            if (workState.equals("0")) {
                deviveError(false);
            } else {
                if (workState.equals("5")
                        || workState.equals("6")
                        || workState.equals("10")
                        || workState.equals("12")) {
                    NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_PleaseStartTheRobot"));
                } else {
                    ImRequestValue requestValue = new ImRequestValue();
                    requestValue.setTransitCmd(cmd);
                    requestValue.setDirection(mode);
                    if (controlBean == null) {
                        controlBean = new ImMessage.ControlBean();
                    }
                    controlBean.setDeviceIp(deviceIp);
                    controlBean.setDevicePort(devicePort);
                    controlBean.setAuthCode(authCode);
                    controlBean.setTargetId(deviceId);
                    IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                        @Override
                        public void onSuccess(@NonNull ImMessage<ImRequestValue> obj) {
                        }
                        @Override
                        public void onError(@NonNull YRErrorCode error) {
                        }
                    });
                }
            }
        }
    }
    /**
     * 发送开始、暂停、回充命令
     */
    private void setWorkstate(String cmd) {
        // Start, pause and recharge. The checks run in this order: any command other than "100" is
        // refused with a prompt in states "5", "6", "10" and "12"; "0" shows the offline dialog;
        // "30"–"32" show the upgrade dialog; anything else is sent. For example, state "5" with
        // "100" is sent, while "104" gets the prompt.
        if (!cmd.equals("100")
                && (workState.equals("5") || workState.equals("6") || workState.equals("10") || workState.equals("12"))) {
            NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_PleaseStartTheRobot"));
        } else if (workState.equals("0")) {
            deviveError(false);
        } else if (!workState.equals("30") && !workState.equals("31") && !workState.equals("32")) {
            ImRequestValue requestValue = new ImRequestValue();
            requestValue.setTransitCmd(cmd);
            if (controlBean == null) {
                controlBean = new ImMessage.ControlBean();
            }
            controlBean.setDeviceIp(deviceIp);
            controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                @Override
                public void onSuccess(@NonNull ImMessage<ImRequestValue> obj) {
                }
                @Override
                public void onError(@NonNull YRErrorCode error) {
                }
            });
        } else {
            deviveError(true);
        }
    }
    /**
     * 发送停止移动命令
     */
    private void setWorkstate(String cmd, String mode, String tag) {
        // Stop-move command with direction "5" and the released key's tag. Unlike the other
        // senders it has no offline check, so in state "0" the command is still queued.
        if (workState == null) {
            return;
        }
        if (workState.equals("30")
                || workState.equals("31")
                || workState.equals("32")) {
            deviveError(true);
        } else {
            if (workState.equals("5")
                    || workState.equals("6")
                    || workState.equals("10")
                    || workState.equals("12")) {
                NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_PleaseStartTheRobot"));
            } else {
                ImRequestValue requestValue = new ImRequestValue();
                requestValue.setTransitCmd(cmd);
                requestValue.setDirection(mode);
                requestValue.setTag(tag);
                if (controlBean == null) {
                    controlBean = new ImMessage.ControlBean();
                }
                controlBean.setDeviceIp(deviceIp);
                controlBean.setDevicePort(devicePort);
                controlBean.setAuthCode(authCode);
                controlBean.setTargetId(deviceId);
                IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                    @Override
                    public void onSuccess(@NonNull ImMessage<ImRequestValue> obj) {
                    }
                    @Override
                    public void onError(@NonNull YRErrorCode error) {
                    }
                });
            }
        }
    }
    /**
     * 点动
     */
    public void startInstruction(final String tag) {
        // The timer and task are created lazily. schedule fires the task at once and then every
        // 2000 ms, and each run posts one move command to the main looper. Scheduling an already
        // scheduled task throws IllegalStateException, which is caught, so a second press without
        // a release keeps the first schedule.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null && iotcameraHandler != null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    iotcameraHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setWorkstate("108", tag);
                        }
                    });
                }
            };
        }
        try {
            timer.schedule(task, 0, 2000); //每2秒发送一次
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设备错误,更新中或设备不在线
     *
     * @param isPeriod
     */
    private void deviveError(boolean isPeriod) {
        // One SelectDialog is reused: shown first, then given the upgrade or offline text and a
        // single button, whose index 1 closes it.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(getActivity(), 0.8f);
        }
        mSelectDialog.show();
        if (isPeriod) {
            mSelectDialog.setinistView(LanguageParserTool.getInstance().getStringValue("CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade"));
        } else {
            mSelectDialog.setinistView(LanguageParserTool.getInstance().getStringValue("CL_RobotIsOffine"));
        }
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int i) {
                switch (i) {
                    case 1:
                        mSelectDialog.dismiss();
                        break;
                }
            }
        });
    }
    /**
     * 停止点动
     */
    private void stopTimer() {
        // Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again; the
        // next press builds new ones.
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
     * 对话框内的点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Click handler for views inflated into dialogs, which set this fragment as their
        // listener; bound layout views go to onclick instead.
        switch (view.getId()) {
            case R.id.tv_cancel://底部的取消
                setBottomDialogDismiss();
                break;
            case R.id.tv_water://底部切换水量
                setBottomDialogDismiss();
                showWaterDialog();
                break;
            case R.id.image_water_close://关闭水量
                setCenterDialogDismiss();
                break;
            case R.id.tv_fan://底部风机
                setBottomDialogDismiss();
                showFanDialog();
                break;
            case R.id.image_close_wind:
                setCenterDialogDismiss();
                break;
            case R.id.ll_model:
                showPiModelDialog();
                break;
            case R.id.tv_model://底部切换清扫模式
                setBottomDialogDismiss();
                showModelDialog();
                break;
            case R.id.image_close://关闭清扫模式
                setCenterDialogDismiss();
                break;
            // SD and HD are ignored while a change is pending. Otherwise the buttons are disabled,
            // video stops, the stream setting is sent (5 for SD, 1 for HD), the choice is saved
            // and labelled, and code 10 is posted to show loading and arm the 20-second fallback.
            // The picker closes either way.
            case R.id.tv_sd:
                if (!isChangeResolution) {
                    Log.i("pisdk", "标清");
                    tvSD.setEnabled(false);
                    tvHD.setEnabled(false);
                    mCamera.stopShow(0);
                    mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 5));
                    stringDefinition = 0;
                    tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                    tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                    isChangeResolution = true;
                    YouRenPreferences.saveCameraState(getActivity(), deviceId, "CA_HI3518_P", mode_index, nowIsAudioTrack, stringDefinition);
                    Message message = new Message();
                    message.what = 10;
                    iotcameraHandler.sendMessage(message);
                }
                setCenterDialogDismiss();
                break;
            case R.id.tv_hd:
                if (!isChangeResolution) {
                    Log.i("pisdk", "高清");
                    tvHD.setEnabled(false);
                    tvSD.setEnabled(false);
                    mCamera.stopShow(0);
                    mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 1));
                    stringDefinition = 1;
                    YouRenPreferences.saveCameraState(getActivity(), deviceId, "CA_HI3518_P", mode_index, nowIsAudioTrack, stringDefinition);
                    tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                    tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                    Log.i("PISDK", "IOT   高清  800");
                    isChangeResolution = true;
                    Message message = new Message();
                    message.what = 10;
                    iotcameraHandler.sendMessage(message);
                }
                setCenterDialogDismiss();
                break;
            // VR switches to landscape first and is not saved, so the saved mode stays at the
            // previous choice; the other modes apply, relabel and save.
            case R.id.tv_item_vr:
                mode_index = 4;
                tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_VR"));
                tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_VR"));
                setMax();
                mPiPanoSDK.setShowMode("EPM_HALFSPHEREUPVR");
                setCenterDialogDismiss();
                break;
            case R.id.tv_item_Immerse:
                mPiPanoSDK.setShowMode("EPM_RAW");
                tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Original"));
                tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Original"));
                mode_index = 1;
                setCenterDialogDismiss();
                YouRenPreferences.saveCameraState(getActivity(), deviceId, "CA_HI3518_P", mode_index, nowIsAudioTrack, stringDefinition);
                break;
            case R.id.tv_item_plane:
                mPiPanoSDK.setShowMode("EPM_RAWPOLARPLANE");
                mode_index = 2;
                tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Flat"));
                tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Flat"));
                setCenterDialogDismiss();
                YouRenPreferences.saveCameraState(getActivity(), deviceId, "CA_HI3518_P", mode_index, nowIsAudioTrack, stringDefinition);
                break;
            case R.id.tv_item_cylinder:
                mPiPanoSDK.setShowMode("EPM_CYLINDERPOLAR");
                mode_index = 3;
                tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylindrical"));
                tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylindrical"));
                setCenterDialogDismiss();
                YouRenPreferences.saveCameraState(getActivity(), deviceId, "CA_HI3518_P", mode_index, nowIsAudioTrack, stringDefinition);
                break;
            case R.id.tv_item_original:
                mPiPanoSDK.setShowMode("EPM_HALFSPHEREUP");
                mode_index = 0;
                tvCameraMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
                tvCamera.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
                setCenterDialogDismiss();
                YouRenPreferences.saveCameraState(getActivity(), deviceId, "CA_HI3518_P", mode_index, nowIsAudioTrack, stringDefinition);
                break;
            // Water buttons map high to "20", normal to "40" and low to "60", sent as command
            // "145"; showWaterDialog and getWorkState use the same mapping to highlight.
            case R.id.tv_water_high:
                setCenterDialogDismiss();
                tvWaterHigh.setSelected(true);
                tvWaterNormal.setSelected(false);
                tvWaterLow.setSelected(false);
                waterModule = "20";
                setWaterMode("145", waterModule);
                break;
            case R.id.tv_water_normal:
                setCenterDialogDismiss();
                tvWaterHigh.setSelected(false);
                tvWaterNormal.setSelected(true);
                tvWaterLow.setSelected(false);
                waterModule = "40";
                setWaterMode("145", waterModule);
                break;
            case R.id.tv_water_low:
                setCenterDialogDismiss();
                tvWaterHigh.setSelected(false);
                tvWaterNormal.setSelected(false);
                tvWaterLow.setSelected(true);
                waterModule = "60";
                setWaterMode("145", waterModule);
                break;
            // Fan buttons send command "110" with fan "3" for strong, "2" for normal and "1" for
            // off; the highlight is set here before the robot answers.
            case R.id.tv_strong:
                setCenterDialogDismiss();
                tvStrong.setTextColor(getResources().getColor(R.color.app_theme_color));
                tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                tvStrong.setSelected(true);
                tvNormal.setSelected(false);
                tvCloseWind.setSelected(false);
                setWorkMode("110", "", "3");
                break;
            case R.id.tv_normal:
                setCenterDialogDismiss();
                tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                tvNormal.setTextColor(getResources().getColor(R.color.app_theme_color));
                tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                tvStrong.setSelected(false);
                tvNormal.setSelected(true);
                tvCloseWind.setSelected(false);
                setWorkMode("110", "", "2");
                break;
            case R.id.tv_close_wind:
                setCenterDialogDismiss();
                tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                tvCloseWind.setTextColor(getResources().getColor(R.color.app_theme_color));
                tvStrong.setSelected(false);
                tvNormal.setSelected(false);
                tvCloseWind.setSelected(true);
                setWorkMode("110", "", "1");
                break;
        }
    }
    /**
     * 把设备返回的加密数据转发给PiSDK
     *
     * @param bytes
     */
    private void PiSDKDecrypt(final byte[] bytes) {
        // Runs on the main looper for each camera answer. The write happens on a new thread; if no
        // relay client has connected yet, om is null and the bytes are dropped.
        Log.i("PISDK", bytes.length + "=========receiveIOCtrlData=========");
        if (om != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        om.write(bytes);
                        om.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
    /**
     * 把要解密的数据进行的处理
     *
     * @param mMapData
     * @param length
     * @return
     */
    private byte[] parseContent(int length, final byte[] mMapData) {
        // The result is always 516 bytes: a 4-byte length from Packet.intToByteArray_Little, then
        // the data, with the rest left zero. Lengths over 512 are clamped, so a 700-byte read
        // sends its first 512 bytes with length 512, while a 100-byte read fills bytes 4 to 103.
        byte[] buf = new byte[512 + 4];
        //数据最长为512
        if (length > 512) {
            length = 512;
        }
        System.arraycopy(Packet.intToByteArray_Little(length), 0, buf, 0, 4);
        System.arraycopy(mMapData, 0, buf, 4, length);
        return buf;
    }
    /**
     * 遥控器按键控制
     */
    private void teleController() {
        // Skipped if the activity is gone or the host was not captured in initIOTSDK.
        if (ActivityUtils.isActivityDestroy(getActivity())) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        mActivity.setKeyDownListener(new MyControlActivity.onFragmentKeyDownListener() {
            @Override
            public void onFragmentKeyDown(KeyEvent event) {
                // A direction key-down sends one "108" command with no repeat timer, lights only
                // the transparent overlay and remembers the direction. A press counts only on its
                // first event and only if more than 200 ms have passed since the previous key
                // event of any kind; a press at 1000 ms after an event at 900 ms is ignored.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if ((System.currentTimeMillis() - mSendTime) > 200) {
                                if (event.getRepeatCount() == 0) {
                                    Log.i("遥控器", "left--->");
                                    setWorkstate("108", "3");
                                    viewLeftTransparent.getBackground().setAlpha(255);
                                    controllerState = 3;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if ((System.currentTimeMillis() - mSendTime) > 200) {
                                if (event.getRepeatCount() == 0) {
                                    Log.i("遥控器", "right--->");
                                    setWorkstate("108", "4");
                                    viewRightTransparent.getBackground().setAlpha(255);
                                    controllerState = 4;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if ((System.currentTimeMillis() - mSendTime) > 200) {
                                if (event.getRepeatCount() == 0) {
                                    Log.i("遥控器", "up--->");
                                    setWorkstate("108", "1");
                                    viewTopTransparent.getBackground().setAlpha(255);
                                    controllerState = 1;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if ((System.currentTimeMillis() - mSendTime) > 200) {
                                if (event.getRepeatCount() == 0) {
                                    Log.i("遥控器", "down--->");
                                    setWorkstate("108", "2");
                                    viewBottomTransparent.getBackground().setAlpha(255);
                                    controllerState = 2;
                                }
                            }
                            break;
                        // Back leaves full screen.
                        case KeyEvent.KEYCODE_BACK: //返回键
                            Log.i("遥控器", "KEYCODE_BACK--->");
                            setCameraMini();
                            break;
                        default:
                            break;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // On key-up, enter or centre toggles start and pause; any other key releases
                    // the remembered direction, clearing its overlay and sending the stop command.
                    if (event.getRepeatCount() == 0) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                            if (!isStart) {
                                Log.i("遥控器", "100--->");
                                setWorkstate("100");
                            } else {
                                setWorkstate("102");
                            }
                        } else {
                            switch (controllerState) {
                                case 1:
                                    viewTopTransparent.getBackground().setAlpha(0);
                                    setWorkstate("108", "5", "1");
                                    break;
                                case 2:
                                    viewBottomTransparent.getBackground().setAlpha(0);
                                    setWorkstate("108", "5", "2");
                                    break;
                                case 3:
                                    viewLeftTransparent.getBackground().setAlpha(0);
                                    setWorkstate("108", "5", "3");
                                    break;
                                case 4:
                                    viewRightTransparent.getBackground().setAlpha(0);
                                    setWorkstate("108", "5", "4");
                                    break;
                            }
                        }
                    }
                }
                // Updated after every event, handled or not, so rapid key traffic keeps pushing
                // the 200 ms window forward.
                mSendTime = System.currentTimeMillis();
            }
        });
    }
    /**
     * 点击操作按钮时弹出
     */
    private void showDialog() {
        // Gates: "0" shows the offline dialog, "30"–"32" the upgrade dialog, "5" and "6" the
        // start-the-robot prompt. Otherwise the sheet is rebuilt each time inside the reused
        // bottom dialog, with fan and mop rows only when those modules are "1".
        if (workState == null) {
            return;
        }
        if (workState.equals("0")) {
            deviveError(false);
        } else {
            if (workState.equals("30")
                    || workState.equals("31")
                    || workState.equals("32")) {
                deviveError(true);
            } else {//绘制界面
                if (!workState.equals("5")
                        && !workState.equals("6")) {
                    if (mBottomDialog == null) {
                        mBottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
                    }
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_operation, null);
                    tvWater = (TextView) view.findViewById(R.id.tv_water);
                    tvFan = (TextView) view.findViewById(R.id.tv_fan);
                    tvModel = (TextView) view.findViewById(R.id.tv_model);
                    tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                    mViewWater = view.findViewById(R.id.view_water);
                    mViewfan = view.findViewById(R.id.view_fan);
                    tvWater.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_MopControl"));
                    tvFan.setText(LanguageParserTool.getInstance().getStringValue("CL_MAP_SuctionControl"));
                    tvModel.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_CleanMode"));
                    tvCancel.setText(LanguageParserTool.getInstance().getStringValue("COM_Cancel"));
                    tvWater.setOnClickListener(this);
                    tvFan.setOnClickListener(this);
                    tvModel.setOnClickListener(this);
                    tvCancel.setOnClickListener(this);
                    if (fan != null && fan.equals("1")) {
                        mViewfan.setVisibility(View.VISIBLE);
                        tvFan.setVisibility(View.VISIBLE);
                    } else {
                        mViewfan.setVisibility(View.GONE);
                        tvFan.setVisibility(View.GONE);
                    }
                    if (waterTank != null && waterTank.equals("1")) {
                        mViewWater.setVisibility(View.VISIBLE);
                        tvWater.setVisibility(View.VISIBLE);
                    } else {
                        mViewWater.setVisibility(View.GONE);
                        tvWater.setVisibility(View.GONE);
                    }
                    mBottomDialog.setContentView(view);
                    // Full width (-1), wrap height (-2), at the bottom; a touch outside closes it.
                    WindowManager.LayoutParams layoutParams = mBottomDialog.getWindow().getAttributes();
                    layoutParams.width = -1;
                    layoutParams.height = -2;
                    mBottomDialog.getWindow().setAttributes(layoutParams);
                    mBottomDialog.setCanceledOnTouchOutside(true);
                    mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                    mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    mBottomDialog.show();
                } else {
                    NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_PleaseStartTheRobot"));
                }
            }
        }
    }
    private void setBottomDialogDismiss() {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }
    }
    /**
     * 清扫模式的对话框
     */
    private void showModelDialog() {
        // Same updating and offline gates as the command senders. The grid has three columns and
        // uses the shared mAdapter with its current selection.
        if (workState == null) {
            return;
        }
        if (workState.equals("30")
                || workState.equals("31")
                || workState.equals("32")) {
            deviveError(true);
        } else {
            if (workState.equals("0")) {
                deviveError(false);
            } else {
                if (mCenterDialog == null) {
                    mCenterDialog = new Dialog(getActivity(), R.style.BottomDialog);
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_circle, null);
                imageCloseWind = (ImageView) view.findViewById(R.id.image_close);
                mRecyclerView = (RecyclerView) view.findViewById(R.id.ry_clear);
                mRecyclerView.setAdapter(mAdapter);
                //默认的列表
                mLayoutManager = new GridLayoutManager(getActivity(), 3);
                mRecyclerView.setLayoutManager(mLayoutManager);
                imageCloseWind.setOnClickListener(this);
                mCenterDialog.setContentView(view);
                mCenterDialog.show();
                // Must follow show(): selectModelImage pushes the selection into the adapter only
                // while the dialog is showing.
                selectModelImage(clenModule);
                mAdapter.setSaveSelectClick(new ClearDialogAdapter.onSaveSelectClickListener() {
                    @Override
                    public void onSaveSelectClick(int postion) {
                        // Signs "clearModel_1" to "clearModel_10" send command "106" with the
                        // matching mode number and close the dialog; other signs do nothing.
                        switch (beanList.get(postion).getClearSign()) {
                            case "clearModel_1":
                                setCenterDialogDismiss();
                                setWorkMode("106", "1", "");
                                break;
                            case "clearModel_2":
                                setCenterDialogDismiss();
                                setWorkMode("106", "2", "");
                                break;
                            case "clearModel_3":
                                setCenterDialogDismiss();
                                setWorkMode("106", "3", "");
                                break;
                            case "clearModel_4":
                                setCenterDialogDismiss();
                                setWorkMode("106", "4", "");
                                break;
                            case "clearModel_5":
                                setCenterDialogDismiss();
                                setWorkMode("106", "5", "");
                                break;
                            case "clearModel_6":
                                setCenterDialogDismiss();
                                setWorkMode("106", "6", "");
                                break;
                            case "clearModel_7":
                                setCenterDialogDismiss();
                                setWorkMode("106", "7", "");
                                break;
                            case "clearModel_8":
                                setCenterDialogDismiss();
                                setWorkMode("106", "8", "");
                                break;
                            case "clearModel_9":
                                setCenterDialogDismiss();
                                setWorkMode("106", "9", "");
                                break;
                            case "clearModel_10":
                                setCenterDialogDismiss();
                                setWorkMode("106", "10", "");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }
    /**
     * 更新选中的图片
     */
    private void selectModelImage(String selectItems) {
        // Maps mode "1"–"10" to "clearModel_N" and anything else to "clearModel_0"; null leaves
        // selectItem unchanged. The adapter is refreshed only while the center dialog is showing,
        // and getWorkState calls this on every state update.
        if (selectItems != null) {
            switch (selectItems) {
                case "1":
                    selectItem = "clearModel_1";
                    break;
                case "2":
                    selectItem = "clearModel_2";
                    break;
                case "3":
                    selectItem = "clearModel_3";
                    break;
                case "4":
                    selectItem = "clearModel_4";
                    break;
                case "5":
                    selectItem = "clearModel_5";
                    break;
                case "6":
                    selectItem = "clearModel_6";
                    break;
                case "7":
                    selectItem = "clearModel_7";
                    break;
                case "8":
                    selectItem = "clearModel_8";
                    break;
                case "9":
                    selectItem = "clearModel_9";
                    break;
                case "10":
                    selectItem = "clearModel_10";
                    break;
                default:
                    selectItem = "clearModel_0";
                    break;
            }
            if (mAdapter != null && mCenterDialog != null && mCenterDialog.isShowing()) {
                mAdapter.setDate(selectItem);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 清晰度选择对话框
     */
    private void showDefinitionDialog() {
        // Unlike the show-mode picker, this returns without a message when the camera is not
        // ready. With stringDefinition -1, neither option is highlighted.
        if (!isSuccess || !isStartPreview) {
            return;
        }
        if (mCenterDialog == null) {
            mCenterDialog = new Dialog(getActivity(), R.style.BottomDialog);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_camera_definition, null);
        tvSD = (TextView) view.findViewById(R.id.tv_sd);
        tvHD = (TextView) view.findViewById(R.id.tv_hd);
        tvSD.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
        tvHD.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
        imageCloseWind = (ImageView) view.findViewById(R.id.image_close_wind);
        tvSD.setOnClickListener(this);
        tvHD.setOnClickListener(this);
        imageCloseWind.setOnClickListener(this);
        switch (stringDefinition) {
            case 0://标清
                tvSD.setSelected(true);
                tvHD.setSelected(false);
                tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                break;
            case 1://高清
                tvSD.setSelected(false);
                tvHD.setSelected(true);
                tvOperation.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                break;
        }
        mCenterDialog.setContentView(view);
        mCenterDialog.show();
    }
    /**
     * PiSDK模式选择
     */
    private void showPiModelDialog() {
        // The option for mode_index is highlighted below; VR is index 4.
        if (!isSuccess || !isStartPreview) {
            NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
            return;
        }
        if (mCenterDialog == null) {
            mCenterDialog = new Dialog(getActivity(), R.style.BottomDialog);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_camera_model, null);
        tvOriginal = (TextView) view.findViewById(R.id.tv_item_original);
        tvPlane = (TextView) view.findViewById(R.id.tv_item_plane);
        tvImmerse = (TextView) view.findViewById(R.id.tv_item_Immerse);
        tvCylinder = (TextView) view.findViewById(R.id.tv_item_cylinder);
        tvVr = (TextView) view.findViewById(R.id.tv_item_vr);
        imageCloseWind = (ImageView) view.findViewById(R.id.image_close_wind);
        tvOriginal.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylinder"));
        tvPlane.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Flat"));
        tvImmerse.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Original"));
        tvCylinder.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Cylindrical"));
        tvVr.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_VR"));
        tvOriginal.setOnClickListener(this);
        tvPlane.setOnClickListener(this);
        tvImmerse.setOnClickListener(this);
        tvCylinder.setOnClickListener(this);
        tvVr.setOnClickListener(this);
        imageCloseWind.setOnClickListener(this);
        switch (mode_index) {
            case 0:
                tvOriginal.setSelected(true);
                tvPlane.setSelected(false);
                tvImmerse.setSelected(false);
                tvCylinder.setSelected(false);
                tvVr.setSelected(false);
                break;
            case 1:
                tvOriginal.setSelected(false);
                tvPlane.setSelected(false);
                tvImmerse.setSelected(true);
                tvCylinder.setSelected(false);
                tvVr.setSelected(false);
                break;
            case 2:
                tvOriginal.setSelected(false);
                tvPlane.setSelected(true);
                tvImmerse.setSelected(false);
                tvCylinder.setSelected(false);
                tvVr.setSelected(false);
                break;
            case 3:
                tvOriginal.setSelected(false);
                tvPlane.setSelected(false);
                tvImmerse.setSelected(false);
                tvCylinder.setSelected(true);
                tvVr.setSelected(false);
                break;
            case 4:
                tvOriginal.setSelected(false);
                tvPlane.setSelected(false);
                tvImmerse.setSelected(false);
                tvCylinder.setSelected(false);
                tvVr.setSelected(true);
                break;
        }
        mCenterDialog.setContentView(view);
        mCenterDialog.show();
    }
    /**
     * 风量选择对话框
     */
    private void showFanDialog() {
        if (workState == null) {
            return;
        }
        if (workState.equals("0")) {
            deviveError(false);
        } else {
            if (workState.equals("30")
                    || workState.equals("31")
                    || workState.equals("32")) {
                deviveError(true);
            } else {
                if (mCenterDialog == null) {
                    mCenterDialog = new Dialog(getActivity(), R.style.BottomDialog);
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_wind, null);
                tvCloseWind = (TextView) view.findViewById(R.id.tv_close_wind);
                tvNormal = (TextView) view.findViewById(R.id.tv_normal);
                tvStrong = (TextView) view.findViewById(R.id.tv_strong);
                imageCloseWind = (ImageView) view.findViewById(R.id.image_close_wind);
                tvCloseWind.setText(LanguageParserTool.getInstance().getStringValue("CL_Close"));
                tvNormal.setText(LanguageParserTool.getInstance().getStringValue("COM_Normal"));
                tvStrong.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_FanMax"));
                tvCloseWind.setOnClickListener(this);
                tvNormal.setOnClickListener(this);
                tvStrong.setOnClickListener(this);
                imageCloseWind.setOnClickListener(this);
                mCenterDialog.setContentView(view);
                mCenterDialog.show();
                // With no fan state yet, the options are drawn in black and the method returns
                // before any selection is set.
                if (fanModule == null || fanModule.equals("")) {
                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                    return;
                }
                // "0" and "2" highlight normal, "1" off and "3" strong; any other value clears the
                // highlight.
                switch (fanModule) {
                    case "0":
                    case "2":
                        if (tvNormal != null) {
                            tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvNormal.setTextColor(getResources().getColor(R.color.app_theme_color));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvStrong.setSelected(false);
                            tvNormal.setSelected(true);
                            tvCloseWind.setSelected(false);
                        }
                        break;
                    case "1":
                        if (tvCloseWind != null) {
                            tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.app_theme_color));
                            tvStrong.setSelected(false);
                            tvNormal.setSelected(false);
                            tvCloseWind.setSelected(true);
                        }
                        break;
                    case "3":
                        if (tvStrong != null) {
                            tvStrong.setTextColor(getResources().getColor(R.color.app_theme_color));
                            tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvStrong.setSelected(true);
                            tvNormal.setSelected(false);
                            tvCloseWind.setSelected(false);
                        }
                        break;
                    default:
                        if (tvNormal != null) {
                            tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvStrong.setSelected(false);
                            tvNormal.setSelected(false);
                            tvCloseWind.setSelected(false);
                        }
                        break;
                }
            }
        }
    }
    /**
     * 水量显示的对话框
     */
    private void showWaterDialog() {
        if (workState == null) {
            return;
        }
        // Here the upgrade check comes first and the offline check second; either way a dialog
        // explains the refusal.
        if (!workState.equals("30")
                && !workState.equals("31")
                && !workState.equals("32")) {//绘制界面
            if (workState.equals("0")) {
                deviveError(false);
            } else {
                if (mCenterDialog == null) {
                    mCenterDialog = new Dialog(getActivity(), R.style.BottomDialog);
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_water, null);
                tvWaterLow = (TextView) view.findViewById(R.id.tv_water_low);
                tvWaterNormal = (TextView) view.findViewById(R.id.tv_water_normal);
                tvWaterHigh = (TextView) view.findViewById(R.id.tv_water_high);
                imageWaterClose = (ImageView) view.findViewById(R.id.image_water_close);
                tvWaterLow.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_Low"));
                tvWaterNormal.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_Middle"));
                tvWaterHigh.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_High"));
                imageWaterClose.setOnClickListener(this);
                tvWaterHigh.setOnClickListener(this);
                tvWaterNormal.setOnClickListener(this);
                tvWaterLow.setOnClickListener(this);
                mCenterDialog.setContentView(view);
                mCenterDialog.show();
                // Without a water state nothing is highlighted.
                if (waterModule == null || waterModule.equals("")) {
                    return;
                }
                switch (waterModule) {
                    case "20":
                        tvWaterHigh.setSelected(true);
                        tvWaterNormal.setSelected(false);
                        tvWaterLow.setSelected(false);
                        break;
                    case "40":
                        tvWaterHigh.setSelected(false);
                        tvWaterNormal.setSelected(true);
                        tvWaterLow.setSelected(false);
                        break;
                    case "60":
                        tvWaterHigh.setSelected(false);
                        tvWaterNormal.setSelected(false);
                        tvWaterLow.setSelected(true);
                        break;
                    default:
                        tvWaterHigh.setSelected(false);
                        tvWaterNormal.setSelected(false);
                        tvWaterLow.setSelected(false);
                        break;
                }
            }
        } else {
            deviveError(true);
        }
    }
    @Override
    public void onCheckIC(int ret) {
        // ret 0 closes relays for good by setting mIsServiceDestroyed. Any other value reopens
        // relays and starts a new TcpServer on the next port, unless the camera was closed or the
        // activity is gone.
        if (ret == 0) {
            Log.i("PISDK ", "====================解密成功==================== : " + ret);
            mIsServiceDestroyed = true;
        } else {
            mIsServiceDestroyed = false;
            Log.i("PISDK ", "====================解密失败==================== : " + ret);
            if (!mIsServiceDestroyed && !isCloseGif && !ActivityUtils.isActivityDestroy(getActivity())) {
                new Thread(new TcpServer()).start(); //开启SOCKER
            }
        }
    }
    private void closeRelaySockets() {
        // The current sockets are copied to locals and closed. Closing makes a previous relay
        // thread blocked in accept or read fail with an IOException and exit, so only the newest
        // relay stays active.
        ServerSocket oldServer = serverSocket;
        Socket oldClient = client;
        try {
            if (oldServer != null) {
                oldServer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (oldClient != null) {
                oldClient.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 本地服务，在PiSDK和设备之间转发加密校验数据
     */
    private class TcpServer implements Runnable {
        @Override
        public void run() {
            // PORT is bumped before the old relay is closed and the new one binds, so consecutive
            // relays use 20326, 20327 and so on. If binding fails the thread ends, and the next
            // relay tries the next port.
            PORT++;
            closeRelaySockets();
            try {
                serverSocket = new ServerSocket(PORT);//建立服务器
                Log.i("PISDK", "建立服务器成功");
            } catch (IOException e) {
                Log.i("PISDK", "建立连接失败, 端口:" + PORT);
                e.printStackTrace();
                return;
            }
            // The port is handed to PiPanoSDK only while the view is alive, relays are allowed and
            // preview is running; the same check guards accept.
            if (!isDestroy && !mIsServiceDestroyed && isStartPreview) {
                mPiPanoSDK.setCheckICPort(PORT, PiPanoFragment.this);
            }
            if (!isDestroy && !mIsServiceDestroyed && isStartPreview) {
                try {
                    // Serves one client. Each read of up to 1024 bytes is trimmed to its length,
                    // packed by parseContent and sent to the camera on channel 0. The loop ends at
                    // end of stream, on a released camera, on a socket error or on shutdown.
                    client = serverSocket.accept();//接收请求
                    Log.i("PISDK", "serverSocket.accept()");
                    im = client.getInputStream();
                    om = client.getOutputStream();
                    byte[] buffer = new byte[1024];
                    while (!isDestroy && !mIsServiceDestroyed) {
                        int length = im.read(buffer);
                        if (length == -1) {
                            return;
                        }
                        byte[] buffers = new byte[length];
                        System.arraycopy(buffer, 0, buffers, 0, length);
                        Log.i("PISDK 解密发送数据", "length = " + length);
                        // A local copy is used because the teardown thread may null mCamera at any
                        // time.
                        IOTCamera camera = mCamera;
                        if (camera == null) {
                            return;
                        }
                        camera.sendIOCtrl(0, PI_SOFT_VR_ENCRYPT_REQ, parseContent(length, buffers));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private class CameraCloseBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing is final for this fragment: the loading animation stays, isSuccess and
            // isStartPreview clear so camera actions are refused, and the camera is torn down on
            // the main thread. With mCamera null, later reconnect codes do nothing.
            isCloseGif = true;
            llBg.setVisibility(View.VISIBLE);
            GlideUtils.loadGif(getActivity(), imageBg, R.drawable.icon_camera_gif);
            isSuccess = false;
            isStartPreview = false;
            if (mCamera != null && !ActivityUtils.isActivityDestroy(getActivity())) {
                mCamera.stopListening(0);
                mCamera.stopSpeaking(0);
                mCamera.stopShow(0);
                mCamera.disconnect();
                mCamera.unregisterIOTCListener(PiPanoFragment.this);
                IOTCamera.uninit();
                mCamera = null;
            }
        }
    }
    private class CleanBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type "1" for this device updates. The area text is shown as sent; the time
            // extra is parsed as a long and formatted by DateUtils.toMinute, and left unchanged if
            // it does not parse.
            String flag = intent.getStringExtra("type");
            String str = intent.getStringExtra("deviceId");
            if (flag != null && flag.equals("1") && str.equals(deviceId)) {
                String str_package = intent.getStringExtra("clean_area");
                if (str_package != null && !str_package.equals("")) tvArea.setText(str_package);
                String time = intent.getStringExtra("clean_time");
                if (time != null && !time.equals("")) {
                    try {
                        long mTime = Long.parseLong(time);
                        tvStartTime.setText(DateUtils.toMinute(mTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private class UpdateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type becomes "", which matches no branch.
            String flag = intent.getStringExtra("type") == null ? "" : intent.getStringExtra("type");
            // Type "2" for this device forces work state "7", shown with the error label.
            if (flag.equals("2")) {
                String updateDeviceId = intent.getStringExtra("deviceId");
                if (updateDeviceId != null && updateDeviceId.equals(deviceId)) {
                    workState = "7";
                    tvState.setText(getWorkState(workState));
                }
            } else if (flag.equals("3")) {
                // Type "3" is a status update, applied only with a non-empty work state for this
                // device. Battery, fan, clean mode and water replace the stored values only when
                // non-empty, and getWorkState then refreshes the screen.
                String updateDeviceId = intent.getStringExtra("deviceId");
                String updateWorkState = intent.getStringExtra("workState");
                String electricity = intent.getStringExtra("battery");
                String updateFan = intent.getStringExtra("fan");
                String clean = intent.getStringExtra("workmode");
                String water = intent.getStringExtra("watertank");
                if (updateWorkState != null && !updateWorkState.equals("") && updateDeviceId != null && updateDeviceId.equals(deviceId)) {
                    if (electricity != null && !electricity.equals("")) {
                        battery = electricity;
                        getElectricity(battery);
                    }
                    if (updateFan != null && !updateFan.equals("")) {
                        fanModule = updateFan;
                    }
                    if (clean != null && !clean.equals("")) {
                        clenModule = clean;
                    }
                    if (water != null && !water.equals("")) {
                        waterModule = water;
                    }
                    workState = updateWorkState;
                    tvState.setText(getWorkState(workState));
                }
            } else if ((flag.equals("5") || flag.equals("6"))
                    && intent.getStringExtra("deviceId").equals(deviceId)) {
                // Types "5" and "6" for this device close the camera screen the same way the back
                // button does.
                if (YouRenPreferences.getIsDestroyMain(getActivity())) {
                    MainActivity.launch(getActivity());
                }
                DalriTroApplication.getInstance().destroyCameraActivity();
            }
        }
    }
    /**
     * 根据工作状态进行分类,
     * 更新工作状态
     */
    private String getWorkState(String workState) {
        // A null or empty state gives the offline label, isStart false, and disabled charge,
        // capture and full-screen controls; the method returns before posting 401 or 402 or
        // touching the other controls.
        if (workState == null || workState.equals("")) {
            workStateName = LanguageParserTool.getInstance().getStringValue("COM_Offline");
            isStart = false;
            if (tvState != null) {
                if ("30".equals("32")) {
                    tvState.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tvState.setTextColor(getResources().getColor(R.color.default_black));
                }
                tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                tvCharge.setEnabled(false);
                imageCut.setEnabled(false);
                imageCutMax.setEnabled(false);
                imageToMax.setEnabled(false);
                tvChargeMax.setEnabled(false);
            }
            return workStateName;
        }
        // Each code sets the label and whether recharge is allowed; only "1" and "4" count as
        // running. "30"–"32" change the label only, and an unlisted code keeps the previous label
        // and isStart.
        switch (workState) {
            case "0":
                isStart = false;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_Offline");
                if (tvState != null) {
                    if ("30".equals("32")) {
                        tvState.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvState.setTextColor(getResources().getColor(R.color.default_black));
                    }
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(false);
                    tvChargeMax.setEnabled(false);
                }
                break;
            case "2":
                isStart = false;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_Standby");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(true);
                    tvChargeMax.setEnabled(true);
                }
                break;
            case "1":
                isStart = true;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_Working");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(true);
                    tvChargeMax.setEnabled(true);
                }
                break;
            case "6":
                isStart = false;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_BatteryFull");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(true);
                    tvChargeMax.setEnabled(true);
                }
                break;
            case "3":
                isStart = false;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_Finished");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(true);
                    tvChargeMax.setEnabled(true);
                }
                break;
            case "4":
                isStart = true;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_Recharging");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharging"));
                    tvCharge.setEnabled(false);
                    tvChargeMax.setEnabled(false);
                }
                break;
            case "5":
            case "10":
            case "11":
                isStart = false;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_Charging");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(false);
                    tvChargeMax.setEnabled(false);
                }
                break;
            case "8":
                isStart = false;
                workStateName = LanguageParserTool.getInstance().getStringValue("COM_LowBattery");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(true);
                    tvChargeMax.setEnabled(true);
                }
                break;
            case "7":
                isStart = false;
                workStateName = LanguageParserTool.getInstance().getStringValue("CL_ERROR");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(true);
                    tvChargeMax.setEnabled(true);
                }
                break;
            case "30":
            case "31":
            case "32":
                workStateName = LanguageParserTool.getInstance().getStringValue("MA_Updating");
                break;
            case "100":
                workStateName = LanguageParserTool.getInstance().getStringValue("MA_line");
                if (tvState != null) {
                    tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
                    tvCharge.setEnabled(true);
                    tvChargeMax.setEnabled(true);
                }
                break;
        }
        // Posts 401 for offline and 402 otherwise, so iotcameraHandler shows or hides the loading
        // animation.
        if (!ActivityUtils.isActivityDestroy(getActivity())) {
            Message message = new Message();
            if (workState.equals("") || workState.equals("0")) {
                message.what = 401;//设备离线
            } else {
                message.what = 402;//设备在线
            }
            iotcameraHandler.sendMessage(message);
        }
        // Online enables start and the bkdj sound icons; capture and full screen come back only
        // while the camera is connected and previewing. Offline disables them and hides the
        // battery.
        if (!workState.equals("0")) {//只有在线的情况下才回显电池电量
            if (isShowBattery) {
                tvElectricityMax.setVisibility(View.VISIBLE);
            }
            tvStart.setEnabled(true);
            if (isPlaySound) {
                imageSoundSize.setImageResource(R.drawable.device_jygb_bkdj);
            } else {
                imageSoundSize.setImageResource(R.drawable.device_jy_bkdj);
            }
            if (isSuccess && isStartPreview) {
                imageCut.setEnabled(true);
                imageCutMax.setEnabled(true);
                imageToMax.setEnabled(true);
            }
        } else {
            tvStart.setEnabled(false);
            tvElectricityMax.setVisibility(View.GONE);
            if (isPlaySound) {
                imageSoundSize.setImageResource(R.drawable.device_jygb);
            } else {
                imageSoundSize.setImageResource(R.drawable.device_jy);
            }
            imageCut.setEnabled(false);
            imageCutMax.setEnabled(false);
            imageToMax.setEnabled(false);
        }
        // The jog-panel button is disabled in states "5", "0" and "6".
        if (workState.equals("5") || workState.equals("0") || workState.equals("6")) {
            imageControl.setEnabled(false);
        } else {
            imageControl.setEnabled(true);
        }
        imageCenterTransparent.setSelected(isStart);
        imageCenter.setSelected(isStart);
        if (isStart) {
            tvStart.setText(LanguageParserTool.getInstance().getStringValue("CL_Pause"));
        } else {
            tvStart.setText(LanguageParserTool.getInstance().getStringValue("CL_Start"));
        }
        tvStart.setSelected(isStart);
        // Picker views keep their last inflated instances after the dialog closes, so they are
        // re-highlighted here from fanModule and waterModule with the same mappings the pickers
        // use.
        if (tvNormal != null) {
            switch (fanModule) {
                case "0":
                case "2":
                    tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvNormal.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvStrong.setSelected(false);
                    tvNormal.setSelected(true);
                    tvCloseWind.setSelected(false);
                    break;
                case "1":
                    tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvCloseWind.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvStrong.setSelected(false);
                    tvNormal.setSelected(false);
                    tvCloseWind.setSelected(true);
                    break;
                case "3":
                    tvStrong.setTextColor(getResources().getColor(R.color.app_theme_color));
                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvStrong.setSelected(true);
                    tvNormal.setSelected(false);
                    tvCloseWind.setSelected(false);
                    break;
                default:
                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                    tvStrong.setSelected(false);
                    tvNormal.setSelected(false);
                    tvCloseWind.setSelected(false);
                    break;
            }
        }
        if (tvWaterHigh != null) {
            switch (waterModule) {
                case "20":
                    tvWaterHigh.setSelected(true);
                    tvWaterNormal.setSelected(false);
                    tvWaterLow.setSelected(false);
                    break;
                case "40":
                    tvWaterHigh.setSelected(false);
                    tvWaterNormal.setSelected(true);
                    tvWaterLow.setSelected(false);
                    break;
                case "60":
                    tvWaterHigh.setSelected(false);
                    tvWaterNormal.setSelected(false);
                    tvWaterLow.setSelected(true);
                    break;
                default:
                    tvWaterHigh.setSelected(false);
                    tvWaterNormal.setSelected(false);
                    tvWaterLow.setSelected(false);
                    break;
            }
        }
        if ("30".equals("11") && robotModel != null && robotModel.equals("DUORO XCT") && clenModule.equals("3")) {
            clenModule = "1";
        }
        // The clean-mode selection follows clenModule on every update.
        selectModelImage(clenModule);
        return workStateName;
    }
    private void setNetworkErrorToast() {
        // true shows the unstable-network banner and refreshes its text; false hides it.
        mNetworkToastDisposable = RxBus.get().toFlowableHeadOverTime().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean networkError) throws Exception {
                if (networkError) {
                    mRlNetworkError.setVisibility(View.VISIBLE);
                    textNetwork.setText(LanguageParserTool.getInstance().getStringValue("COM_NetworkIsNotStable"));
                } else {
                    mRlNetworkError.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Command "98" carries only the auth code and target id. On reply, non-empty fan, clean-mode
     * and water values replace the stored ones; replies after the activity is destroyed, and all
     * errors, are ignored. The screen picks the values up on the next getWorkState call or picker.
     */
    public void getRobotState() {
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("98");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(@NonNull ImMessage<MapDetailInfo> obj) {
                if (obj != null && obj.getValue() != null) {
                    if (ActivityUtils.isActivityDestroy(getActivity())) {
                        return;
                    }
                    MapDetailInfo info = obj.getValue();
                    if (info.getFan() != null && !info.getFan().equals("")) {
                        fanModule = info.getFan();
                    }
                    if (info.getWorkMode() != null && !info.getWorkMode().equals("")) {
                        clenModule = info.getWorkMode();
                    }
                    if (info.getWaterTank() != null && !info.getWaterTank().equals("")) {
                        waterModule = info.getWaterTank();
                    }
                }
            }
            @Override
            public void onError(@NonNull YRErrorCode error) {
            }
        });
    }
    /**
     * Same handling as getRobotState, but the query goes through IMSocket.checkRobotState with
     * device type "1"; it is used when the cached state is offline.
     */
    public void getIMRobotState() {
        ImMapBean imMapBean = new ImMapBean();
        imMapBean.setAppKey("YOUR_APP_KEY");
        imMapBean.setAuthCode(authCode);
        imMapBean.setDeviceId(deviceId);
        imMapBean.setDeviceType("1");
        IMSocket.checkRobotState(imMapBean, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(@NonNull ImMessage<MapDetailInfo> obj) {
                if (obj != null && obj.getValue() != null) {
                    if (ActivityUtils.isActivityDestroy(getActivity())) {
                        return;
                    }
                    MapDetailInfo info = obj.getValue();
                    if (info.getFan() != null && !info.getFan().equals("")) {
                        fanModule = info.getFan();
                    }
                    if (info.getWorkMode() != null && !info.getWorkMode().equals("")) {
                        clenModule = info.getWorkMode();
                    }
                    if (info.getWaterTank() != null && !info.getWaterTank().equals("")) {
                        waterModule = info.getWaterTank();
                    }
                }
            }
            @Override
            public void onError(@NonNull YRErrorCode error) {
            }
        });
    }
    private void getRobotInfo(final boolean isMyMap) {
        // Fetches fresh robot info with a 10-second timeout on the IO scheduler and delivers
        // results on the main thread; a LoadDialog shows while waiting.
        DeviceConnectApi.getInstans().getRobotInfo(deviceId)
                .timeout(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<RobotInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDialog = new LoadDialog(getActivity());
                        loadDialog.show();
                    }
                    @Override
                    public void onNext(HttpResult<RobotInfo> t) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // A good result replaces robotInfo. Map: only when the map module exists
                        // and is not "0"; radar "1" opens the laser map, anything else the
                        // ordinary map, and then the camera activity closes. Without map support
                        // nothing happens. Options: radar "1" opens OptionsActivity, anything else
                        // OptionOrdinaryActivity, both with the current work state, and the camera
                        // screen stays.
                        if (t.isResultOk() && t.getData() != null) {
                            robotInfo = t.getData();
                            if (isMyMap) {
                                if (robotInfo.getRobot().getModules().getMap() != null
                                        && !robotInfo.getRobot().getModules().getMap().equals("0")) {
                                    if (robotInfo.getRobot().getModules().getRadar() != null
                                            && robotInfo.getRobot().getModules().getRadar().equals("1")) {
                                        MapLaserActivity.launch(getActivity(), t.getData());
                                    } else {
                                        MapOrdinaryActivity.launch(getActivity(), robotInfo);
                                    }
                                    DalriTroApplication.getInstance().destroyCameraActivity();
                                }
                            } else {
                                if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null
                                        && robotInfo.getRobot().getModules().getRadar() != null
                                        && robotInfo.getRobot().getModules().getRadar().equals("1")) {
                                    OptionsActivity.launch(getActivity(), robotInfo, workState);
                                } else {
                                    OptionOrdinaryActivity.launch(getActivity(), robotInfo, workState);
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // Any failure, not only a timeout, shows the network-timeout message.
                        NotificationsUtil.newShow(getActivity(), LanguageParserTool.getInstance().getStringValue("COM_NetworkTimedOut"));
                    }
                    @Override
                    public void onComplete() {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                            loadDialog.cancel();
                            loadDialog = null;
                        }
                    }
                });
    }
}
