/*
 * Runs the live-camera control screen for one robot. It logs into the robot's camera through
 * IOTCamera, shows the video on the Monitor view, and sends drive, start, recharge, fan, water and
 * clean-mode commands through IMSocket. SDK callbacks and local UI code post Messages to
 * iotcameraHandler, whose switch on msg.what handles reconnects, the loading placeholder and
 * resolution changes. Robot status pushed through onReceive updates workState, and getWorkState
 * then re-derives button states and posts 401 or 402 to the same handler. initView must run before
 * initCamera, because it sets deviceId, the camera password and the saved camera state that
 * initCamera reads.
 */
package com.dalritro.blap.module.devicecontrol.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.devicecontrol.adapter.ClearDialogAdapter;
import com.dalritro.blap.module.devicecontrol.bean.CameraStateBean;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.activity.OptionOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.IMValue;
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
import com.dalritro.blap.utils.BaonaUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.DateUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.UIUtils;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/*
 * @description 视频控制页面
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener,
        YRPushManager.NoticeListening, IRegisterIOTCListener, MRegisterMonitiorListener {

    /**
     * Camera session object created in initCamera. The 4135 branch of onReceive and the background
     * thread in onDestroy disconnect it and set it back to null.
     */
    private IOTCamera mCamera = null;
    @BindView(R.id.monitor)
    Monitor mMonitor;
    @BindView(R.id.rl_camera)
    RelativeLayout rlCamera;
    @BindView(R.id.rl_show)
    LinearLayout rlShow;
    @BindView(R.id.text_network)
    TextView textNetwork;
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;
    @BindView(R.id.rl_bar_max)
    RelativeLayout rlBarMax;
    @BindView(R.id.iv_red_back)
    ImageView ivRedBack;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_clean_the_area)
    TextView tvCleanTheArea;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.rl_control_bottom)
    RelativeLayout rlControlBottom;
    @BindView(R.id.rl_record_logo)
    RelativeLayout rlRecordLogo;
    @BindView(R.id.image_sound)
    TextView imageSound;
    @BindView(R.id.image_sound_size)
    ImageView imageSoundSize;
    @BindView(R.id.image_sound_max)
    ImageView imageSoundMax;
    @BindView(R.id.image_sound_size_max)
    ImageView imageSoundSizeMax;
    @BindView(R.id.image_more)
    ImageView imageMore;
    @BindView(R.id.image_control)
    ImageView imageControl;
    @BindView(R.id.image_content_delete)
    ImageView imageContentDelete;
    @BindView(R.id.image_map)
    ImageView imageMap;
    @BindView(R.id.ll_function_select)
    LinearLayout llFunctionSelect;
    @BindView(R.id.image_cut)
    TextView imageCut;
    @BindView(R.id.image_cut_max)
    ImageView imageCutMax;
    @BindView(R.id.image_to_max)
    ImageView imageToMax;
    @BindView(R.id.image_to_min)
    ImageView imageToMin;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.rl_content)
    LinearLayout rlContent;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.tv_charge_max)
    TextView tvChargeMax;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_max)
    TextView tvTitleMax;
    @BindView(R.id.view_top)
    ImageView viewTop;
    @BindView(R.id.view_bottom)
    ImageView viewBottom;
    @BindView(R.id.view_left)
    ImageView viewLeft;
    @BindView(R.id.view_right)
    ImageView viewRight;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.image_center_transparent)
    ImageView imageCenterTransparent;
    @BindView(R.id.view_top_transparent)
    ImageView viewTopTransparent;
    @BindView(R.id.view_bottom_transparent)
    ImageView viewBottomTransparent;
    @BindView(R.id.view_left_transparent)
    ImageView viewLeftTransparent;
    @BindView(R.id.view_right_transparent)
    ImageView viewRightTransparent;
    @BindView(R.id.iv_red_back_max)
    ImageView ivRedBackMax;
    @BindView(R.id.voicLine)
    VoiceLineView voiceLineView;
    @BindView(R.id.tv_definition)
    TextView tvDefinition;
    @BindView(R.id.tv_operation_max)
    TextView tvOperationMax;
    @BindView(R.id.tv_definition_max)
    TextView tvDefinitionMax;
    @BindView(R.id.image_delet)
    ImageView mImageDelet;
    @BindView(R.id.tv_electricity_max)
    TextView tvElectricityMax;

    /**
     * Counts monitor events for receiveMonitorInfo. It starts at 1, so the first event makes it 2,
     * which selects the first pan command, and events after the ninth match no branch.
     */
    private int monitorStep = 1;
    /**
     * Views of the water dialog, reassigned each time showWaterDialog inflates it. onReceive
     * updates them only once they are non-null, that is after the dialog has been opened at least
     * once.
     */
    private TextView tvWaterHigh, tvWaterNormal, tvWaterLow;
    @BindView(R.id.image_center)
    ImageView imageCenter;
    @BindView(R.id.rl_image_control_transparent_in)
    RelativeLayout rlImageControlTransparentIn;
    @BindView(R.id.rl_image_control_transparent)
    RelativeLayout rlImageControlTransparent;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Assigned by showDefinitionDialog. The 801 branch and the 20-second fallback check them for
     * null before re-enabling them, because they stay null until that dialog has been opened.
     */
    private TextView tvHD, tvSD;
    private ClearDialogAdapter mAdapter;
    private ImageView imageCloseWind, imageWaterClose;
    private TextView tvModel, tvFan, tvCancel, tvWater;
    private TextView tvStrong, tvNormal, tvCloseWind;
    private View mViewWater, mViewfan;
    private Thread thread;
    private boolean isLaser;
    private String robotModel = "";
    @BindView(R.id.rl_network_error)
    RelativeLayout mRlNetworkError;
    private boolean isCloseGif;
    private boolean isSuportBattery;
    /**
     * Camera login password. It starts as the default login, initView replaces it with the
     * decrypted password from RobotInfo when one is present, and the first result-5 message in the
     * handler resets it to the default.
     */
    private String newPassWord = "123456";//摄像头密码
    //是否是共享设备
    private String isShera, battery;
    /**
     * Robot work-state code as a string. "0" is treated as offline and "30" to "32" as firmware
     * updating. In states "5", "6", "10" and "12", showDialog and the setWorkstate overloads
     * (apart from command "100") show the please-start message instead of sending. It is set from
     * RobotInfo in initView and from pushes in onReceive.
     */
    private String workState = "0",  workStateName="离线";
    private String clenModule, waterModule, fanModule;
    /**
     * Keeps the soundRunnable loop running on its background thread. It is written on the main
     * thread, and volatile makes the loop see the false written on release or cancel.
     */
    private volatile boolean isAlive;
    /**
     * Set on ACTION_UP and cleared one second later, so a new press during that second does not
     * start another talk session while the previous one is still being stopped.
     */
    private boolean isdown;
    /**
     * True while the video session counts as up. The handler's success branches set it, and its
     * failure branches and the 4135 push clear it. It gates snapshots, fullscreen, sound toggling,
     * push-to-talk, the definition dialog and taps on the video.
     */
    private boolean isSuccess;
    private String deviceId;
    private RobotInfo robotInfo;
    private String selectItem;
    /**
     * Routing data for IMSocket commands. The first send creates it, and setWorkMode, setWaterMode
     * and the setWorkstate overloads share it, refreshing its address, port, auth code and target
     * before every send. getIMRobotState builds its own local instance instead.
     */
    private ImMessage.ControlBean controlBean;
    private String authCode;
    private Gson mGson;
    private List<ClearDialogBean> beanList = new ArrayList<>();
    /**
     * Whether the robot counts as running. It drives the selection of the start buttons and
     * decides whether tapping start sends "102" or "100".
     */
    private boolean isStart;
    private LoadDialog loadDialog;
    private SelectDialog mSelectDialog;
    private Dialog mCenterDialog;
    private Dialog mBottomDialog;
    /**
     * Set the first time the handler sees result 5, so the retry with the default password happens
     * only once. Later result-5 messages only show the placeholder.
     */
    private boolean isPwdReconnect;//摄像机密码是否登陆过 123456
    /**
     * True means the camera audio is not being listened to. cameraStartShow and setSound call
     * stopListening when it is true and startListening when it is false, and the muted-style icon
     * is drawn for true.
     */
    private boolean isPlaySound = true;
    private String fan = "0", waterTank = "0";
    private Disposable mDisposable, mNetworkToastDisposable;
    /**
     * nowDefinition is the definition restored from saved camera state, or -1 when none matches
     * this device. stringDefinition is the definition currently requested and labelled (0
     * standard, 1 high), and it is the value saved back to preferences.
     */
    private int nowDefinition = -1, stringDefinition = -1;
    private boolean nowIsAudioTrack;
    /**
     * Saved camera preferences. initView replaces this default with the stored state before
     * initCamera compares its device id with deviceId to restore the audio and definition choices.
     */
    private CameraStateBean getCameraStateBean = new CameraStateBean();
    /**
     * True from an SD or HD tap until the stream restarts, either through message 801 or through
     * the 20-second fallback in the message-10 branch. While it is true, further SD/HD taps are
     * ignored and the fallback is allowed to act.
     */
    private boolean isChangeResolution;
    /**
     * Number of failure messages since the last accepted success. The placeholder GIF and disabled
     * buttons are applied only when it is 0, so repeated failures do not reload the GIF. Example:
     * results 1, 3, 4 arrive in a row; the first shows the GIF and count ends at 3. A later
     * success that passes the gate resets it to 0.
     */
    private int count = 0;
    private String deviceIp;
    private String devicePort;
    private LOGClientManger logClientManger;
    /**
     * Tag under which session and channel results are stored by logClientManger. onDestroy uploads
     * everything stored under it.
     */
    private String TAG = "专业测试摄像头视频问题";
    /**
     * 录音
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Fakes a microphone level for the talk animation. A random draw of 0..99 becomes
            // 15*log10(draw), so 50 gives 25 and 99 gives 29 after truncation. A draw of 0 maps to
            // 0 because log10(0) is negative infinity. soundRunnable sends one such message every
            // 100 ms.
            int draw = new Random().nextInt(100);
            double ratio = draw > 0 ? Math.log10(draw) * 15 : 0;
            voiceLineView.setVolume((int) ratio);
            return false;
        }
    });
    /**
     * Main-thread dispatcher for camera events. Its what values are session or channel result
     * codes, IO-control message types forwarded from receiveIOCtrlData, or the locally posted 10,
     * 401 and 402. Each branch adjusts isSuccess, count, the placeholder and the camera session.
     */
    private Handler iotcameraHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages can still be queued while the activity is being destroyed. Skipping them
            // stops the branches from touching views or restarting the camera after teardown.
            if (!ActivityUtils.isActivityDestroy(CameraActivity.this)) {
                switch (msg.what) {
                    // 811 only restarts the stream show on a worker thread, without touching the
                    // placeholder or flags.
                    case 811:
                        StartCameraShow();
                        break;
                    case 801:
                        // 801 completes a definition change. The stream is restarted and the
                        // monitor reattached only while isChangeResolution is still true. The flag
                        // is then cleared and the SD/HD buttons re-enabled in either case, and
                        // both labels are rewritten from stringDefinition.
                        if (mCamera != null && mMonitor != null && isChangeResolution) {
                            cameraStartShow();
                            isSuccess = true;
                            // Success gate: the placeholder is hidden and the buttons enabled only
                            // if there is no placeholder view, the camera was closed by push 4135,
                            // or workState is neither empty nor "0". With workState "0" the video
                            // restarts but the GIF and disabled buttons stay.
                            if (imageBg == null || isCloseGif || (workState != null && !workState.equals("") && !workState.equals("0"))) {
                                count = 0;
                                GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                                llBg.setVisibility(View.GONE);
                                imageCut.setEnabled(true);
                                imageCutMax.setEnabled(true);
                                imageToMax.setEnabled(true);
                                imageSound.setEnabled(true);
                                imageSoundMax.setEnabled(true);
                            }
                            // Reattaching is needed because the message-10 branch detached the
                            // monitor when the definition change began.
                            mMonitor.attachCamera(mCamera, 0);
                        }
                        isChangeResolution = false;
                        if (tvHD != null && tvSD != null) {
                            tvSD.setEnabled(true);
                            tvHD.setEnabled(true);
                        }
                        switch (stringDefinition) {
                            case 0:
                                tvDefinition.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                                break;
                            case 1:
                                tvDefinition.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                                tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                                break;
                        }
                        Log.i("PISDK", "IOT   801");
                        break;
                    // 10 is posted locally by the SD/HD taps. It shows the placeholder on the
                    // first failure, stops talk, listen and show on channel 0, and detaches the
                    // monitor. It then waits 20 seconds for 801; if 801 has not cleared
                    // isChangeResolution by then, the runnable below restarts the stream itself.
                    case 10:
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(CameraActivity.this, imageBg, R.drawable.icon_camera_gif);
                        }
                        count++;
                        isSuccess = false;
                        if (deviceId != null && mCamera != null && newPassWord != null && mMonitor != null) {
                            try {
                                mCamera.stopSpeaking(0); // 停止音频发送
                                mCamera.stopListening(0);
                                mCamera.stopShow(0);// 停止接收数据
                                mMonitor.deattachCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Example: tap HD at 0 s. If 801 arrives at 3 s, the flag is false and
                        // this runnable does nothing at 20 s; if no 801 arrives, the stream is
                        // restarted at 20 s. onDestroy removes this pending callback along with
                        // queued messages.
                        iotcameraHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isChangeResolution && !ActivityUtils.isActivityDestroy(CameraActivity.this)
                                        && mCamera != null && mMonitor != null) {
                                    cameraStartShow();
                                    isSuccess = true;
                                    if (imageBg == null || isCloseGif || (workState != null && !workState.equals("") && !workState.equals("0"))) {
                                        count = 0;
                                        GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                                        llBg.setVisibility(View.GONE);
                                        imageCut.setEnabled(true);
                                        imageCutMax.setEnabled(true);
                                        imageToMax.setEnabled(true);
                                        imageSound.setEnabled(true);
                                        imageSoundMax.setEnabled(true);
                                    }
                                    mMonitor.attachCamera(mCamera, 0);
                                    isChangeResolution = false;
                                    Log.i("PISDK", "IOT   ---  801 ---");
                                    if (tvHD != null && tvSD != null) {
                                        tvSD.setEnabled(true);
                                        tvHD.setEnabled(true);
                                    }
                                    Log.i("IOT", "超时20秒,分辨率没返回,重连camera");
                                }
                            }
                        }, 20000);
                        break;
                    // 8 reconnects the session to deviceId. When the placeholder is first shown,
                    // it also closes any open operation menu or option dialog, which the 1, 3 and
                    // 4 branches do not.
                    case 8:
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(CameraActivity.this, imageBg, R.drawable.icon_camera_gif);
                            setBottomDialogDismiss();
                            setCenterDialogDismiss();
                        }
                        count++;
                        isSuccess = false;
                        if (deviceId != null) {
                            mCamera.connect(deviceId);
                        }
                        Log.i("pisdk", "超时 再次连接 8");
                        break;
                    // These result codes only mark the session as failed and show the placeholder
                    // on the first occurrence; no reconnect is attempted here.
                    case 1:
                    case 3:
                    case 4:
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(CameraActivity.this, imageBg, R.drawable.icon_camera_gif);
                        }
                        count++;
                        isSuccess = false;
                        break;
                    // 2 is the connected result. receiveSessionInfo does not forward code 2, so
                    // this branch is reached through receiveChannelInfo. It restarts show and
                    // audio and, if the success gate passes, hides the placeholder and resets
                    // count.
                    case 2: //连接成功
                        cameraStartShow();
                        isSuccess = true;
                        if (imageBg == null || isCloseGif || (workState != null && !workState.equals("") && !workState.equals("0"))) {
                            count = 0;
                            GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                            llBg.setVisibility(View.GONE);
                            imageCut.setEnabled(true);
                            imageCutMax.setEnabled(true);
                            imageToMax.setEnabled(true);
                            imageSound.setEnabled(true);
                            imageSoundMax.setEnabled(true);
                        }
                        break;
                    // 5 is the wrong-password result. The first time, channel 0 is stopped and the
                    // session dropped, then reconnected and started with the default login. The
                    // stream-support, device-info and audio-format queries are sent again. Once
                    // isPwdReconnect is set, later 5s only show the placeholder.
                    case 5:
                        if (!isPwdReconnect) {//密码错误
                            isPwdReconnect = true;
                            newPassWord = "123456";
                            if (imageBg != null && count == 0) {
                                llBg.setVisibility(View.VISIBLE);
                                imageCut.setEnabled(false);
                                imageCutMax.setEnabled(false);
                                imageToMax.setEnabled(false);
                                imageSound.setEnabled(false);
                                imageSoundMax.setEnabled(false);
                                GlideUtils.loadGif(CameraActivity.this, imageBg, R.drawable.icon_camera_gif);
                            }
                            count++;
                            isSuccess = false;
                            if (deviceId != null && mCamera != null) {
                                try {
                                    mCamera.stopSpeaking(0); // 停止音频发送
                                    mCamera.stopListening(0);
                                    mCamera.stopShow(0);// 停止接收数据
                                    mCamera.stop(0);
                                    mCamera.disconnect(); // 断开连接
                                    mCamera.connect(deviceId);
                                    mCamera.start(0, "admin", "123456");
                                    StartCameraShow();
                                    // Sends the same three queries initCamera sends, now on the
                                    // session just reopened.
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
                                imageCut.setEnabled(false);
                                imageCutMax.setEnabled(false);
                                imageToMax.setEnabled(false);
                                imageSound.setEnabled(false);
                                imageSoundMax.setEnabled(false);
                                GlideUtils.loadGif(CameraActivity.this, imageBg, R.drawable.icon_camera_gif);
                            }
                            count++;
                            isSuccess = false;
                        }
                        break;
                    // 6 performs the same full reconnect as the first wrong-password retry but
                    // with the current newPassWord, and it does so on every occurrence.
                    case 6:
                        if (imageBg != null && count == 0) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(CameraActivity.this, imageBg, R.drawable.icon_camera_gif);
                        }
                        count++;
                        isSuccess = false;
                        if (deviceId != null && mCamera != null) {
                            try {
                                mCamera.stopSpeaking(0); // 停止音频发送
                                mCamera.stopListening(0);
                                mCamera.stopShow(0);// 停止接收数据
                                mCamera.stop(0);
                                mCamera.disconnect(); // 断开连接
                                mCamera.connect(deviceId);
                                mCamera.start(0, "admin", newPassWord);
                                StartCameraShow();
                                mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("IOT", "超时 再次连接");
                        break;
                    // 401 and 402 come from getWorkState. 401 (offline) shows the placeholder and
                    // 402 hides it, but only while the video is up and the camera has not been
                    // closed by push 4135. Neither touches count or isSuccess.
                    case 401:
                        if (imageBg != null && isSuccess && !isCloseGif) {
                            llBg.setVisibility(View.VISIBLE);
                            imageCut.setEnabled(false);
                            imageCutMax.setEnabled(false);
                            imageToMax.setEnabled(false);
                            imageSound.setEnabled(false);
                            imageSoundMax.setEnabled(false);
                            GlideUtils.loadGif(CameraActivity.this, imageBg, R.drawable.icon_camera_gif);
                        }
                        break;
                    case 402:
                        if (imageBg != null && isSuccess && !isCloseGif) {
                            GlideUtils.loadCommonImage(R.drawable.device_hd, imageBg);
                            llBg.setVisibility(View.GONE);
                            imageCut.setEnabled(true);
                            imageCutMax.setEnabled(true);
                            imageToMax.setEnabled(true);
                            imageSound.setEnabled(true);
                            imageSoundMax.setEnabled(true);
                        }
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Repeat timer for held direction pads. startInstruction creates it and stopTimer cancels it
     * and sets it to null, so each press gets a fresh Timer and TimerTask.
     */
    private TimerTask task;
    private Timer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_control;
    }

    /**
     * Starts this screen for one robot. clearArea and clearTime are optional display texts.
     * initView dereferences robotInfo's robot and modules before any null check, so callers must
     * supply both.
     */
    public static void launch(Context context
            , String deviceId
            , RobotInfo robotInfo
            , @Nullable CharSequence clearArea
            , @Nullable CharSequence clearTime) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("clearArea", clearArea);
        intent.putExtra("clearTime", clearTime);
        Bundle bundle = new Bundle();
        bundle.putSerializable("robotInfo", robotInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first. It reads deviceId, the camera password and the saved camera
        // state that initCamera uses, plus the authCode, IP and port that getIMRobotState sends.
        initView();
        initCamera();
        getIMRobotState();
        setNetworkErrorToast();
        IMSocket.addNoticeLing(this);
    }

    /**
     * Restarts the stream on a worker thread and reapplies the saved audio choice. nowIsAudioTrack
     * true starts listening and sets isPlaySound false; otherwise listening stops. It runs from
     * onResume and the handler's success branches, so audio follows the last user choice after
     * each reconnect.
     */
    private void cameraStartShow() {
        if (!ActivityUtils.isActivityDestroy(this) && mCamera != null) {
            StartCameraShow();
            if (nowIsAudioTrack) {
                isPlaySound = false;
                mCamera.startListening(0);
            } else {
                isPlaySound = true;
                mCamera.stopListening(0);
            }
            if (imageSoundSizeMax != null) {
                imageSoundSizeMax.setSelected(isPlaySound);
                if (isPlaySound) {
                    imageSoundSize.setImageResource(R.drawable.device_jygb);
                } else {
                    imageSoundSize.setImageResource(R.drawable.device_jy);
                }
            }
        }
        // On shared devices (isShera "1") both sound toggles are hidden again after every restart,
        // whether or not a camera exists.
        if (isShera != null && isShera.equals("1")) {
            imageSoundSize.setVisibility(View.GONE);
            imageSoundSizeMax.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the camera session and attaches it to the monitor. The SDK is initialised and the
     * keep-alive timeout set before the IOTCamera is built. The listener is registered before
     * connecting, so results of the connect below reach receiveSessionInfo and receiveChannelInfo.
     */
    private void initCamera() {
        IOTCamera.init();
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(15);//扩展API
        mCamera = new IOTCamera("Proscenic", deviceId, "admin", newPassWord);
        mCamera.registerIOTCListener(CameraActivity.this);
        // With no connected session, it clears any stale state, connects by device id, starts
        // channel 0 with the admin login and queries stream support and device info. The
        // audio-format query is sent in both cases.
        if (!mCamera.isSessionConnected()) {
            mCamera.disconnect(); // 断开连接
            mCamera.connect(deviceId);
            mCamera.start(0, "admin", newPassWord);
            mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
            mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        }
        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        // Restores audio and definition only when the saved state belongs to this device; the
        // saved state's getDeviceId must be non-null for this comparison.
        if (getCameraStateBean.getDeviceId().equals(deviceId)) {
            nowIsAudioTrack = getCameraStateBean.isAudioTrack();
            nowDefinition = getCameraStateBean.getDefinition();
        }
        // Example: a saved definition of 1 selects the high-definition labels, stringDefinition 1
        // and stream value 1. Anything else, including the -1 default, selects standard,
        // stringDefinition 0 and stream value 5.
        if (nowDefinition != -1 && nowDefinition == 1) {//高清
            tvDefinition.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
            tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
            stringDefinition = 1;
            mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 1));
        } else {//标清
            tvDefinition.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
            tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
            stringDefinition = 0;
            mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 5));
        }

        if (mMonitor != null && mCamera != null) {
            // Passes the monitor its measured size on each layout pass, skipping passes where
            // either dimension is still 0, so switching between setMax and setCameraMini rescales
            // the video.
            mMonitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int cameraHeight = mMonitor.getMeasuredHeight();
                    int cameraWidth = mMonitor.getWidth();
                    if (cameraHeight != 0 && cameraWidth != 0) {
                        mMonitor.setScreenSize(cameraWidth, cameraHeight);
                    }
                }
            });
            // Allows zoom up to 3x, then attaches channel 0 and registers for monitor events,
            // which arrive in receiveMonitorInfo.
            mMonitor.setMaxZoom(3.f);
            mMonitor.attachCamera(mCamera, 0);
            mMonitor.registerMonitor(this);
        }
    }

    /**
     * Reads the launch extras and RobotInfo into fields, sets localized labels and prepares the
     * initial UI. Capture, fullscreen and the sound buttons start disabled until a camera success
     * branch enables them.
     */
    private void initView() {
        tvOperationMax.setText(LanguageParserTool.getInstance().getStringValue("COM_Operation"));
        tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
        textNetwork.setText(LanguageParserTool.getInstance().getStringValue("COM_NetworkIsNotStable"));
        imageCut.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_CaptureScreen"));
        tvStart.setText(LanguageParserTool.getInstance().getStringValue("CL_Start"));
        tvCharge.setText(LanguageParserTool.getInstance().getStringValue("COM_Recharge"));
        imageSound.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_Microphone"));

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        robotInfo = (RobotInfo) getIntent().getSerializableExtra("robotInfo");
        logClientManger = LOGClientManger.getInstance();
        // The optional extras overwrite the layout's text only when they are non-empty.
        if (intent.getStringExtra("clearArea") != null && !intent.getStringExtra("clearArea").equals("")) {
            tvArea.setText(intent.getStringExtra("clearArea"));
        }

        if (intent.getStringExtra("clearTime") != null && !intent.getStringExtra("clearTime").equals("")) {
            tvStartTime.setText(intent.getStringExtra("clearTime"));
        }
        // Radar module "1" routes the More action to the laser options screen; getRobotInfo checks
        // radar again on fresh data.
        if (robotInfo.getRobot().getModules().getRadar() != null && robotInfo.getRobot().getModules().getRadar().equals("1")) {
            isLaser = true;
        } else {
            isLaser = false;
        }
        authCode = robotInfo.getAuthCode();

        if (robotInfo.getRobot() != null) {
            robotModel = robotInfo.getRobot().getRobotModel();
            tvTitleMax.setText(robotModel);
            tvTitle.setText(robotModel);
            if (robotInfo.getRobot().getModules() != null) {
                waterTank = robotInfo.getRobot().getModules().getWaterTank();
                fan = robotInfo.getRobot().getModules().getFan();
            }
        }
        // A module flag of "1" enables the battery badge and the recharge buttons. INVISIBLE keeps
        // the hidden recharge button's layout space.
        if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null
                && robotInfo.getRobot().getModules().getSuportBattery() != null
                && "1".equals(robotInfo.getRobot().getModules().getSuportBattery())) {
            isSuportBattery = true;
        } else {
            isSuportBattery = false;
        }
        if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null
                && robotInfo.getRobot().getModules().getSuportRecharge() != null
                && "1".equals(robotInfo.getRobot().getModules().getSuportRecharge())) {
            tvCharge.setVisibility(View.VISIBLE);
            tvChargeMax.setVisibility(View.VISIBLE);
        } else {
            tvCharge.setVisibility(View.INVISIBLE);
            tvChargeMax.setVisibility(View.INVISIBLE);
        }
        if (robotInfo.getIsShare() != null) {
            isShera = robotInfo.getIsShare();
        }
        if (robotInfo.getBattery() != null && !robotInfo.getBattery().equals("")) {
            battery = robotInfo.getBattery();
        }
        // workState comes straight from RobotInfo and is compared with equals in many places,
        // starting a few lines below, so it must be non-null here.
        workState = robotInfo.getWorkState();

        if (robotInfo.getDeviceIp() != null) {
            deviceIp = robotInfo.getDeviceIp();
        }
        if (robotInfo.getDevicePort() != null) {
            devicePort = robotInfo.getDevicePort();
        }

        // The stored camera password is decrypted with DES3edeHelper keyed by the sign key bytes.
        // If decryption throws, newPassWord keeps its default.
        if (robotInfo.getCameraPwd() != null && !robotInfo.getCameraPwd().equals("")) {
            try {
                String key = YouRenSdkUtil.SIGNKEY;
                DES3edeHelper helper = new DES3edeHelper(key.getBytes());
                newPassWord = helper.decrypt(robotInfo.getCameraPwd());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null) {
            fan = robotInfo.getRobot().getModules().getFan();

            // Builds the clean-mode list from the robot's clearModel value. The adapter created
            // next shares this list, and the model dialog maps each entry's clearSign to command
            // 106.
            beanList = BaonaUtils.getRobotClearModel(robotInfo.getRobot().getModules().getClearModel(), beanList);
        }
        mAdapter = new ClearDialogAdapter(CameraActivity.this, selectItem, beanList);

        waterTank = robotInfo.getRobot().getModules().getWaterTank();

        authCode = robotInfo.getAuthCode();

        mGson = new Gson();

        // Arrow highlights start fully transparent; onTouch raises them to 255 while pressed and
        // back to 0 on release.
        viewLeftTransparent.getBackground().setAlpha(0);
        viewRightTransparent.getBackground().setAlpha(0);
        viewTopTransparent.getBackground().setAlpha(0);
        viewBottomTransparent.getBackground().setAlpha(0);
        viewTop.getBackground().setAlpha(0);
        viewBottom.getBackground().setAlpha(0);
        viewLeft.getBackground().setAlpha(0);
        viewRight.getBackground().setAlpha(0);

        // 178 of 255 gives the network banner about 70% opacity.
        mRlNetworkError.getBackground().setAlpha(178);


        imageSoundSizeMax.setSelected(isPlaySound);
        if (isPlaySound) {
            imageSoundSize.setImageResource(R.drawable.device_jygb);
        } else {
            imageSoundSize.setImageResource(R.drawable.device_jy);
        }
        // These stay disabled until a success branch of iotcameraHandler, or getWorkState with a
        // live video, enables them.
        imageCut.setEnabled(false);
        imageCutMax.setEnabled(false);
        imageToMax.setEnabled(false);
        imageSound.setEnabled(false);
        imageSoundMax.setEnabled(false);
        // Must be loaded here, because initCamera, which runs after initView in onCreate, reads
        // it.
        getCameraStateBean = YouRenPreferences.getCameraState(this, "CA_HI3518_N");

        // Taps on the video toggle overlays only after a successful connection. In landscape the
        // control pad, function bar, top bar and transparent pad each flip between VISIBLE and
        // GONE; in portrait the info panel and content flip.
        mMonitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ActivityUtils.isActivityDestroy(CameraActivity.this) && isSuccess) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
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
            }
        });

        // Only state "1" counts as started at launch; getWorkState below recomputes isStart and
        // may also set it for "4".
        if (workState.equals("1")) {
            isStart = true;
        } else {
            isStart = false;
        }
        imageCenterTransparent.setSelected(isStart);
        imageCenter.setSelected(isStart);
        // The badge is drawn only when RobotInfo carried a non-empty battery value; later values
        // come from 102 pushes.
        if (battery != null && !battery.equals("")) {
            getElectricity(battery);
        }

        tvState.setText(getWorkState(workState));
        if ("30".equals("19")) {
            tvCleanTheArea.setText(LanguageParserTool.getInstance().getStringValue("CL_CleaningArea") + " (м2)");
            tvTime.setText(LanguageParserTool.getInstance().getStringValue("CL_CleanDuration") + "(мин)");
        } else {
            tvCleanTheArea.setText(LanguageParserTool.getInstance().getStringValue("CL_CleaningArea") + "/m²");
            tvTime.setText(LanguageParserTool.getInstance().getStringValue("CL_CleanDuration") + "/min");
        }

        // Finishes this screen when another part of the app posts "true" on DELETE_MY_ROBOT;
        // onDestroy disposes the subscription.
        mDisposable = RxBus.get().toFlowable(BoLoUtils.DELETE_MY_ROBOT)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        if (s != null && s.equals("true")) {
                            CameraActivity.this.finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sends IM transit command 98 for this robot and stores the clean, water and fan values from
     * the MapDetailInfo reply, keeping the old field when a value is absent. Errors are ignored.
     * The stored values preselect entries when the mode, water and fan dialogs open.
     */
    public void getIMRobotState() {
        final ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("98");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        controlBean.setDeviceIp(deviceIp);
        controlBean.setDevicePort(devicePort);
        IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(ImMessage<MapDetailInfo> value) {
                if (value.getValue().getClearModule() != null) {
                    clenModule = value.getValue().getClearModule();
                }
                if (value.getValue().getWaterTank() != null) {
                    waterModule = value.getValue().getWaterTank();
                }
                if (value.getValue().getFan() != null) {
                    fanModule = value.getValue().getFan();
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {

            }
        });

    }

    /**
     * ButterKnife routes clicks on the listed layout views here. Views inflated into dialogs
     * register the activity directly and go to onClick instead.
     */
    @OnClick({R.id.image_content_delete, R.id.image_control, R.id.image_cut, R.id.image_map, R.id.image_delet
            , R.id.image_more, R.id.image_sound_size, R.id.image_to_max, R.id.image_to_min, R.id.tv_definition
            , R.id.tv_charge, R.id.tv_start, R.id.image_center, R.id.tv_operation_max, R.id.iv_red_back, R.id.iv_red_back_max
            , R.id.image_cut_max, R.id.image_sound_size_max, R.id.image_center_transparent, R.id.tv_definition_max, R.id.tv_charge_max
            , 2131296634, 2131296821, 2131296833
    })
    public void onclick(View v) {
        switch (v.getId()) {

            case R.id.iv_red_back_max:
                setCameraMini();
                break;
            case R.id.iv_red_back:
                // Back arrow: relaunches MainActivity first when preferences say it was destroyed,
                // then lets the application close this activity.
                if (YouRenPreferences.getIsDestroyMain(this)) {
                    MainActivity.launch(this);
                }
                DalriTroApplication.getInstance().destroyCameraActivity();
                break;
            case R.id.image_center:
            case R.id.image_center_transparent:
            case R.id.tv_start:
                // The start, centre and transparent centre buttons share one toggle: "102" while
                // isStart is true, "100" otherwise, subject to the single-argument setWorkstate
                // checks.
                if (isStart) {
                    setWorkstate("102");
                } else {
                    setWorkstate("100");
                }
                break;
            case R.id.tv_operation_max:
                showDialog();
                break;
            case R.id.tv_charge:
            case R.id.tv_charge_max:
                // Both recharge buttons send "104"; setWorkstate decides whether it goes out or a
                // message is shown instead.
                setWorkstate("104");
                break;
            case R.id.image_control:
                if (rlControlBottom.getVisibility() == View.VISIBLE) { //显示
                    rlControlBottom.setVisibility(View.GONE);
                } else {
                    rlControlBottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.image_content_delete:
                rlControlBottom.setVisibility(View.GONE);
                break;
            case R.id.image_sound_size:
            case R.id.image_sound_size_max:
                setSound();
                break;
            case R.id.image_cut_max:
            case R.id.image_cut://截图
                // A snapshot is saved only when channel 0 is connected and returns a frame. If the
                // video is down or the robot is offline, the connection-failed message is shown
                // instead; with no frame nothing happens.
                if (mCamera != null && mCamera.isChannelConnected(0) && mCamera.Snapshot(0) != null) {
                    if (isSuccess && !workState.equals("0")) {
                        UIUtils.saveImageToGallery(this, mCamera.Snapshot(0));
                    } else {
                        NotificationsUtil.newShow(this, LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
                    }
                }
                break;
            case R.id.image_more://更多页面
                // More opens the laser options for radar robots and the ordinary options
                // otherwise, passing the current workState.
                if (isLaser) {
                    OptionsActivity.launch(this, robotInfo, workState);
                } else {
                    OptionOrdinaryActivity.launch(this, robotInfo, workState);
                }
                break;
            case R.id.image_delet://断网后取消
                mRlNetworkError.setVisibility(View.GONE);
                break;
            case R.id.image_map://获取地图
                getRobotInfo();
                break;
            case R.id.image_to_min://最小化
                setCameraMini();
                break;
            case R.id.image_to_max://最大化
                // Fullscreen needs a live video, a camera not closed by push 4135 and a robot that
                // is not offline. While the bottom control panel is open, the tap is ignored
                // without a message.
                if (isSuccess && !isCloseGif && !workState.equals("0")) {
                    if (rlControlBottom.getVisibility() == View.GONE) {
                        setMax();
                    }
                } else {
                    NotificationsUtil.newShow(this, LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
                }
                break;
            case R.id.tv_definition_max:
            case R.id.tv_definition:
                showDefinitionDialog();
                break;
            default:
                break;
        }
    }

    /*
     * 声音点击事件
     * */
    private void setSound() {
        // Toggling works only while the robot is online. Offline taps do nothing, and a down video
        // shows the connection-failed message.
        if (workState != null && !workState.equals("0")) {
            if (isSuccess) {
                // If channel 0 is not connected, isPlaySound still flips and the icon changes, but
                // neither listening call runs and nowIsAudioTrack keeps its old value.
                isPlaySound = !isPlaySound;
                if (mCamera != null && mCamera.isChannelConnected(0)
                        && isPlaySound) {
                    mCamera.stopListening(0);
                    nowIsAudioTrack = false;
                } else if (mCamera != null && mCamera.isChannelConnected(0)
                        && !isPlaySound) {
                    mCamera.startListening(0);
                    nowIsAudioTrack = true;
                }
                imageSoundSizeMax.setSelected(isPlaySound);
                if (isPlaySound) {
                    imageSoundSize.setImageResource(R.drawable.device_jygb);
                } else {
                    imageSoundSize.setImageResource(R.drawable.device_jy);
                }
                // Saves the audio choice together with stringDefinition, so the next visit's
                // initCamera restores both.
                YouRenPreferences.saveCameraState(this, deviceId, "CA_HI3518_N", 0, nowIsAudioTrack, stringDefinition);
            } else {
                NotificationsUtil.newShow(this, LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
            }
        }
    }

    /*
     * 最小化
     * */
    public void setCameraMini() {
        // Returns to portrait. The video box wraps its content, the portrait panels return and the
        // landscape-only controls are hidden; the battery badge is redrawn from the last value.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlCamera.getLayoutParams();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rlCamera.setLayoutParams(lp);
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

    /*
     * 最大化
     * */
    private void setMax() {
        // Switches to landscape with the video filling the screen. The portrait panels are hidden
        // and the landscape bar, pad and max-size controls are shown; the battery badge is
        // redrawn.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlCamera.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rlCamera.setLayoutParams(lp);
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
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("PISDK", "IOT onResume");
        // Restarts the stream on every resume, pairing with onStop. On first start this runs after
        // onCreate has created the camera.
        cameraStartShow();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the video show stops here; the session stays connected for onResume to restart
        // show.
        if (mCamera != null) {
            mCamera.stopShow(0);
        }
    }

    @Override
    public void receiveFrameData(final Camera camera, int channel, final Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session results other than 2 are forwarded to the handler using the result code as what;
        // all of them are logged and stored under TAG.
        if (resultCode != 2) {
            Message msg = new Message();
            msg.what = resultCode;
            iotcameraHandler.sendMessage(msg);
        }
        Log.i("PISDK", "IOT  receiveSessionInfo: " + resultCode);
        logClientManger.saveByTag(TAG, "==PISDK===IOT  receiveSessionInfo: " + resultCode);

    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        // Every channel result is forwarded, including 2, which the handler treats as connected.
        Message msg = new Message();
        msg.what = resultCode;
        iotcameraHandler.sendMessage(msg);
        Log.i("PISDK", "IOT  receiveChannelInfo: " + resultCode);
        logClientManger.saveByTag(TAG, "==PISDK===IOT  receiveChannelInfo: " + resultCode);


    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // IO-control replies are forwarded with the message type as what and the payload in the
        // bundle. Types such as 801 and 811 therefore reach the same switch as the session codes.
        Message msg = new Message();
        msg.what = avIOCtrlMsgType;
        Bundle b = new Bundle();
        b.putByteArray("data", data);
        msg.setData(b);
        iotcameraHandler.sendMessage(msg);

    }

    @Override
    public void receiveFrameRealData(Camera camera, int avChannel, byte[] imgData,
                                     int width, int height, int number) {

    }

    @Override
    public void receiveMonitorInfo(int s32Event, int s32Length, int avChannel) {
        Log.i("IOT", "get from monior event_type[" + s32Event + "] arg1[" + s32Length + "] arg2[" + avChannel + "]");


        // Each monitor event advances one step of a fixed pan sequence. Steps 2 to 9 alternate
        // left, stop, right, stop, down, stop, up, stop; from the ninth event on, no branch
        // matches and nothing is sent.
        monitorStep++;

        if (monitorStep == 2) {
            mMonitor.TurnToLeftOn();
        } else if (monitorStep == 3) {
            mMonitor.PtzStop();
        } else if (monitorStep == 4) {
            mMonitor.TurnToRightOn();
        } else if (monitorStep == 5) {
            mMonitor.PtzStop();
        } else if (monitorStep == 6) {
            mMonitor.TurnToDownOn();
        } else if (monitorStep == 7) {
            mMonitor.PtzStop();
        } else if (monitorStep == 8) {
            mMonitor.TurnToUpOn();
        } else if (monitorStep == 9) {
            mMonitor.PtzStop();
        }

    }

    @Override
    public void onClick(View v) {
        // Handles views created in the dialogs, which register this activity as their listener.
        // The ButterKnife-bound layout views go to onclick instead.
        switch (v.getId()) {
            case R.id.tv_model:
                setBottomDialogDismiss();
                showModelDialog();
                break;
            case R.id.tv_cancel:
                setBottomDialogDismiss();
                break;
            case R.id.tv_water:
                setBottomDialogDismiss();
                showWaterDialog();
                break;
            case R.id.tv_fan:
                setBottomDialogDismiss();
                showFanDialog();
                break;
            case R.id.tv_strong:
                setCenterDialogDismiss();
                tvStrong.setTextColor(getResources().getColor(R.color.app_theme_color));
                tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                tvStrong.setSelected(true);
                tvNormal.setSelected(false);
                tvCloseWind.setSelected(false);
                // Fan values sent with command 110 are "3" for strongest, "2" for normal and "1"
                // for off. onReceive and showFanDialog use the same mapping to highlight the
                // current choice.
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
            case R.id.tv_water_high:
                setCenterDialogDismiss();
                tvWaterHigh.setSelected(true);
                tvWaterNormal.setSelected(false);
                tvWaterLow.setSelected(false);
                // Water command 145 uses "20" for high, "40" for middle and "60" for low.
                // waterModule is updated before sending, so reopening the dialog shows this choice
                // even before a push confirms it.
                waterModule = "20";
                setWaterMode("145", "20");
                break;
            case R.id.tv_water_low:
                setCenterDialogDismiss();
                tvWaterHigh.setSelected(false);
                tvWaterNormal.setSelected(false);
                tvWaterLow.setSelected(true);
                waterModule = "60";
                setWaterMode("145", "60");
                break;
            case R.id.tv_water_normal:
                setCenterDialogDismiss();
                tvWaterHigh.setSelected(false);
                tvWaterNormal.setSelected(true);
                tvWaterLow.setSelected(false);
                waterModule = "40";
                setWaterMode("145", "40");
                break;
            case R.id.image_water_close:
                setCenterDialogDismiss();
                break;
            case R.id.image_close_wind:
                setCenterDialogDismiss();
                break;
            case R.id.image_close:
                setCenterDialogDismiss();
                break;
            case R.id.tv_sd:  //标清
                // While a change is already in flight, the tap only closes the dialog. Otherwise
                // the buttons are disabled, stream value 5 is requested, the choice is saved, and
                // message 10 starts the stop-and-wait sequence in the handler.
                if (isChangeResolution == false) {
                    tvSD.setEnabled(false);
                    tvHD.setEnabled(false);
                    stringDefinition = 0;
                    tvDefinition.setText(getStringValue("CL_CMA_SD"));
                    tvDefinitionMax.setText(getStringValue("CL_CMA_SD"));
                    mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 5));
                    YouRenPreferences.saveCameraState(this, deviceId, "CA_HI3518_N", 0, nowIsAudioTrack, stringDefinition);
                    Log.i("PISDK", "IOT   标清  800");
                    isChangeResolution = true;
                    final Message msg = new Message();
                    msg.what = 10;      //无返回的时候 执行一下
                    iotcameraHandler.sendMessage(msg);
                }
                setCenterDialogDismiss();
                break;
            case R.id.tv_hd: //高清
                // Same sequence as standard definition, with stream value 1 and stringDefinition
                // 1.
                if (isChangeResolution == false) {
                    tvSD.setEnabled(false);
                    tvHD.setEnabled(false);
                    stringDefinition = 1;
                    tvDefinition.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                    tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                    mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 1));
                    YouRenPreferences.saveCameraState(this, deviceId, "CA_HI3518_N", 0, nowIsAudioTrack, stringDefinition);

                    Log.i("PISDK", "IOT   高清  800");
                    isChangeResolution = true;
                    final Message msg = new Message();
                    msg.what = 10;      //无返回的时候 执行一下
                    iotcameraHandler.sendMessage(msg);
                }
                setCenterDialogDismiss();
                break;
            case R.id.ll_definition:
                showDefinitionDialog();
                break;
        }
    }

    @OnTouch({R.id.view_top, R.id.view_bottom, R.id.view_left, R.id.view_right, R.id.image_sound, R.id.image_sound_max
            , R.id.view_top_transparent, R.id.view_bottom_transparent, R.id.view_left_transparent, R.id.view_right_transparent
    })
    public boolean onTouch(View v, MotionEvent ev) {
        // Direction pads: a press highlights the arrow, vibrates for 100 ms and starts repeating
        // command 108 with a direction. Release or cancel clears the highlight, sends 108 with
        // direction "5" and the pad's tag, and stops the repeat. Example: holding up for 5 s sends
        // 108/"1" at 0, 2 and 4 s, then 108/"5"/"1".
        switch (v.getId()) {
            case R.id.view_top:
            case R.id.view_top_transparent:
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewTopTransparent.getBackground().setAlpha(255);
                        viewTop.getBackground().setAlpha(255);
                        UIUtils.Vibrate(this, 100);
                        startInstruction("1");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewTopTransparent.getBackground().setAlpha(0);
                        viewTop.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "1");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_bottom:
            case R.id.view_bottom_transparent:
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewBottomTransparent.getBackground().setAlpha(255);
                        viewBottom.getBackground().setAlpha(255);
                        UIUtils.Vibrate(this, 100);
                        startInstruction("3");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewBottomTransparent.getBackground().setAlpha(0);
                        viewBottom.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "2");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_left:
            case R.id.view_left_transparent:
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        UIUtils.Vibrate(this, 100);
                        viewLeftTransparent.getBackground().setAlpha(255);
                        viewLeft.getBackground().setAlpha(255);
                        startInstruction("3");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        viewLeftTransparent.getBackground().setAlpha(0);
                        viewLeft.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "3");
                        stopTimer();
                        break;
                }
                break;
            case R.id.view_right:
            case R.id.view_right_transparent:
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        viewRightTransparent.getBackground().setAlpha(255);
                        viewRight.getBackground().setAlpha(255);
                        UIUtils.Vibrate(this, 100);
                        startInstruction("4");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        viewRightTransparent.getBackground().setAlpha(0);
                        viewRight.getBackground().setAlpha(0);
                        setWorkstate("108", "5", "4");
                        stopTimer();
                        break;
                }
                break;
            case R.id.image_sound:
            case R.id.image_sound_max:
                showSoundAnimation(ev, isSuccess);
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what lets the view receive the matching
        // ACTION_UP or ACTION_CANCEL.
        return true;
    }

    private void showSoundAnimation(MotionEvent event, boolean isC) {
        // Push-to-talk runs only while the video is up and the robot is online; other touches are
        // consumed by onTouch but ignored here.
        if (isC && !workState.equals("0")) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL: // 触点被取消 按钮还原
                    Log.i("IOT", "ACTION_CANCEL");
                    rlRecordLogo.setVisibility(View.GONE);
                    isAlive = false;
                    isdown = false;
                    if (mCamera != null && mCamera.isChannelConnected(0)) {
                        mCamera.stopSpeaking(0);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    Log.i("IOT", "ACTION_DOWN");
                    // A press within a second of the last release is ignored because isdown is
                    // still true. Otherwise the level-animation thread starts, speaking starts if
                    // channel 0 is connected, and the recording badge appears.
                    if (!isdown) {
                        isAlive = true;
                        thread = new Thread(soundRunnable);
                        thread.start();
                        if (mCamera != null && mCamera.isChannelConnected(0)) {
                            mCamera.startSpeaking(0);
                        }
                        rlRecordLogo.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:// 触点释放
                    Log.i("IOT", "ACTION_UP");
                    isAlive = false;
                    isdown = true;
                    rlRecordLogo.setVisibility(View.GONE);
                    // On release, speaking stops one second later rather than at once. The Handler
                    // is created during the touch callback on the main thread, so the delayed stop
                    // runs there. Cancel instead stops speaking immediately and clears isdown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCamera != null && mCamera.isChannelConnected(0)) {
                                mCamera.stopSpeaking(0);
                            }
                            isdown = false;
                        }
                    }, 1000);

                    break;
            }
        }
    }

    private void setWorkMode(String transitCmd, String clearModule, String fan) {
        // Sends a mode or fan command unless the robot is offline or updating, in which case it
        // shows the matching dialog. Empty clearModule or fan strings are left out of the request,
        // so the mode dialog sends only a mode and the fan dialog only a fan value. Replies and
        // errors are ignored.
        if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            ImRequestValue value = new ImRequestValue();
            value.setTransitCmd(transitCmd);
            if (!clearModule.equals("")) {
                value.setMode(clearModule);
            }

            if (!fan.equals("")) {
                value.setFan(fan);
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
                public void onSuccess(ImMessage<ImRequestValue> message) {

                }

                @Override
                public void onError(YRErrorCode errorCode) {

                }

            });
        }
    }

    private void setWaterMode(String transitCmd, String waterTank) {
        // Same offline and updating checks as setWorkMode, then sends the water level with the
        // given transit command; no please-start check applies.
        if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            ImRequestValue value = new ImRequestValue();
            value.setTransitCmd(transitCmd);
            value.setWaterTank(waterTank);
            if (controlBean == null) {
                controlBean = new ImMessage.ControlBean();
            }
            controlBean.setDeviceIp(deviceIp);
            controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                @Override
                public void onSuccess(ImMessage<ImRequestValue> message) {
                }

                @Override
                public void onError(YRErrorCode errorCode) {
                }
            });

        }
    }

    /**
     * Used by the repeat timer for held direction pads. States 5, 6, 10 and 12 show the
     * please-start message; this check comes before the offline and updating checks.
     */
    private void setWorkstate(String transitCmd, String direction) {
        if (workState.equals("5") || workState.equals("6") || workState.equals("10") || workState.equals("12")) {
            NotificationsUtil.newShow(this, getStringValue("CL_PleaseStartTheRobot"));
        } else if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            ImRequestValue value = new ImRequestValue();
            value.setTransitCmd(transitCmd);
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
                public void onSuccess(ImMessage<ImRequestValue> message) {
                }

                @Override
                public void onError(YRErrorCode errorCode) {
                }
            });

        }
    }

    /**
     * Start, pause and recharge commands. "100" is exempt from the please-start check, so the
     * robot can be started from states 5, 6, 10 and 12; other commands in those states only show
     * the message.
     */
    private void setWorkstate(String transitCmd) {
        if (!transitCmd.equals("100") && (workState.equals("5") || workState.equals("6") || workState.equals("10") || workState.equals("12"))) {
            NotificationsUtil.newShow(this, getStringValue("CL_PleaseStartTheRobot"));
        } else if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            ImRequestValue value = new ImRequestValue();
            value.setTransitCmd(transitCmd);
            if (controlBean == null) {
                controlBean = new ImMessage.ControlBean();
            }
            controlBean.setDeviceIp(deviceIp);
            controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                @Override
                public void onSuccess(ImMessage<ImRequestValue> message) {
                }

                @Override
                public void onError(YRErrorCode errorCode) {
                }
            });

        }
    }

    /**
     * Release command for direction pads. Only the updating and please-start states are checked,
     * so with workState "0" the request is sent rather than the offline dialog being shown.
     */
    private void setWorkstate(String transitCmd, String direction, String tag) {
        if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            if (workState.equals("5") || workState.equals("6") || workState.equals("10") || workState.equals("12")) {
                NotificationsUtil.newShow(this, getStringValue("CL_PleaseStartTheRobot"));
            } else {
                ImRequestValue value = new ImRequestValue();
                value.setTransitCmd(transitCmd);
                value.setDirection(direction);
                value.setTag(tag);
                if (controlBean == null) {
                    controlBean = new ImMessage.ControlBean();
                }
                controlBean.setDeviceIp(deviceIp);
                controlBean.setDevicePort(devicePort);
                controlBean.setAuthCode(authCode);
                controlBean.setTargetId(deviceId);
                IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
                    @Override
                    public void onSuccess(ImMessage<ImRequestValue> message) {
                    }

                    @Override
                    public void onError(YRErrorCode errorCode) {
                    }
                });

            }
        }
    }

    /*
     * 机器错误
     * */
    private void deviveError(boolean isFirm) {
        // Shows a one-button dialog with the firmware-update or offline text. The dialog is
        // created once and reused, and pressing its button (select 1) dismisses it.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(CameraActivity.this, 0.8f);
        }
        mSelectDialog.show();
        if (isFirm) {
            mSelectDialog.setinistView(getStringValue("CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade"));
        } else {
            mSelectDialog.setinistView(getStringValue("CL_RobotIsOffine"));
        }
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int select) {
                if (select == 1) {
                    mSelectDialog.dismiss();
                }
            }
        });
    }
    /*
     * 电量选择
     * */

    private void getElectricity(String battery) {
        // Maps a battery percentage string to one of five icons: 0-20, 21-40, 41-60, 61-80, and
        // anything else, including values over 80 and negatives. Example: "35" selects device_four
        // and "-3" falls through to device_ten. A non-numeric string makes Integer.parseInt throw.
        if (workState != null && !workState.equals("") && battery != null && !battery.equals("")) {
            int charge = Integer.parseInt(battery);
            Drawable drawable;
            if (charge >= 0 && charge <= 20) {
                drawable = getResources().getDrawable(R.drawable.device_two);
            } else if (20 < charge && charge <= 40) {
                drawable = getResources().getDrawable(R.drawable.device_four);
            } else if (40 < charge && charge <= 60) {
                drawable = getResources().getDrawable(R.drawable.device_six);
            } else if (60 < charge && charge <= 80) {
                drawable = getResources().getDrawable(R.drawable.device_eight);
            } else {
                drawable = getResources().getDrawable(R.drawable.device_ten);
            }
            tvElectricityMax.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvElectricityMax.setText(battery + "%");
        }
    }
    /*
     * IM判断工作状态
     * */

    private String getWorkState(String workState) {
        // Maps a work-state code to its display name and applies side effects. It sets isStart,
        // colours and enables the recharge buttons, posts 401 or 402 to the camera handler, and
        // enables or disables capture, fullscreen and drive controls. Example: "4" sets isStart
        // true, shows recharging, disables recharge, and the start button reads pause.
        if (workState != null && !workState.equals("")) {
            switch (workState) {
                case "0":
                    isStart = false;
                    workStateName = getStringValue("COM_Offline");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.default_black));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(false);
                        tvChargeMax.setEnabled(false);
                    }
                    break;
                case "1":
                    isStart = true;
                    workStateName = getStringValue("COM_Working");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(true);
                        tvChargeMax.setEnabled(true);
                    }
                    break;
                case "2":
                    isStart = false;
                    workStateName = getStringValue("COM_Standby");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(true);
                        tvChargeMax.setEnabled(true);
                        imageToMax.setEnabled(true);
                    }
                    break;
                case "3":
                    isStart = false;
                    workStateName = getStringValue("COM_Finished");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(true);
                        tvChargeMax.setEnabled(true);
                    }
                    break;
                case "4":
                    isStart = true;
                    workStateName = getStringValue("COM_Recharging");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharging"));
                        tvCharge.setEnabled(false);
                        tvChargeMax.setEnabled(false);
                    }
                    break;
                case "5":
                    isStart = false;
                    workStateName = getStringValue("COM_Charging");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(false);
                        tvChargeMax.setEnabled(false);
                    }
                    break;
                case "6":
                    isStart = false;
                    workStateName = getStringValue("COM_BatteryFull");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(true);
                        tvChargeMax.setEnabled(true);
                    }
                    break;
                case "7":
                    isStart = false;
                    workStateName = getStringValue("CL_ERROR");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(true);
                        tvChargeMax.setEnabled(true);
                    }
                    break;
                case "8":
                    isStart = false;
                    workStateName = getStringValue("COM_LowBattery");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(true);
                        tvChargeMax.setEnabled(true);
                    }
                    break;
                // "100" and the updating codes "30" to "32" change the name, and for "100" the
                // charge controls, leaving isStart as it was. Unlisted codes also keep the
                // previous workStateName.
                case "100":
                    workStateName = getStringValue("MA_line");
                    if (tvState != null) {
                        tvState.setTextColor(getResources().getColor(R.color.app_theme_color));
                        tvCharge.setText(getStringValue("COM_Recharge"));
                        tvCharge.setEnabled(true);
                        tvChargeMax.setEnabled(true);
                    }
                    break;
                case "30":
                case "31":
                case "32":
                    workStateName = getStringValue("MA_Updating");
                    break;
            }
            // The placeholder follows the state: 401 for offline and 402 otherwise, both handled
            // by iotcameraHandler.
            if (!ActivityUtils.isActivityDestroy(this)) {
                Message msg = new Message();
                if (workState.equals("") || workState.equals("0")) {
                    msg.what = 401;
                } else {
                    msg.what = 402;
                }
                iotcameraHandler.sendMessage(msg);
            }
            // For an online state, capture and fullscreen are enabled only if the video is up. The
            // sound icon switches between the online and offline drawable sets according to
            // isPlaySound.
            if (!workState.equals("0")) {
                if (isSuportBattery) {
                    tvElectricityMax.setVisibility(View.VISIBLE);
                }
                tvStart.setEnabled(true);
                if (isSuccess) {
                    imageCut.setEnabled(true);
                    imageCutMax.setEnabled(true);
                    imageToMax.setEnabled(true);
                }
                if (isPlaySound) {
                    imageSoundSize.setImageResource(R.drawable.device_jygb_bkdj);
                } else {
                    imageSoundSize.setImageResource(R.drawable.device_jy_bkdj);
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
            // The control-panel button is disabled in states "0", "5" and "6".
            if (workState.equals("5") || workState.equals("0") || workState.equals("6")) {
                imageControl.setEnabled(false);
            } else {
                imageControl.setEnabled(true);
            }
            imageCenterTransparent.setSelected(isStart);
            imageCenter.setSelected(isStart);
            // The start button text and selection follow isStart, which is true after "1" and "4":
            // pause while true, start otherwise.
            if (isStart) {
                tvStart.setText(getStringValue("CL_Pause"));
            } else {
                tvStart.setText(getStringValue("CL_Start"));
            }
            tvStart.setSelected(isStart);
        } else {
            workStateName = getStringValue("COM_Offline");
            isStart = false;
            if (tvState != null) {
                tvState.setTextColor(getResources().getColor(R.color.default_black));
                tvCharge.setText(getStringValue("COM_Recharge"));
                tvCharge.setEnabled(false);
                imageCut.setEnabled(false);
                imageCutMax.setEnabled(false);
                imageToMax.setEnabled(false);
                tvChargeMax.setEnabled(false);
            }
        }
        return workStateName;
    }

    /**
     * Handles IM pushes. Socket status (cmd -2) and camera close (cmd 4135) are processed whatever
     * their target; value-bearing pushes apply only when the control target equals deviceId. It
     * returns false in every case.
     */
    @Override
    public boolean onReceive(ImMessage<String> message) {
        if (message != null) {
            // Sequences -4 to -2 show the reconnecting banner, but only for a logged-in user; -1
            // hides it.
            if (message.getCmd() == -2) {
                switch (message.getSeq()) {
                    case -4:
                    case -3:
                    case -2:
                        if (YouRenPreferences.getIsLoginJava(this)) {
                            mRlNetworkError.setVisibility(View.VISIBLE);
                            textNetwork.setText(getStringValue("COM_ReConnectingToServer"));
                        }
                        break;
                    case -1:
                        mRlNetworkError.setVisibility(View.GONE);
                        break;
                }
            }
            // 4135 closes the camera on this screen: the placeholder GIF is shown, the session is
            // stopped and the SDK uninitialised. isCloseGif then stops 401 and 402 from toggling
            // the placeholder.
            if (message.getCmd() == 4135) {
                isCloseGif = true;
                llBg.setVisibility(View.VISIBLE);
                GlideUtils.loadGif(this, imageBg, R.drawable.icon_camera_gif);
                isSuccess = false;
                if (mCamera != null && !ActivityUtils.isActivityDestroy(this)) {
                    mCamera.stopListening(0);
                    mCamera.stopSpeaking(0); // 停止音频发送
                    mCamera.stopShow(0); // 停止接收数据
                    mCamera.disconnect(); // 断开连接
                    mCamera.unregisterIOTCListener(this);
                    IOTCamera.uninit();
                    mCamera = null;
                }
            }
            // Value-bearing pushes for other robots are ignored here.
            if (message.getControl() != null && message.getControl().getTargetId() != null
                    && message.getControl().getTargetId().equals(deviceId)) {

                // The value JSON is parsed into IMValue; each note command below reads only its
                // own fields.
                IMValue value = mGson.fromJson(message.getValue(), new TypeToken<IMValue>() {
                }.getType());
                // 102 is a status report: battery, fan, clean mode, water level and work state are
                // each applied only when present and non-empty, and the matching dialog views are
                // re-highlighted if they exist.
                if (value.getNoteCmd() != null && value.getNoteCmd().equals("102")) {
                    if (value.getBattery() != null && !value.getBattery().equals("")) {
                        battery = value.getBattery();
                        getElectricity(battery);
                    }
                    if (value.getFan() != null && !value.getFan().equals("")) {
                        fanModule = value.getFan();
                        if (!ActivityUtils.isActivityDestroy(this) && tvNormal != null) {
                            // Same mapping as the fan dialog, with "0" shown as normal; any other
                            // value clears all three highlights.
                            switch (fanModule) {
                                case "3"://强
                                    tvStrong.setTextColor(getResources().getColor(R.color.app_theme_color));
                                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvStrong.setSelected(true);
                                    tvNormal.setSelected(false);
                                    tvCloseWind.setSelected(false);
                                    break;
                                case "2"://普
                                case "0":
                                    tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvNormal.setTextColor(getResources().getColor(R.color.app_theme_color));
                                    tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvStrong.setSelected(false);
                                    tvNormal.setSelected(true);
                                    tvCloseWind.setSelected(false);
                                    break;
                                case "1"://闭风
                                    tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvCloseWind.setTextColor(getResources().getColor(R.color.app_theme_color));
                                    tvStrong.setSelected(false);
                                    tvNormal.setSelected(false);
                                    tvCloseWind.setSelected(true);
                                    break;
                                default:
                                    tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                                    tvStrong.setSelected(false);
                                    tvNormal.setSelected(false);
                                    tvCloseWind.setSelected(false);
                                    break;
                            }
                        }
                    }
                    if (value.getWorkMode() != null && !value.getWorkMode().equals("")) {
                        clenModule = value.getWorkMode();
                        if ("30".equals("11") && robotModel != null && robotModel.equals("DUORO XCT") && clenModule.equals("3")) {
                            clenModule = "1";
                        }
                        selectModelImage(clenModule);
                    }
                    // Water levels use the dialog's mapping: "20" high, "40" middle, "60" low;
                    // anything else clears the selection.
                    if (value.getWaterTank() != null && !value.getWaterTank().equals("")) {
                        waterModule = value.getWaterTank();
                        if (!ActivityUtils.isActivityDestroy(this) && tvWaterHigh != null) {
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
                    }
                    // Updates workState and re-derives every state-dependent control through
                    // getWorkState, whose returned name becomes the state label.
                    if (value.getWorkState() != null && !value.getWorkState().equals("")) {
                        workState = value.getWorkState();
                        tvState.setText(getWorkState(workState));
                    }
                } else if (value.getNoteCmd() != null && value.getNoteCmd().equals("100")) {
                    workState = "7";
                    tvState.setText(getWorkState(workState));
                } else if (value.getNoteCmd() != null && value.getNoteCmd().equals("101")) {
                    if (value.getClearArea() != null && !value.getClearArea().equals("")) {
                        tvArea.setText(value.getClearArea());
                    }
                    if (value.getClearTime() != null && !value.getClearTime().equals("")) {
                        long nowTime = Long.parseLong(value.getClearTime());
                        if (tvStartTime != null) {
                            tvStartTime.setText(DateUtils.toMinute(nowTime));
                        }
                    }
                } else if (value.getNoteCmd() != null && value.getNoteCmd().equals("103")
                        && !ActivityUtils.isActivityDestroy(this)) {
                    // 103 closes this screen. In landscape the layout is first returned to
                    // portrait; then MainActivity is relaunched if needed and the application
                    // closes the activity.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setCameraMini();
                        if (YouRenPreferences.getIsDestroyMain(this)) {
                            MainActivity.launch(this);
                        }
                        DalriTroApplication.getInstance().destroyCameraActivity();
                    } else {
                        if (YouRenPreferences.getIsDestroyMain(this)) {
                            MainActivity.launch(CameraActivity.this);
                        }
                        DalriTroApplication.getInstance().destroyCameraActivity();
                    }
                }
            }
        }
        // Returning false in every case, including for handled pushes.
        return false;
    }

    private void setNetworkErrorToast() {
        // Booleans from toFlowableHeadOverTime toggle the unstable-network banner; onDestroy
        // disposes the subscription.
        mNetworkToastDisposable = RxBus.get().toFlowableHeadOverTime().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mRlNetworkError.setVisibility(View.VISIBLE);
                    textNetwork.setText(getStringValue("COM_NetworkIsNotStable"));
                } else {
                    mRlNetworkError.setVisibility(View.GONE);
                }
            }
        });

    }

    /*
     * 操作菜单
     * */
    private void showDialog() {
        // Operation menu for water, fan and mode. It blocks offline, updating and the please-start
        // states. Otherwise it inflates a fresh layout into the reused bottom dialog, wiring each
        // entry to onClick.
        if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else if (workState.equals("5") || workState.equals("6") || workState.equals("10") || workState.equals("12")) {
            NotificationsUtil.newShow(this, getStringValue("CL_PleaseStartTheRobot"));
        } else {
            if (mBottomDialog == null) {
                mBottomDialog = new Dialog(CameraActivity.this, R.style.BottomDialog);
            }
            View contentView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.dialog_operation, null);
            tvWater = (TextView) contentView.findViewById(R.id.tv_water);
            tvFan = (TextView) contentView.findViewById(R.id.tv_fan);
            tvModel = (TextView) contentView.findViewById(R.id.tv_model);
            tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            mViewWater = contentView.findViewById(R.id.view_water);
            mViewfan = contentView.findViewById(R.id.view_fan);
            tvWater.setText(getStringValue("CL_OPN_MopControl"));
            tvFan.setText(getStringValue("CL_MAP_SuctionControl"));
            tvModel.setText(getStringValue("CL_OPN_CleanMode"));
            tvCancel.setText(getStringValue("COM_Cancel"));
            tvWater.setOnClickListener(this);
            tvFan.setOnClickListener(this);
            tvModel.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            // The fan and water entries, and their dividers, appear only when the robot's modules
            // report "1".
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
            mBottomDialog.setContentView(contentView);
            // Full-width bottom sheet: width matches the parent, height wraps the content, gravity
            // is bottom, and the slide animation style is applied.
            WindowManager.LayoutParams layoutParams = mBottomDialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mBottomDialog.getWindow().setAttributes(layoutParams);
            //设置对话框点击
            mBottomDialog.setCanceledOnTouchOutside(true);
            mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            mBottomDialog.show();
        }
    }

    /*
     * 水箱
     * */
    private void showWaterDialog() {
        // Water-level dialog. It is blocked when offline or updating; otherwise it inflates a
        // fresh layout and wires the three levels and the close button to onClick.
        if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            // mCenterDialog is shared by the water, mode, fan and definition dialogs. Each call
            // replaces its content view, so only one shows at a time, and setCenterDialogDismiss
            // closes whichever is showing.
            if (mCenterDialog == null) {
                mCenterDialog = new Dialog(CameraActivity.this, R.style.BottomDialog);
            }
            View contentView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.dialog_content_water, null);
            tvWaterLow = (TextView) contentView.findViewById(R.id.tv_water_low);
            tvWaterNormal = (TextView) contentView.findViewById(R.id.tv_water_normal);
            tvWaterHigh = (TextView) contentView.findViewById(R.id.tv_water_high);
            imageWaterClose = (ImageView) contentView.findViewById(R.id.image_water_close);
            tvWaterLow.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_Low"));
            tvWaterNormal.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_Middle"));
            tvWaterHigh.setText(LanguageParserTool.getInstance().getStringValue("CL_OPN_High"));
            imageWaterClose.setOnClickListener(this);
            tvWaterHigh.setOnClickListener(this);
            tvWaterNormal.setOnClickListener(this);
            tvWaterLow.setOnClickListener(this);
            mCenterDialog.setContentView(contentView);
            mCenterDialog.show();
            // Preselects from waterModule, which getIMRobotState, onReceive and the last tap keep
            // current; null or empty leaves all three unselected.
            if (waterModule != null && !waterModule.equals("")) {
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
        }
    }

    /*
     * 机器模式
     */
    private void showModelDialog() {
        // Clean-mode grid dialog with three columns over the shared adapter. It is blocked when
        // offline or updating; the selection callback is replaced on each opening.
        if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {
            if (mCenterDialog == null) {
                mCenterDialog = new Dialog(CameraActivity.this, R.style.BottomDialog);
            }
            View contentView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.dialog_content_circle, null);
            imageCloseWind = (ImageView) contentView.findViewById(R.id.image_close);
            mRecyclerView = (RecyclerView) contentView.findViewById(R.id.ry_clear);
            mRecyclerView.setAdapter(mAdapter);
            mLayoutManager = new GridLayoutManager(CameraActivity.this, 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
            imageCloseWind.setOnClickListener(this);
            mCenterDialog.setContentView(contentView);
            mCenterDialog.show();
            // Refreshes the adapter's selection after show, because selectModelImage updates the
            // adapter only while the dialog is showing.
            selectModelImage(clenModule);
            //条目选择回调
            mAdapter.setSaveSelectClick(new ClearDialogAdapter.onSaveSelectClickListener() {
                @Override
                public void onSaveSelectClick(int position) {
                    // Maps the tapped entry's clearSign "clearModel_N" to command 106 with mode N.
                    // An unmatched sign leaves the dialog open and sends nothing.
                    String inputModel = beanList.get(position).getClearSign();
                    switch (inputModel) {
                        case "clearModel_1":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "1", "");
                            break;
                        case "clearModel_2":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "2", "");
                            break;
                        case "clearModel_3":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "3", "");
                            break;
                        case "clearModel_4":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "4", "");
                            break;
                        case "clearModel_5":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "5", "");
                            break;
                        case "clearModel_6":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "6", "");
                            break;
                        case "clearModel_7":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "7", "");
                            break;
                        case "clearModel_8":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "8", "");
                            break;
                        case "clearModel_9":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "9", "");
                            break;
                        case "clearModel_10":
                            mCenterDialog.dismiss();
                            setWorkMode("106", "10", "");
                            break;
                    }
                }
            });

        }
    }

    /*
     * 分辨率
     * */
    private void showDefinitionDialog() {
        // Opens only with a live video and an online robot, and does nothing otherwise. It
        // highlights the current stringDefinition and rewrites both labels; with stringDefinition
        // -1 neither option is highlighted.
        if (isSuccess && !workState.equals("0")) {
            if (mCenterDialog == null) {
                mCenterDialog = new Dialog(CameraActivity.this, R.style.BottomDialog);
            }
            View contentView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.dialog_camera_definition, null);
            tvSD = (TextView) contentView.findViewById(R.id.tv_sd);
            tvHD = (TextView) contentView.findViewById(R.id.tv_hd);
            imageCloseWind = (ImageView) contentView.findViewById(R.id.image_close_wind);
            tvSD.setOnClickListener(this);
            tvHD.setOnClickListener(this);
            imageCloseWind.setOnClickListener(this);
            switch (stringDefinition) {
                case 0:
                    tvSD.setSelected(true);
                    tvHD.setSelected(false);
                    tvDefinition.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                    tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_SD"));
                    break;
                case 1:
                    tvSD.setSelected(false);
                    tvHD.setSelected(true);
                    tvDefinition.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                    tvDefinitionMax.setText(LanguageParserTool.getInstance().getStringValue("CL_CMA_HD"));
                    break;
            }
            mCenterDialog.setContentView(contentView);
            mCenterDialog.show();
        }
    }

    /*
     * 选择模式
     * */
    private void selectModelImage(String clenModule) {
        // Translates a clean-mode code "1" to "10" into the adapter's "clearModel_N" key, with
        // "clearModel_0" for any other non-empty code. Null or empty leaves selectItem unchanged.
        if (clenModule != null && !clenModule.equals("")) {
            switch (clenModule) {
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
            // The adapter is refreshed only while the shared dialog is showing; otherwise
            // selectItem waits for the next showModelDialog call.
            if (mAdapter != null && mCenterDialog != null && mCenterDialog.isShowing()) {
                mAdapter.setDate(selectItem);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 风机
     * */
    private void showFanDialog() {
        // Fan dialog. It is blocked when offline or updating; otherwise it inflates a fresh layout
        // and wires the three levels and the close button to onClick.
        if (workState.equals("0")) {
            deviveError(false);
        } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
            deviveError(true);
        } else {

            if (mCenterDialog == null) {
                mCenterDialog = new Dialog(CameraActivity.this, R.style.BottomDialog);
            }
            View contentView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.dialog_content_wind, null);
            tvCloseWind = (TextView) contentView.findViewById(R.id.tv_close_wind);
            tvNormal = (TextView) contentView.findViewById(R.id.tv_normal);
            tvStrong = (TextView) contentView.findViewById(R.id.tv_strong);
            imageCloseWind = (ImageView) contentView.findViewById(R.id.image_close_wind);
            tvCloseWind.setText(getStringValue("CL_Close"));
            tvNormal.setText(getStringValue("COM_Normal"));
            tvStrong.setText(getStringValue("CL_OPN_FanMax"));
            tvCloseWind.setOnClickListener(CameraActivity.this);
            tvNormal.setOnClickListener(CameraActivity.this);
            tvStrong.setOnClickListener(CameraActivity.this);
            imageCloseWind.setOnClickListener(CameraActivity.this);
            mCenterDialog.setContentView(contentView);
            mCenterDialog.show();
            // Preselects from fanModule with the same mapping as onReceive; with no value, all
            // three are drawn unhighlighted.
            if (fanModule != null && !fanModule.equals("")) {
                switch (fanModule) {
                    case "3"://强
                        if (tvStrong != null) {
                            tvStrong.setTextColor(getResources().getColor(R.color.app_theme_color));
                            tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvStrong.setSelected(true);
                            tvNormal.setSelected(false);
                            tvCloseWind.setSelected(false);
                        }
                        break;
                    case "2"://普
                    case "0":
                        if (tvNormal != null) {
                            tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvNormal.setTextColor(getResources().getColor(R.color.app_theme_color));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvStrong.setSelected(false);
                            tvNormal.setSelected(true);
                            tvCloseWind.setSelected(false);
                        }
                        break;
                    case "1"://闭风
                        if (tvCloseWind != null) {
                            tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.app_theme_color));
                            tvStrong.setSelected(false);
                            tvNormal.setSelected(false);
                            tvCloseWind.setSelected(true);
                        }
                        break;
                    default:
                        if (tvNormal != null) {
                            tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
                            tvStrong.setSelected(false);
                            tvNormal.setSelected(false);
                            tvCloseWind.setSelected(false);
                        }
                        break;
                }
            } else {
                tvStrong.setTextColor(getResources().getColor(R.color.commonly_black));
                tvNormal.setTextColor(getResources().getColor(R.color.commonly_black));
                tvCloseWind.setTextColor(getResources().getColor(R.color.commonly_black));
            }
        }
    }

    /*
     * 获取建图并跳转页面
     * */
    private void getRobotInfo() {
        // Fetches RobotInfo over HTTP with a 10-second timeout, working on the io scheduler and
        // delivering on the main thread, behind a loading dialog. A map module other than "0"
        // opens the laser or ordinary map and closes this screen; code 1002 restarts the app at
        // its launch activity.
        DeviceConnectApi.getInstans()
                .getRobotInfo(deviceId)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<RobotInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog is created per request here and released in
                        // onComplete or onDestroy.
                        loadDialog = new LoadDialog(CameraActivity.this);
                        loadDialog.show();
                    }

                    @Override
                    public void onNext(HttpResult<RobotInfo> result) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // The laser map receives the freshly fetched RobotInfo, while the ordinary
                        // map receives the one this screen was launched with.
                        if (result.isResultOk() && result.getData() != null && result.getData().getRobot().getModules().getMap() != null && !result.getData().getRobot().getModules().getMap().equals("0")) {
                            if (result.getData().getRobot().getModules().getRadar() != null && result.getData().getRobot().getModules().getRadar().equals("1")) {
                                MapLaserActivity.launch(CameraActivity.this, result.getData());
                            } else {
                                MapOrdinaryActivity.launch(CameraActivity.this, robotInfo);
                            }
                            finish();
                        } else if (result.getCode().equals("1002")) {
                            RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                            DalriTroApplication.getInstance().destroyNoMainActivity();
                            Context context = CameraActivity.this.getBaseContext();
                            String packageName = CameraActivity.this.getPackageName();
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);// 完成跳转
                            RxBus.get().post("switch_main_tab", "0");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // Any error, including the 10-second timeout, shows the network-timeout
                        // message.
                        NotificationsUtil.newShow(CameraActivity.this, getStringValue("COM_NetworkTimedOut"));
                    }

                    @Override
                    public void onComplete() {
                        // Releases the dialog reference so the next request creates a new one.
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                            loadDialog.cancel();
                            loadDialog = null;
                        }

                    }
                });
    }

    /**
     * Closes whichever of the water, mode, fan or definition dialogs currently occupies the shared
     * dialog.
     */
    private void setCenterDialogDismiss() {
        if (mCenterDialog != null && mCenterDialog.isShowing()) {
            mCenterDialog.dismiss();
        }
    }

    private void setBottomDialogDismiss() {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait and returns false. In portrait it relaunches
        // MainActivity if needed, lets the application close this screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
                setCameraMini();
            } else {
                if (YouRenPreferences.getIsDestroyMain(this)) {
                    MainActivity.launch(CameraActivity.this);
                }
                DalriTroApplication.getInstance().destroyCameraActivity();
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveExtraInfo(Camera camera, int arg1, int arg2, int arg3, int arg4) {

    }

    @Override
    public void onDestroy() {
        // Clearing the flag first means a pending 20-second fallback does nothing even if it runs
        // before the callbacks are removed below.
        isChangeResolution = false;
        if (mCamera != null) {
            // Camera teardown runs on a new thread. It unregisters the listener, stops audio and
            // video, disconnects, uninitialises the SDK and sets mCamera to null there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.unregisterIOTCListener(CameraActivity.this);
                    mCamera.stopSpeaking(0); // 停止音频发送
                    mCamera.stopListening(0);
                    mCamera.stopShow(0);// 停止接收数据
                    mCamera.disconnect(); // 断开连接
                    IOTCamera.uninit();
                    mCamera = null;
                }
            }).start();
        }
        // The monitor is detached and unregistered synchronously on the main thread, before
        // super.onDestroy.
        if (mMonitor != null) {
            mMonitor.deattachCamera();
            mMonitor.unregisterMonitor(this);
            mMonitor = null;
        }

        super.onDestroy();
        logClientManger.asyncUploadByTag(TAG);
        if (mNetworkToastDisposable != null) {
            mNetworkToastDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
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
        IMSocket.removeNoticeLing(this);
        // Removing queued messages and callbacks keeps handler branches and the 20-second fallback
        // from running after teardown; stopTimer cancels any held-direction repeat.
        handler.removeCallbacksAndMessages(null);
        iotcameraHandler.removeCallbacksAndMessages(null);
        stopTimer();
    }

    /**
     * Starts repeating command 108 with the given direction every 2000 ms, with the first run
     * immediate. Each TimerTask run posts the send to the main thread, where setWorkstate reads
     * fields and shows messages.
     */
    public void startInstruction(final String type) {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    final String direction = type;
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            setWorkstate("108", direction);
                        }
                    });
                }
            };
        }
        try {
            // If a task from an earlier press is still scheduled, scheduling it again throws
            // IllegalStateException, which is caught here, so the earlier repeat continues with
            // its original direction.
            timer.schedule(task, 0, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels and clears both timer and task, so the next press in startInstruction builds new
     * ones.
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
     * startShow for channel 0 runs on a new thread for each call. The destroyed and null checks
     * run on that thread just before the call.
     */
    private void StartCameraShow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityDestroy(CameraActivity.this)) {
                    if (mCamera != null) {
                        mCamera.startShow(0, 0, CameraActivity.this);
                    }
                }
            }
        }).start();
    }
    /*
    * 录音消息发送
    * */
    private Runnable soundRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs until isAlive becomes false, sending one level update every 100 ms, about ten
            // per second. One more update can follow a release while the thread is sleeping.
            while (isAlive) {
                //模拟收音音量变化
                handler.sendEmptyMessage(0);
                //每0.1秒刷新一次界面
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
