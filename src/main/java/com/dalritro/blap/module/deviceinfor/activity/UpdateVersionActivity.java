/*
 * Shows the firmware modules of one device with their versions and sends an upgrade request for
 * the module the user confirms. onCreate reads the launch extras and registers the receiver in
 * initMyView, then calls getRobotInfo, which stores the robot's state and the LAN address and then
 * calls getData to fill versionDataList for UpdateVersionAdapter. A type "1" broadcast picks a
 * row, copies it into updateList and firmList, and opens the confirm dialog; on Yes,
 * setRobotUpdate sends updateList over IMSocket with transit command "127". Type "2" broadcasts
 * carry work-state changes that re-fetch or redraw the list. When a camera session is running, its
 * IO-control replies pass through handler to update per-module state in the adapter.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.dialog.UpdateDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ImValus;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.deviceinfor.adapter.UpdateVersionAdapter;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.FirmUpdate;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.UpdateUrl;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.main.bean.MyDefaultRobotInfoBean;
import com.dalritro.blap.server.bean.LocationRobotState;
import com.dalritro.blap.sign.DES3edeHelper;
import com.dalritro.blap.tool.p2pcamera.IOTCamera;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.dalritro.blap.widget.LoadMoreRecyclerView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 版本升级
 */
public class UpdateVersionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener, IRegisterIOTCListener {

