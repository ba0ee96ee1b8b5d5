/*
 * Shows one camera's live picture. onCreateView builds an IOTCamera from the robot's id and
 * password, binds it to the Monitor and connects. The IOTC callbacks then either start the stream
 * or show a tap-to-retry hint, and they hand all view and stream work to the main-looper handler
 * instead of doing it in place. onStop stops the stream and regaining window focus restarts it.
 * onDestroyView tears the camera down and clears mCamera, which the posted tasks and lifecycle
 * methods check before use.
 */
package com.dalritro.blap.module.devicecontrol.fragment;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.activity.MyControlActivity;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.sign.DES3edeHelper;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.p2pcamera.IOTCamera;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.dalritro.blap.widget.IOnFocusListenable;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

/**
 * CA_R16_P 摄像头的画面：用 IOTCamera 连接机器的摄像头，通道登录成功后在 Monitor 上显示画面。
 * 只有普通画面这一种显示模式；可以切到横屏全屏，返回键先回到竖屏。连接失败时点提示重连。
 * 机器信息取自 MyControlActivity 的静态字段，本页创建前它已经填好。
 */
public class TutkPiFragment extends Fragment implements IOnFocusListenable, IRegisterIOTCListener, View.OnClickListener {
    /**
     * 显示模式，和 PiPanoFragment 同名；这里只有普通画面，始终为 0（4 是 PiPanoFragment 的横屏 VR）
     */
    public int mode_index = 0;

    /**
     * Result code that both the session and channel callbacks treat as success; any other code
     * counts as a failure.
     */
    private static final int STATE_CONNECTED = 2;

    private LinearLayout rlBar;
    private View rlCamera;
    private Monitor monitor;
    private TextView tvState;
    private IOTCamera mCamera;
    private String deviceId;
    /**
     * 摄像头密码：机器信息里有加密的密码时用解密后的，否则用默认值
     */
    private String passWord = "123456";
    /**
     * Carries work from the IOTC callbacks onto the UI thread; onDestroyView clears its queue so
     * no pending task runs after teardown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_tutk, container, false);
        rlBar = (LinearLayout) view.findViewById(R.id.rl_bar);
        rlCamera = view.findViewById(R.id.rl_camera);
        monitor = (Monitor) view.findViewById(R.id.monitor);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        view.findViewById(R.id.iv_red_back).setOnClickListener(this);
        view.findViewById(R.id.image_to_max).setOnClickListener(this);
        tvState.setOnClickListener(this);

        // Read before anything else; if the static info is null, the next line throws.
        RobotInfo robotInfo = MyControlActivity.robotInfo;
        deviceId = robotInfo.getDeviceId();
        if (robotInfo.getRobot() != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(robotInfo.getRobot().getRobotModel());
        }
        // Only a non-empty stored password is decrypted, using DES3edeHelper keyed with the bytes
        // of SIGNKEY; otherwise the default stays.
        if (robotInfo.getCameraPwd() != null && !robotInfo.getCameraPwd().equals("")) {
            passWord = new DES3edeHelper(YouRenSdkUtil.SIGNKEY.getBytes()).decrypt(robotInfo.getCameraPwd());
        }
        // The library is initialised before the camera is constructed; onDestroyView pairs this
        // call with uninit as its last camera step.
        IOTCamera.init();
        mCamera = new IOTCamera("Proscenic", deviceId, "admin", passWord);
        mCamera.registerIOTCListener(this);
        // Channel 0 is the only channel this page uses; connect, startShow and stopShow all
        // address it.
        monitor.attachCamera(mCamera, 0);
        connect();
        return view;
    }

    /**
     * Runs on create and on each tap of the failure hint. Disconnecting first means a retry always
     * starts from a fresh session, and the hint stays hidden until a callback reports failure
     * again.
     */
    private void connect() {
        tvState.setVisibility(View.GONE);
        mCamera.disconnect();
        mCamera.connect(deviceId);
        mCamera.start(0, "admin", passWord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red_back:
                // 和实体返回键走同一处理：横屏先回竖屏，否则关闭控制页
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.image_to_max:
                setCameraMax();
                break;
            case R.id.tv_state:
                connect();
                break;
        }
    }

    /**
     * 横屏，画面占满屏幕
     */
    private void setCameraMax() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        rlBar.setVisibility(View.GONE);
        // A MATCH_PARENT height plus the hidden bar let the picture fill the landscape screen;
        // setCameraMini reverses both.
        ViewGroup.LayoutParams params = rlCamera.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rlCamera.setLayoutParams(params);
    }

    /**
     * 恢复到竖屏
     */
    public void setCameraMini() {
        // Restores the height from os_camera_height and shows the bar again, undoing setCameraMax.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rlBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = rlCamera.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.os_camera_height);
        rlCamera.setLayoutParams(params);
    }

    /**
     * 回到前台时，通道还连着就重新取流（onStop 里停了）
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Restarts only while channel 0 is still logged in; otherwise receiveChannelInfo starts
        // the stream once login succeeds.
        if (hasFocus && mCamera != null && mCamera.isChannelConnected(0)) {
            mCamera.startShow(0, 1, getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCamera != null) {
            mCamera.stopShow(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued tasks are dropped first; then the monitor is detached and the listener removed so
        // no further callbacks arrive before the stream is stopped and the session closed.
        handler.removeCallbacksAndMessages(null);
        monitor.deattachCamera();
        mCamera.unregisterIOTCListener(this);
        mCamera.stopShow(0);
        mCamera.disconnect();
        IOTCamera.uninit();
        // With mCamera null, onStop, onWindowFocusChanged and any task that was already running
        // skip the camera.
        mCamera = null;
    }

    /**
     * 会话没连上（超时、失败、断开）时显示可点击重连的提示
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (resultCode != STATE_CONNECTED) {
            showFailed();
        }
    }

    /**
     * 通道登录成功就开始取流，否则（如密码错误）显示提示
     */
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (resultCode == STATE_CONNECTED) {
            // The task checks mCamera because onDestroyView may have cleared it by the time the
            // task runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.startShow(0, 1, getActivity());
                    }
                }
            });
        } else {
            showFailed();
        }
    }

    /**
     * Used for both session and channel failures; the hint it shows is the view whose tap calls
     * connect() again.
     */
    private void showFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tvState.setText(LanguageParserTool.getInstance().getStringValue("CL_RobotConnectedFailed"));
                tvState.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The frame, IO-control and extra-info callbacks are left empty; this page reacts only to
     * session and channel results.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void receiveFrameRealData(Camera camera, int avChannel, byte[] data, int dataSize, int frameNo, int frameType) {
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvData0, int recvData1) {
    }
}