    @BindView(R.id.tv_title)
    TextView mTVTitle;
    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.tv_all_no_update)
    TextView tv_all_no_update;
    @BindView(R.id.tv_all_update)
    TextView tv_all_update;
    @BindView(R.id.rv_list)
    LoadMoreRecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;

    /**
     * Assigned only by initIot; while it is non-null the listener is registered and onDestroy must
     * tear it down, and receiveIOCtrlData ignores callbacks from any other Camera instance.
     */
    private Camera mCamera;
    UpdateVersionAdapter adapter;
    private SelectDialog mDeleteDialog;
    /**
     * deviceId comes from the launch intent; robotId and authCode also start from it but are
     * overwritten by getRobotInfo whenever the server returns non-null values.
     */
    private String deviceId = "";
    private String authCode = "";
    private String robotId = "";
    /**
     * Set only when the server returns both a non-empty IP and a non-empty port; otherwise it
     * stays empty and the empty value is still saved into FirmUpdate.
     */
    private String deviceIP = "";
    /**
     * Backing list of the adapter, replaced wholesale by getData; the "index" extra of a type "1"
     * broadcast and upIndex both index into it.
     */
    List<VersionData> versionDataList = new ArrayList<>();
    /**
     * After a selection it holds exactly one copy of the chosen row; it is the update payload of
     * setRobotUpdate, and mHandler reads the soft version of element 0.
     */
    List<VersionData> updateList = new ArrayList<>();
    List<VersionData> updateNewList = new ArrayList<>();
    List<VersionData> updateList1 = new ArrayList<>();
    List<MyDefaultRobotInfoBean.UpdateEntity> update = new ArrayList<>();
    /**
     * Chooses both the dialog text and whether confirming hides every row or only the row at
     * upIndex; the receiver resets it to false on each selection.
     */
    boolean isAllUpdate = false;
    private int upIndex = 0;
    private String updateModel = "";
    /**
     * Defaults to true when the extra is missing; type "2" broadcasts set it true for work states
     * "5" and "6" and false for every other state.
     */
    boolean isCharge = true;
    private String workState="";
    private String percent="";
    private String deviceName="";//设备名称，用于显示机型
    private String modelName = "";//正在升级的模块
    private String model = "";//升级模式
    /**
     * Taken from the second character of funDefine; when true, setRobotUpdate shows a toast on
     * success.
     */
    private boolean isNotice = false;
    boolean isIot = false;//是否支持IOT
    private ServerSocket serverSocket = null;
    private InputStream im = null;
    private OutputStream om = null;
    private String deviceType="";
    UpdateBroadCast updateBroadCast;
    private UpdateDialog updateDialog;
    /**
     * Becomes true when the radar flag is "1" or the camera is one of two listed models, and
     * nothing in this activity sets it back to false.
     */
    private boolean isLaserOrCamera = false;
    private boolean isDestroy = false;
    /**
     * Only ever assigned true, either by a connected LocationRobotState event for this device or
     * by any mHandler text containing "version:"; the "isNoConnect" branch reads it.
     */
    private boolean isConnect = false;

    private static final int STS_CHANGE_SYSTEM_INFO = 1;
    private static final int STS_CHANGE_UI_INFO = 2;
    private static final int STS_CHANGE_UPDATE_SYS_BTN = 3;
    private static final int STS_CHANGE_UPDATE_UI_BTN = 4;

    /**
     * 15-minute countdown (15 * 60 * 1000 = 900000 ms, 1000 ms ticks) whose finish shows a
     * download-failed toast.
     */
    MyCount mc;
    int firmCount=0;
    private String TAG="固件升级页面";
    int sentPort=12002;
    int receivePort=12002;
    private String sentIp=DalriTroApplication.getInstance().getString(R.string.setting_robot_host);//往设备发送数据
    private String localIp="";//本地广播
    /**
     * Exact strings that mHandler compares with equals to choose its branch, so a result with
     * extra text such as a trailing newline matches none of them.
     */
    private String lanch="lanch";
    private String isNoConnect="isNoConnect";
    private String isCanUpdate="isCanUpdate";
    private String sendContent="version:?\n";
    /**
     * Download URLs of the selected module, rebuilt on each selection; confirming only sends a
     * request when this list is non-empty.
     */
    private ArrayList<String> firmList;
    private static final String CA_NULL = "CA_NULL";//设备无摄像头模块
    private Socket client;
    /**
     * True from onResume until onStop, so the module-state screen is only launched while this
     * activity is in the foreground.
     */
    private boolean isVisibly = true;//activity是否可见
    private Disposable locationDisposable;



    /**
     * The extra keys must match the ones read in initMyView; funDefine must not be null, because
     * initMyView calls length() on it without a check.
     */
    public static void launch(Context context, String deviceId, String robotId,String deviceType, String authCode, boolean isCharge, String funDefine) {
        Intent intent = new Intent(context, UpdateVersionActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("robotId", robotId);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("authCode", authCode);
        intent.putExtra("isCharge", isCharge);
        intent.putExtra("funDefine", funDefine);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getRobotInfo, because it reads the deviceId that the request uses and
        // creates the adapter that getData later fills.
        initMyView();
        getRobotInfo();

    }


    public void initMyView() {
        mTVTitle.setText(getStringValue("CL_OPN_FUT_FirmwarUpgrade"));
        srl_refresh.setColorSchemeResources(R.color.tv_red);
        srl_refresh.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        robotId = intent.getStringExtra("robotId");
        deviceType = intent.getStringExtra("deviceType");
        authCode = intent.getStringExtra("authCode");
        isCharge = intent.getBooleanExtra("isCharge", true);
        String funDefine = intent.getStringExtra("funDefine");
        YRLog.e("截取的funDefine=",funDefine);
        // Example: funDefine "01" gives substring(1,2) = "1", so isNotice becomes true; "00" gives
        // false, and a one-character value leaves the default false.
        if(funDefine.length()>=2){
            String fun = funDefine.substring(1,2);
            YRLog.e("截取的funDefine=",funDefine);
            YRLog.e("截取的funDefine第二位=",fun);
            if(fun.equals("1")){
                isNotice = true;
            }else{
                isNotice = false;
            }
        }
        YRLog.e("截取的isNotice111=","" + isNotice);
        mc=new MyCount(15*60*1000, 1000);
        firmList = new ArrayList<>();
        // Accepts only connected events for this deviceId; a disconnected event does not clear
        // isConnect. The subscription is disposed in onDestroy.
        locationDisposable = RxBus.get().toFlowable("LINER_LOCATION_ROBOT", LocationRobotState.class).subscribe(new Consumer<LocationRobotState>() {
            @Override
            public void accept(LocationRobotState linerLocationRobot) throws Exception {
                if(linerLocationRobot.getDevicedId().equals(deviceId)){
                    if(linerLocationRobot.isConnected()){
                        isConnect = linerLocationRobot.isConnected();
                    }
                }

            }
        });
        YRLog.e("截取的isNotice222=","" + isNotice);
        // The adapter starts with the still-empty versionDataList and isIot as false; later state
        // reaches it only through updateListView.
        adapter = new UpdateVersionAdapter(this, versionDataList,isCharge,isNotice,isIot);
        updateBroadCast = new UpdateBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.UPDATE_VERSION_CODE);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver throws for a receiver that was never registered.
        registerReceiver(updateBroadCast, intentFilter);
        adapter.setOnItemClickListener(this);
        rv_list.setAdapter(adapter);

    }

    /*
    * 初始化IOT
    * */
    public void initIot(String device) {

        // Decrypts the device string with 3DES keyed by the SDK sign key; if decryption throws,
        // the original string is passed on unchanged as the camera password.
        if (device != null) {
            try {

                String signKey = YouRenSdkUtil.SIGNKEY;

                DES3edeHelper desede = new DES3edeHelper(signKey.getBytes());

                device = desede.decrypt(device);

            } catch (Exception e) {

                e.printStackTrace();

            }
        }

        IOTCamera.init();

        mCamera = new IOTCamera("ExampleVendor", deviceId, "admin", device);

        // The listener is registered before connect and start, so IO-control replies from the
        // session reach receiveIOCtrlData.
        mCamera.registerIOTCListener(this);

        mCamera.connect(deviceId);

        mCamera.start(0, "admin", device);

    }


    @OnClick({R.id.iv_red_back, R.id.iv_refresh, R.id.tv_all_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_red_back:
                finish();
                break;
            case R.id.tv_all_update:
                break;
            case R.id.iv_refresh:
                // Stays disabled until getData's callback re-enables it in both onSuccess and
                // onError, which keeps repeated taps from stacking requests.
                iv_refresh.setClickable(false);
                getData();
                break;
        }
    }


    @Override
    public void onItemClick(View view, int postion) {
    }


    @Override
    public void onRefresh() {
        // Swipe-to-refresh reloads robot info first, which then calls getData; the spinner is
        // stopped only in getData's callbacks.
        getRobotInfo();
    }



    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisibly = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisibly = false;
    }

    @Override
    protected void onDestroy() {
        // Tear-down order is disconnect, unregister, then uninit the IOTC layer; nulling the field
        // lets a repeated call skip this block.
        if (mCamera != null) {
            mCamera.disconnect();
            mCamera.unregisterIOTCListener(this);
            IOTCamera.uninit();
            mCamera = null;
        }
        super.onDestroy();
        // Drops pending IOT messages so none reach the adapter after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(updateBroadCast);
        if (locationDisposable != null && !locationDisposable.isDisposed()) {
            locationDisposable.dispose();
        }
        isDestroy = true;
    }


    /**
     * With isAllUpdate false, the localized template has "XXX" replaced by updateModel and "?"
     * appended; one SelectDialog is created lazily and reused, and its listener is re-set on each
     * call.
     */
    public void showPopuWin() {
        String message;
        if (isAllUpdate) {
            message = "";
        } else {
            message = (getStringValue("CL_OPN_FUT_UpgradeXXXModule") + "?");
            message = message.replace("XXX", updateModel);
        }
        if (mDeleteDialog == null) {
            mDeleteDialog = new SelectDialog(this, 0.8f);
        }
        mDeleteDialog.show();
        mDeleteDialog.setinistView(message);
        mDeleteDialog.setDissViewText(getStringValue("COM_No"));
        mDeleteDialog.setRightViewText(getStringValue("COM_Yes"));
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0:
                        // No dismisses the dialog and calls initClick so the adapter can reset the
                        // row the user tapped.
                        mDeleteDialog.dismiss();
                        adapter.initClick();
                        break;
                    case 1:
                        if(isAllUpdate){
                            // Marks every row's update button hidden when all modules are
                            // upgraded, otherwise only the selected row.
                            for(int k=0;k<versionDataList.size();k++){
                                versionDataList.get(k).setHideUpdate(true);
                            }
                        }else {
                            versionDataList.get(upIndex).setHideUpdate(true);
                        }

                        // The request is sent only when the selected module has at least one URL;
                        // test calls setRobotUpdate, which sends updateList and not the URL passed
                        // in.
                        if (firmList != null && firmList.size() > 0) {
                            test(firmList.get(0));
                        }
                        mDeleteDialog.dismiss();

                        break;
                }
            }
        });

    }


    /**
     * Uses the device type from YouRenPreferences, not the deviceType launch extra. Result "0"
     * replaces the list, where null or empty data leaves it empty; any other result shows the
     * server message and keeps the old list.
     */
    public void getData() {
        DeviceInforApi.getRobotUpdateInfoList(deviceId, robotId, YouRenPreferences.getDeviceType(), new YRResultCallback<List<VersionData>>() {

            @Override
            public void onSuccess(ResultCall<List<VersionData>> resultCall) {
                iv_refresh.setClickable(true);
                srl_refresh.setRefreshing(false);
                if (resultCall.getResult() != null && resultCall.getResult().equals("0")) {
                    if (resultCall.getData() != null && !resultCall.getData().isEmpty()) {
                        versionDataList.clear();
                        versionDataList.addAll(resultCall.getData());

                        // Passes the state last stored by getRobotInfo or the receiver, so the
                        // adapter draws progress and module names from these fields.
                        adapter.updateListView(versionDataList, isCharge, deviceId, authCode, robotId, deviceName,model,modelName,percent,isIot,deviceIP);
                    }else{
                        versionDataList.clear();
                        adapter.updateListView(versionDataList, isCharge, deviceId, authCode, robotId, deviceName,model,modelName,percent,isIot,deviceIP);
                    }
                } else {
                    BaseActivity.showToast(resultCall.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                iv_refresh.setClickable(true);
                srl_refresh.setRefreshing(false);
                if (errorCode.getErrorMsg() != null) {
                    NotificationsUtil.newShow(UpdateVersionActivity.this, errorCode.getErrorMsg());
                }

            }
        });

    }


    /**
     * Builds an IM request with transit command "127", the one-entry updateList as payload,
     * deviceId as the target and authCode for authorization; a failure toast is always shown,
     * while the success toast depends on isNotice.
     */
    public void setRobotUpdate() {
        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd("127");
        imRequestValue.setUpdate(updateList);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<ImValus>>() {
            @Override
            public void onSuccess(ImMessage<ImValus> entry) {
                if(isNotice){
                    NotificationsUtil.newShow(UpdateVersionActivity.this, getStringValue("CL_OPN_FUT_UpdateRequestSentSuccessfully"));
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                NotificationsUtil.newShow(UpdateVersionActivity.this, getStringValue("CL_OPN_FUT_UpdateRequestSentFail"));
            }
        });
    }

    /**
     * Copies only non-null fields, so a missing field keeps its earlier value, then always calls
     * getData on success even when data is null; error 1002 restarts the app on its main tab, and
     * other errors still load the list.
     */
    public void getRobotInfo() {
        DeviceInforApi.getRobotInfo(TAG, deviceId, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(ResultCall<RobotInfo> resultCall) {
                if (resultCall.getData() != null) {
                    RobotInfo robot = resultCall.getData();

                    if(robot.getUpdateMode() != null){
                        model = robot.getUpdateMode();
                    }

                    if(robot.getWorkState() != null){
                        workState = robot.getWorkState();
                    }

                    if(robot.getUpdatePro() != null){
                        percent = robot.getUpdatePro();
                    }

                    if(robot.getUpdateModule() != null){
                        modelName = robot.getUpdateModule();
                    }

                    // Calls getRobot() and getModules() without null checks, so the response must
                    // carry a robot with a modules object.
                    if(robot.getRobot().getRobotModel() != null){
                        deviceName = robot.getRobot().getRobotModel();

                    }

                    if(robot.getRobot().getRobotId() != null){
                        robotId = robot.getRobot().getRobotId();
                    }

                    if(robot.getAuthCode() != null){
                        authCode = robot.getAuthCode();
                    }

                    if (robot.getDeviceIp() != null && !robot.getDeviceIp().equals("") && robot.getDevicePort() != null && !robot.getDevicePort().equals("")) {
                        YouRenPreferences.storeDeviceInfo(UpdateVersionActivity.this, robot.getDeviceIp(), robot.getDevicePort(), deviceId);
                        deviceIP = robot.getDeviceIp();
                    }

                    // A camera other than CA_NULL leaves isIot unchanged; a missing camera or
                    // CA_NULL forces it false.
                    if (robot.getRobot().getModules().getCamera() != null && !robot.getRobot().getModules().getCamera().equals(CA_NULL)) {
                        //如果不为空这里不做处理
                    }else{
                        isIot = false;
                    }

                    if(robot.getRobot().getModules().getRadar() != null && robot.getRobot().getModules().getRadar().equals("1")){

                        isLaserOrCamera = true;

                    }
                    if(robot.getRobot().getModules().getCamera() != null && (robot.getRobot().getModules().getCamera().equals("CA_HI3518_P") || robot.getRobot().getModules().getCamera().equals("CA_R16_P"))){
                        isLaserOrCamera = true;

                    }

                    // Saves the LAN IP and the laser-or-camera flag on each successful response;
                    // the IP may be empty or kept from an earlier call.
                    FirmUpdate firmUpdate = new FirmUpdate();
                    firmUpdate.setIp(deviceIP);
                    firmUpdate.setLaserOrCamera(isLaserOrCamera);
                    YouRenPreferences.saveFimUpdate(firmUpdate);


                }

                getData();
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // Error 1002 clears the current robot, closes every non-main activity and
                // relaunches the app's launch intent with CLEAR_TOP before switching to tab "0".
                if (errorCode.getErrorCode() == 1002) {
                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                    DalriTroApplication.getInstance().destroyNoMainActivity();

                    Intent LaunchIntent = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getPackageName());
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // 重新启动UI
                    startActivity(LaunchIntent);
                    //跳转到首页
                    RxBus.get().post("switch_main_tab", "0");
                    finish();
                } else {
                    getData();
                }
            }
        });
    }


    /**
     * Only onFinish acts; each tick is ignored.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }//第一个参数表示总时间，第二个参数表示间隔时间。

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onFinish() {
            // Cancelling inside onFinish has no further effect on a timer that has already
            // finished.
            mc.cancel();
            NotificationsUtil.newShow(UpdateVersionActivity.this, getStringValue("CWF_DownloadFailed"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    /**
     * Branch order matters: any text containing "version:" first sets isConnect, then upgrade
     * status lines are ignored before the exact sentinel checks. Example: "version:1.2" sets
     * isConnect and reaches only the logging branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                YRLog.e("收到的数据是result=" , result);
                if(result.contains("version:")){
                    isConnect=true;
                }
                if(result.contains("upgrade:OK") || result.contains("upgrade:FAIL") || result.contains("upgrade:start")){
                    //升级状态消息不做处理
                }else if(result.equals(lanch)){
                    if(isVisibly){
                        // Reads updateList element 0, so it needs a module to have been selected
                        // first, or get(0) throws on the empty list.
                        UpdateModelStateActivity.launch(UpdateVersionActivity.this,"1",deviceId,deviceName,model,"0",robotId,authCode,updateList.get(0).getSoftVer(),isNotice,deviceIP);
                    }

                }else if(result.contains("version:")){

                    YRLog.e("收到返回版本号isConnect11=",""+isConnect);

                }else if(result.equals(isNoConnect)){
                    // Waits 2000 ms before checking; the update request goes out over IM only if
                    // no "version:" reply or connected event has arrived by then.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YRLog.e("收到返回版本号isConnect22=",""+isConnect);
                            if(!isConnect){
                                isConnect = false;
                                setRobotUpdate();
                            }
                        }
                    },2000);

                }else if(result.equals(isCanUpdate)){
                    // Sends the IM update request at once, without the delayed connection check.
                    setRobotUpdate();

                }
            }
        }
    };



    /**
     * Decodes IO-control replies that receiveIOCtrlData forwarded, with the avChannel in what and
     * the raw bytes under "data".
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message paramMessage)
        {
            byte[] BdResult;
            Bundle localBundle = paramMessage.getData();
            BdResult = localBundle.getByteArray("data");
            // getString stops at the first zero byte, so only the leading NUL-terminated text of
            // the buffer is logged.
            YRLog.e("IOT返回原始数据", getString(BdResult));

            int what = paramMessage.what;
            // Layout: bytes 0-3 hold an int that is read but not kept, bytes 4-7 the little-endian
            // result, 8-23 a header and 24-39 the command name. Example: result bytes 01 00 00 00
            // give 1, so the command is reported as succeeded.
            if (what == 8263) {
                byte[] cmdBytes = new byte[16];
                byte[] headBytes = new byte[16];
                Packet.byteArrayToInt_Little(BdResult, 0);
                int result = Packet.byteArrayToInt_Little(BdResult, 4);
                // 需要读取到第40个字节
                if (BdResult.length >= 40) {
                    System.arraycopy(BdResult, 8, headBytes, 0, 16);
                    System.arraycopy(BdResult, 24, cmdBytes, 0, 16);
                    String cmd = getString(cmdBytes);
                    YRLog.e("IOT返回指令", getString(cmdBytes));
                    YRLog.e("IOT返回指令result=", "" + result);
                    if (result == 1) {
                        adapter.updateIOTState(true, cmd);
                    } else {
                        adapter.updateIOTState(false, cmd);
                    }
                }
            }
            super.handleMessage(paramMessage);
        }

    };

    @Override
    public void receiveSessionInfo(Camera paramCamera, int paramInt) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int result) {
        Camera localCamera = this.mCamera;

    }

    @Override
    public void receiveFrameInfo(Camera paramCamera, int paramInt1, long paramLong, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {

    }

    @Override
    public void receiveFrameData(Camera paramCamera, int paramInt, Bitmap paramBitmap) {

    }

    @Override
    public void receiveFrameRealData(Camera cam, int sessionId, byte[] buf, int frameBufSize, int timestamp, int avChannel) {


    }

    @Override
    /**
     * 获取IOT命令返回数据
     */
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avChannel, byte[] buf) {
        YRLog.e("IOT返回", "111");
        // Drops callbacks from any other Camera instance, including those that arrive after
        // onDestroy has set mCamera to null.
        if (mCamera != camera)
            return ;

        Bundle bd = new Bundle();
        bd.putInt("sessionChannel", sessionChannel);
        bd.putByteArray("data", buf);

        Message msg = new Message();
        // The avChannel value becomes msg.what, so the 8263 check in handler compares the channel
        // given by the camera library.
        msg.what = avChannel;
        msg.setData(bd);
        // Hands the data to handler, which processes it on the main thread where the adapter can
        // be updated.
        handler.sendMessage(msg);
    }

    @Override
    public void receiveExtraInfo(Camera paramCamera, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {

    }

    /**
     * Casts each byte straight to char up to the first zero, so only single-byte ASCII text comes
     * through intact; an empty or zero-led buffer gives "".
     */
    private static String getString(byte[] buffer) {
        StringBuilder strbuff = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] != 0) {
                strbuff.append((char) buffer[i]);
            } else {
                break;
            }
        }
        return strbuff.toString();
    }

    /**
     * Sends the upgrade request for the current updateList through setRobotUpdate.
     */
    public void test(String url) {
        setRobotUpdate();

    }

    /**
     * "type" "1" carries a row selection and "type" "2" carries a work-state change for a device;
     * any other type is ignored.
     */
    public class UpdateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if("1".equals(type)){//选择按钮
                final int position1 = intent.getIntExtra("index",0);
                // A missing or stale index outside versionDataList returns early, before
                // updateList or firmList are cleared.
                if (position1 < 0 || position1 >= versionDataList.size()) {
                    return;
                }
                updateList.clear();
                updateModel = versionDataList.get(position1).getSoftName();
                // Copies only the force flag, URLs, version and name into a new VersionData, so
                // the request carries these four fields of the row.
                VersionData versionData = new VersionData();
                versionData.setIsForce(versionDataList.get(position1).getIsForce());
                versionData.setUpdateUrls(versionDataList.get(position1).getUpdateUrls());
                versionData.setSoftVer(versionDataList.get(position1).getSoftVer());
                versionData.setSoftName(versionDataList.get(position1).getSoftName());
                updateList.add(versionData);
                firmList.clear();
                if (versionDataList.get(position1).getUpdateUrls() != null) {
                    for (UpdateUrl url : versionDataList.get(position1).getUpdateUrls()) {
                        firmList.add(url.getUrl());
                    }
                }
                // upIndex and isAllUpdate must be set before showPopuWin, because the dialog's Yes
                // handler reads them.
                upIndex = position1;
                isAllUpdate = false;
                showPopuWin();

            }else if("2".equals(type)){//广播
                String workState = intent.getStringExtra("workState");
                String newDeviceId = intent.getStringExtra("deviceId");

                // Applies only to broadcasts for this activity's deviceId, and only when they
                // carry a work state.
                if(deviceId != null && deviceId.equals(newDeviceId) && workState != null){

                    // "5"/"6" mean not updating (isCharge true); "30" to "32" are update states
                    // whose extras set progress; "31" and "32" also clear modelName.
                    if(workState.equals("5") || workState.equals("6")){
                        isCharge = true;
                    }else if(workState.equals("30") || workState.equals("31") || workState.equals("32")){
                        isCharge = false;
                        // This local shadows the field, so the field is written through
                        // UpdateVersionActivity.this from the "updateModel" extra.
                        String model = intent.getStringExtra("model");
                        modelName = intent.getStringExtra("model");

                        if(intent.getStringExtra("percent") != null){
                            percent = intent.getStringExtra("percent");
                        }
                        if(intent.getStringExtra("updateModel")!= null){
                            UpdateVersionActivity.this.model = intent.getStringExtra("updateModel");
                        }

                        if(workState.equals("31") || workState.equals("32")){
                             modelName = "";
                        }

                    }else{
                        isCharge = false;
                    }

                    YRLog.e("收到广播workState=",workState);
                    // States "100" and "30" to "32" re-fetch the list from the server; any other
                    // state clears modelName and redraws the current list with the new isCharge.
                    if(workState.equals("100") || workState.equals("30") || workState.equals("31") || workState.equals("32")){
                        getData();
                    }else{
                        modelName = "";
                        adapter.updateListView(versionDataList, isCharge,deviceId,authCode,robotId,deviceName,model,modelName,percent,isIot,deviceIP);
                    }

                }
            }
        }
    }
}
