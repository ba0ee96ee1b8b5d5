/*
 * Shows and changes the settings of one robot: cleaning mode, water level, fan, carpet color,
 * voice prompt, name, version, error list, appointments and unbinding. The screen is filled first
 * from the RobotInfo and work state passed to launch, then from a live status query over IMSocket,
 * then from a server fetch through DeviceInforApi. Bottom-sheet dialogs turn a user's choice into
 * a numbered command sent through IMSocket.addSendQueue, unless the current work state blocks it.
 * The label setters and the dialog highlight methods share the fields workstateOption, selectItem,
 * waterModule, fanModule and carpetColor. Two broadcast receivers, registered in initMyView and
 * unregistered in onDestroy, push later name and state changes into those same fields.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.adddevice.bean.ImMapBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ImValus;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.ClearModel;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.laser.adapter.ModeDialogAdapter;
import com.dalritro.blap.module.login.activity.GetRobotErrorsListActivity;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so one switch in onClick handles both the views bound
 * from the page layout and the views inflated later into the mode, fan, water and carpet dialogs.
 */
public class OptionOrdinaryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * ButterKnife fills these bound views from the layout named by getLayoutId; initMyView uses
     * them right after super.onCreate, so they must already be bound by then.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_mode)
    TextView tv_mode;
    @BindView(R.id.tv_water_tank)
    TextView tv_water_tank;
    @BindView(R.id.tv_fan)
    TextView tv_fan;
    @BindView(R.id.tv_carpet)
    TextView tv_carpet;
    @BindView(R.id.iv_voice_prompt)
    ImageView iv_voice_prompt;
    @BindView(R.id.iv_new_version)
    ImageView iv_new_version;
    @BindView(R.id.iv_new_failure)
    ImageView iv_new_failure;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_device_ip)
    TextView tv_device_ip;
    @BindView(R.id.lt_device_version)
    RelativeLayout lt_device_version;
    @BindView(R.id.tv_mc)
    TextView tv_mc;
    @BindView(R.id.tv_guzhang)
    TextView tv_guzhang;
    @BindView(R.id.lt_device_failure)
    RelativeLayout lt_device_failure;
    @BindView(R.id.lt_device_hardware)
    RelativeLayout lt_device_hardware;

    /**
     * Row titles get their text from setStringValue keys in initMyView, and setState switches
     * their color between black_word and text_11 to show whether the row beside them can be used.
     */
    @BindView(R.id.tv_mode_title)
    TextView tv_mode_title;
    @BindView(R.id.tv_water_tank_title)
    TextView tv_water_tank_title;
    @BindView(R.id.tv_fan_title)
    TextView tv_fan_title;
    @BindView(R.id.tv_carpet_title)
    TextView tv_carpet_title;
    @BindView(R.id.tv_appoint_time)
    TextView tv_appoint_time;
    @BindView(R.id.tv_clean_record)
    TextView tv_clean_record;
    @BindView(R.id.tv_voice_prompt_title)
    TextView tv_voice_prompt_title;
    @BindView(R.id.tv_robot_name_title)
    TextView tv_robot_name_title;
    @BindView(R.id.tv_device_type_title)
    TextView tv_device_type_title;
    @BindView(R.id.tv_device_ip_title)
    TextView tv_device_ip_title;
    @BindView(R.id.tv_hardware)
    TextView tv_hardware;
    @BindView(R.id.tv_search_device)
    TextView tv_search_device;
    @BindView(R.id.tv_device_delete)
    TextView tv_device_delete;
    /**
     * Rows and their divider views are hidden in pairs by the module flags in initMyView and
     * setData, so a hidden row leaves no stray divider behind.
     */
    @BindView(R.id.lt_fan)
    LinearLayout lt_fan;
    @BindView(R.id.lt_water_tank)
    LinearLayout lt_water_tank;
    @BindView(R.id.rt_robot_name)
    RelativeLayout rt_robot_name;
    @BindView(R.id.lt_voice_prompt)
    RelativeLayout lt_voice_prompt;
    @BindView(R.id.lt_carpet)
    LinearLayout lt_carpet;
    @BindView(R.id.lt_mode)
    LinearLayout lt_mode;
    @BindView(R.id.view_water)
    View view_water;
    @BindView(R.id.view_fan)
    View view_fan;
    @BindView(R.id.view_carpet)
    View view_carpet;
    @BindView(R.id.view_version)
    View view_version;
    @BindView(R.id.view_voice)
    View view_voice;
    @BindView(R.id.view_device_ip)
    View view_device_ip;
    @BindView(R.id.vw_order)
    View vw_order;
    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;
    @BindView(R.id.view_mode)
    View view_mode;

    /**
     * Fan dialog views stay null until showFanDialog first inflates them; fanChange checks
     * mFanDialog first because status updates can arrive before the dialog has ever been opened.
     */
    private Dialog mFanDialog;
    private TextView tv_fan_close,tv_fan_namal,tv_fan_strong,tv_cancel_fan;
    private RelativeLayout rt_fan_close,rt_fan_namal,rt_fan_strong;
    private ImageView iv_fan_close,iv_fan_namal,iv_fan_strong;
    /**
     * Water dialog views follow the same lazy pattern: they are created in showWaterTankDialog,
     * and waterChange touches them only after mWaterDialog exists.
     */
    private Dialog mWaterDialog;
    private TextView tv_water_low,tv_water_mid,tv_water_high,tv_cancel_water;
    private RelativeLayout rt_water_low,rt_water_mid,rt_water_high;
    private ImageView iv_selected_low,iv_selected_mid,iv_selected_high;
    /**
     * Carpet dialog views are created in showCarpetColorDialog, and carpetChange reads them only
     * when mCarpetDialog is non-null.
     */
    private Dialog mCarpetDialog;
    private TextView tv_carpet_light,tv_carpet_deep,tv_cancel_carpet;
    private RelativeLayout rt_carpet_light,rt_carpet_deep;
    private ImageView iv_selected_light,iv_selected_deep;
    TimePickerView pvTime;
    /**
     * Bottom dialog holding the RecyclerView of cleaning modes; showModelDialog builds it once and
     * reuses it on every later tap.
     */
    private Dialog mCenterDialog;
    private ModeDialogAdapter mAdapter;
    /**
     * The list is static, so every instance reads the list built by the most recent initMyView; it
     * holds one ClearDialogBean per cleaning mode the robot reports, and both the mode adapter and
     * setWorkModeInfo scan it.
     */
    public static List<ClearDialogBean> beanList;
    /**
     * Set to true when the work state is 5, 6, 10 or 12 and false for any other non-null state; it
     * is passed to UpdateVersionActivity when the version row is tapped.
     */
    boolean isCharge = false;
    /**
     * Loading dialog shown while the unbind request runs; dismissDialog hides it and onDestroy
     * cancels it and drops the reference.
     */
    private LoadDialog dialog;
    /**
     * Latest RobotInfo for this device; initMyView sets it from the launch extras and getData
     * replaces it with each successful server response.
     */
    private RobotInfo robotIn;

    UpdateBroadCast updateBroadCast;

    private SelectDialog mDeleteDialog;

    private SelectDialog mSelectDialog;

    /**
     * These identify the robot on every command and API call; both are copied from the RobotInfo
     * in initMyView before any request is sent.
     */
    String deviceId = "0";
    String authCode = "";
    private String robotId="";
    private String robotModel ="";
    private RelativeLayout rtCancel;
    private TextView tvCloseMode;

    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    /**
     * Holds the state the voice switch was just toggled to; setVoiceNote reads it to pick command
     * 123 or 125.
     */
    boolean isOpenVoice = true;
    /**
     * Holds either a raw mode such as "3" or its adapter form "clearModel_3": setWorkModeInfo
     * stores the raw value, and selectModelImage rewrites it into the form the adapter compares
     * against.
     */
    private String selectItem;
    /**
     * waterModule keeps the last water-tank value as a string; waterChange parses it into a number
     * to choose which option to highlight.
     */
    private String clenModule,waterModule = "";


    /**
     * Current work state as a string; "0" and "30" to "32" make the command methods show
     * deviveError instead of sending, and it is updated by initBatteryAndWorkState and by the type
     * "2" broadcast.
     */
    String workstateOption;
    private String deviceIp;
    private String devicePort;

    /**
     * Both come from the RobotInfo update block in setData; setState later compares isNeedUpdate
     * with "1", so setData must have run before setState.
     */
    private String isForce,isNeedUpdate;

    private String inModel = "";
    /**
     * Per-position flag string: the character at index 4 controls the hardware row, and onClick
     * reads the character at index 2 to choose the appointment screen.
     */
    private String funDefine = "";

    String sTime,time;

    private UpdateIMStateBroadCast mIMStateBroadCast;
    /**
     * One ControlBean shared by setWorkMode, setWaterMode and setCarpetMode; it is created once
     * and its auth code, target id, IP and port are set again before every send.
     */
    private ImMessage.ControlBean controlBean;

    /**
     * Starts as "1", so the fan dialog marks the Close option until a status report or a tap
     * changes it.
     */
    private String fanModule = "1";
    /**
     * Starts empty, which sends carpetChange to its default branch and leaves both carpet options
     * unmarked.
     */
    private String carpetColor = "";
    /**
     * Raised when the error list is opened, so onResume can fetch the robot info once on return,
     * which also refreshes the unread-error badge.
     */
    private boolean isClickError =false;

    /**
     * Stores the RobotInfo as a Serializable under "robotInfo" and the state under "workState",
     * the two keys initMyView reads; FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity
     * start this screen.
     */
    public static void  launch(Context context,RobotInfo robotInfo, String workstate) {
        Intent intent = new Intent(context, OptionOrdinaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("robotInfo", robotInfo);
        intent.putExtras(bundle);
        intent.putExtra("workState",workstate);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_option_ordinary;
    }

    /**
     * initMyView has to run first, because it sets workstateOption, deviceId and authCode, which
     * both status queries read. An offline state "0" uses the IMSocket.checkRobotState query, any
     * other state sends command 98; the workState extra must be non-null because equals is called
     * on it. getData then fetches fresh info from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMyView();
        if (!workstateOption.equals("0")){
            getRobotState();
        }else {
            getIMRobotState();
        }
        getData();
    }

    public void  initMyView (){
        // A new list is created on each create, so modes from a previously opened robot are not
        // carried over.
        beanList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // The local copy shadows the field, so the assignment below is what makes the RobotInfo
        // visible to onClick and the dialogs.
        RobotInfo robotIn = (RobotInfo) bundle.getSerializable("robotInfo");
        this.robotIn = robotIn;
        workstateOption = getIntent().getStringExtra("workState");
        // setData must come before setState: setData assigns isNeedUpdate, and setState compares
        // it with "1" for the working and charging states.
        setData(robotIn);
        setState(workstateOption);
        deviceId = robotIn.getDeviceId();
        authCode = robotIn.getAuthCode();
        robotId = robotIn.getRobot().getRobotId();
        robotModel=robotIn.getRobot().getRobotModel();
        // The carpet row and its divider are always hidden here, and nothing later in the code
        // shows them again.
        lt_carpet.setVisibility(View.GONE);
        view_carpet.setVisibility(View.GONE);
        // Each setStringValue call looks up a localized text by key and puts it on the given view;
        // tv_water_tank_title gets two keys in a row, and the second call sets the text it ends up
        // with.
        setStringValue("CL_OPN_Option",tv_title);
        setStringValue("CL_OPN_CleanMode",tv_mode_title);
        setStringValue("CL_OPN_Option",tv_water_tank_title);
        setStringValue("CL_OPN_MopControl",tv_water_tank_title);
        setStringValue("CL_MAP_SuctionControl",tv_fan_title);
        setStringValue("CL_OPN_CarpetColor",tv_carpet_title);
        setStringValue("CL_OPN_CleanReservation",tv_appoint_time);
        setStringValue("CL_OPN_CRD_CleanRecord",tv_clean_record);

        setStringValue("CL_OPN_VoiceControl",tv_voice_prompt_title);
        setStringValue("CL_OPN_RobotName",tv_robot_name_title);
        setStringValue("CL_OPN_RobotModel",tv_device_type_title);
        setStringValue("CL_OPN_RobotIP",tv_device_ip_title);
        setStringValue("CL_OPN_SystemUpgrade",tv_mc);
        setStringValue("CL_OPN_ErrorNotice",tv_guzhang);
        setStringValue("CL_OPN_AccessoryRepairAndClean",tv_hardware);
        setStringValue("CL_OPN_NavigateRobot",tv_search_device);
        setStringValue("CL_OPN_DeleteMyRobot",tv_device_delete);
        // A module flag hides its row only when it is exactly "0"; a null or any other value keeps
        // the row as laid out.
        if (robotIn.getRobot().getModules().getWaterTank()!=null&&robotIn.getRobot().getModules().getWaterTank().equals("0")){
            lt_water_tank.setVisibility(View.GONE);
            view_water.setVisibility(View.GONE);
        }
        if (robotIn.getRobot().getModules().getFan()!=null&&robotIn.getRobot().getModules().getFan().equals("0")){
            lt_fan.setVisibility(View.GONE);
            view_fan.setVisibility(View.GONE);
        }
        // Unlike the two checks above, the appointment row also has an explicit show branch, so
        // its visibility does not depend on the layout's default.
        if (robotIn.getRobot().getModules().getSuportOrder()!=null&&robotIn.getRobot().getModules().getSuportOrder().equals("0")){
            tv_appoint_time.setVisibility(View.GONE);
            vw_order.setVisibility(View.GONE);
        }else {
            tv_appoint_time.setVisibility(View.VISIBLE);
            vw_order.setVisibility(View.VISIBLE);
        }
        // IP and port are copied only when present; they stay null otherwise, which is why every
        // command builder checks them before setting them on a ControlBean.
        if (robotIn.getDeviceIp()!=null){
            deviceIp = robotIn.getDeviceIp();
        }
        if (robotIn.getDevicePort()!=null){
            devicePort = robotIn.getDevicePort();
        }
        // The hardware row shows only when funDefine has at least five characters, the character
        // at index 4 is "1", and isSetMaterialTime is "1". For example "00001" with
        // isSetMaterialTime "1" shows it; a null, a shorter string or a "0" at index 4 hides it.
        if (robotIn.getFunDefine()!=null){
           funDefine = robotIn.getFunDefine();
            if (funDefine!=null&&funDefine.length()>=5){
                String isHardware = funDefine.substring(4,5);
                if (isHardware.equals("1")){
                    //是否支持更新配件工时
                    if (robotIn.getIsSetMaterialTime()!=null&&robotIn.getIsSetMaterialTime().equals("1")){
                        lt_device_hardware.setVisibility(View.VISIBLE);
                    }else {
                        lt_device_hardware.setVisibility(View.GONE);
                    }
                }else {
                    lt_device_hardware.setVisibility(View.GONE);
                }
            }else {
                lt_device_hardware.setVisibility(View.GONE);
            }

        }else {
            lt_device_hardware.setVisibility(View.GONE);
        }

        // Each ClearModel becomes a ClearDialogBean carrying its sign and name; setWorkModeInfo
        // later matches a sign of the form "clearModel_" plus a mode against these.
        if (robotIn.getRobot().getModules().getClearModel()!=null&&robotIn.getRobot().getModules().getClearModel().size()>0){
            for (int i=0;i<robotIn.getRobot().getModules().getClearModel().size();i++){
                ClearDialogBean bean = new ClearDialogBean();
                bean.setClearSign(((ClearModel) robotIn.getRobot().getModules().getClearModel().get(i)).getClearSign());
                bean.setClearName(((ClearModel) robotIn.getRobot().getModules().getClearModel().get(i)).getClearName());
                beanList.add(bean);
            }
        }
        // selectItem is still null at this point, so the adapter starts with no selection until
        // selectModelImage passes one in.
        mAdapter = new ModeDialogAdapter(this,selectItem,beanList);



        // Receives device-name and status pushes under UPDATA_DEVICE_NAME; onDestroy unregisters
        // it, so it lives for exactly as long as the activity.
        updateBroadCast =new UpdateBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BoLoUtils.UPDATA_DEVICE_NAME);
        registerReceiver(updateBroadCast,filter);

        dialog = new LoadDialog(this);

        // Second receiver, filtered on KEYU_CAMERA_STATE_NOTICE, which only refreshes the work
        // state and charging flag of this device.
        mIMStateBroadCast = new UpdateIMStateBroadCast();
        IntentFilter Imfilter = new IntentFilter();
        Imfilter.addAction(BoLoUtils.KEYU_CAMERA_STATE_NOTICE);
        registerReceiver(mIMStateBroadCast,Imfilter);
        // Dialog option views get their listener when the dialogs are built, so only the views of
        // the main page are wired up here.
        iv_red_back.setOnClickListener(this);
        tv_mode.setOnClickListener(this);
        tv_water_tank.setOnClickListener(this);
        tv_fan.setOnClickListener(this);
        tv_carpet.setOnClickListener(this);
        tv_appoint_time.setOnClickListener(this);
        iv_voice_prompt.setOnClickListener(this);
        rt_robot_name.setOnClickListener(this);
        lt_device_version.setOnClickListener(this);
        lt_device_failure.setOnClickListener(this);
        tv_clean_record.setOnClickListener(this);
        tv_search_device.setOnClickListener(this);
        tv_device_delete.setOnClickListener(this);
        tv_hardware.setOnClickListener(this);
    }

    /**
     * Status query used while the robot is offline ("0"): it builds an ImMapBean with app key,
     * auth code, device id and device type "1" and asks IMSocket.checkRobotState. Each non-null
     * field in the reply updates its label and then its dialog highlight; errors are ignored, so
     * the labels keep whatever initMyView and getData set.
     */
    public void getIMRobotState() {

        ImMapBean imRobotBean = new ImMapBean();
        imRobotBean.setAppKey("YOUR_APP_KEY");
        imRobotBean.setAuthCode(authCode);
        imRobotBean.setDeviceId(deviceId);
        imRobotBean.setDeviceType("1");

        IMSocket.checkRobotState(imRobotBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> ImMessage) {
                // setWorkModeInfo runs first so selectItem holds the raw mode, which
                // selectModelImage then turns into the adapter form; for example "3" gives tv_mode
                // the name of "clearModel_3" and selectItem becomes "clearModel_3".
                if (ImMessage.getValue().getWorkMode() != null) {
                    setWorkModeInfo(ImMessage.getValue().getWorkMode());
                    selectModelImage(selectItem);

                }
                if (ImMessage.getValue().getWaterTank() != null) {
                    setWaterModeInfo(ImMessage.getValue().getWaterTank());
                    waterChange();
                }
                if (ImMessage.getValue().getFan() != null) {
                    setFanModeInfo(ImMessage.getValue().getFan());
                    fanChange();
                }
                // carpetColor is assigned before carpetChange because carpetChange reads the
                // field, not the value passed to setCarpetColor.
                if (ImMessage.getValue().getCarpetColor() != null) {
                    carpetColor = ImMessage.getValue().getCarpetColor();
                    setCarpetColor(ImMessage.getValue().getCarpetColor());
                    carpetChange();
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {

            }
        });
    }


    /**
     * Status query for a robot that is not offline: command "98" is queued with a ControlBean
     * naming the device, and the MapDetailInfo reply updates mode, water, fan and carpet exactly
     * as getIMRobotState does. Failures are ignored.
     */
    public void getRobotState() {
        YRLog.e("获取预约时间","获取预约时间");
        ImRequestValue imValus= new ImRequestValue();
        imValus.setTransitCmd("98");
        ImMessage.ControlBean bean = new ImMessage.ControlBean();
        bean.setAuthCode(authCode);
        bean.setTargetId(deviceId);
        // IP and port go into the ControlBean only when known; when they are null the bean is sent
        // without them.
        if (deviceIp!=null) {
            bean.setDeviceIp(deviceIp);
        }
        if (devicePort!=null) {
            bean.setDevicePort(devicePort);
        }
        IMSocket.addSendQueue(imValus, bean,new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(ImMessage<MapDetailInfo> ImMessage) {
                if (ImMessage.getValue().getWorkMode()!=null){
                    setWorkModeInfo(ImMessage.getValue().getWorkMode());
                    selectModelImage(selectItem);
                }
                if (ImMessage.getValue().getWaterTank()!=null){
                    setWaterModeInfo(ImMessage.getValue().getWaterTank());
                    waterChange();
                }
                if (ImMessage.getValue().getFan()!=null){
                    setFanModeInfo(ImMessage.getValue().getFan());
                    fanChange();
                }
                if (ImMessage.getValue().getCarpetColor()!=null){
                    carpetColor = ImMessage.getValue().getCarpetColor();
                    setCarpetColor(ImMessage.getValue().getCarpetColor());
                    carpetChange();
                }

            }

            @Override
            public void onError(YRErrorCode errorCode) {
            }
        });

    }

    /**
     * Fetches the robot's info from the server. On success it replaces robotIn and reapplies the
     * state and then the data; setState can safely come first here because the setData call in
     * initMyView has already assigned isNeedUpdate. A null payload changes nothing.
     */
    public void getData() {

        DeviceInforApi.getRobotInfo("OptionOrdinaryActivity", deviceId, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(ResultCall<RobotInfo> call) {
                if (call.getData() != null) {
                    RobotInfo robotIn = call.getData();
                    OptionOrdinaryActivity.this.robotIn = robotIn;
                    setState(robotIn.getWorkState());
                    setData(robotIn);
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // Error 1002 clears the app back to its launch activity: it posts
                // SET_CURRENT_ROBOT, closes every activity except the main one, relaunches with
                // FLAG_ACTIVITY_CLEAR_TOP, switches the main tab to "0", and finishes this screen.
                // Other error codes are ignored.
                if (errorCode.getErrorCode() == 1002) {
                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT,"true");
                    DalriTroApplication.getInstance().destroyNoMainActivity();
                    Intent intents =getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getPackageName());
                    intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intents);
                    RxBus.get().post("switch_main_tab","0");
                    finish();
                }
            }
        });

    }


    /**
     * Builds "clearModel_" plus the mode and scans beanList for that sign; with "2" it looks for
     * "clearModel_2". A match sets the mode name and stores the raw mode in selectItem (if several
     * match, the last one wins); no match blanks the label and leaves selectItem unchanged.
     */
    public void setWorkModeInfo(String workMode) {
        YRLog.e("模式Mode=",workMode);
        Boolean isMode=false;
        String clenModuleTemp = "clearModel_" + workMode;
        for (int i = 0; i < beanList.size(); i++) {
            if (clenModuleTemp.equals(beanList.get(i).getClearSign())) {
                tv_mode.setText(beanList.get(i).getClearName());
                isMode=true;
                selectItem = workMode;
            }
        }
        if (!isMode){
            tv_mode.setText("");
        }
    }

    /**
     * waterModule is stored before the label is chosen, so waterChange can still place values that
     * have no label here; for example "30" gives an empty label but waterChange marks the High
     * option, because 30 falls in its 1 to 39 range.
     */
    public void setWaterModeInfo(String waterTank) {
        YRLog.e("水箱water=",waterTank);
        waterModule = waterTank;
        switch (waterTank) {
            case "20":
                tv_water_tank.setText(getStringValue("CL_OPN_High"));
                break;
            case "40":
                tv_water_tank.setText(getStringValue("CL_OPN_Middle"));
                break;
            case "60":
                tv_water_tank.setText(getStringValue("CL_OPN_Low"));
                break;
            default:
                tv_water_tank.setText("");
                break;
        }

    }

    /**
     * "0" and "2" both show the Normal label, matching fanChange, which marks the Normal option
     * for either value; any other unlisted value blanks the label.
     */
    public void setFanModeInfo(String fan) {
        YRLog.e("风机fan=",fan);
        fanModule=fan;
        switch (fan) {
            case "1":
                tv_fan.setText(getStringValue("CL_Close"));
                break;
            case "0":
            case "2":
                tv_fan.setText(getStringValue("COM_Normal"));
                break;
            case "3":
                tv_fan.setText(getStringValue("CL_OPN_FanMax"));
                break;
            default:
                tv_fan.setText("");
                break;
        }
    }

    /**
     * Only the label is set here; callers assign carpetColor themselves before calling
     * carpetChange.
     */
    public void setCarpetColor(String carpet) {
        YRLog.e("地毯carpet=",carpet);
        switch (carpet) {
            case "0":
                tv_carpet.setText(getStringValue("CL_OPN_DeepColor"));
                break;
            case "1":
                tv_carpet.setText(getStringValue("CL_OPN_MildColor"));
                break;
            default:
                tv_carpet.setText("");
                break;
        }
    }

    /**
     * Applies a RobotInfo to the page without touching the dialogs. It is called from initMyView
     * with the launch extras and again from getData with server data, so every branch here sets
     * both visible and hidden states.
     */
    public   void setData(RobotInfo robotIn){
        
        // A shared robot ("1") hides the version row and its divider.
        if (robotIn.getIsShare()!=null&&robotIn.getIsShare().equals("1")){
            lt_device_version.setVisibility(View.GONE);
            view_version.setVisibility(View.GONE);
        }else {
            lt_device_version.setVisibility(View.VISIBLE);
            view_version.setVisibility(View.VISIBLE);
        }

        // When modules is null these three rows keep their current visibility; a flag of exactly
        // "0" hides its row, anything else shows it.
        if (robotIn.getRobot().getModules()!=null){
            if (robotIn.getRobot().getModules().getMap()!=null&&robotIn.getRobot().getModules().getMap().equals("0")){
                tv_clean_record.setVisibility(View.GONE);
            }else {
                tv_clean_record.setVisibility(View.VISIBLE);
            }
            if (robotIn.getRobot().getModules().getSuportVoice()!=null&&robotIn.getRobot().getModules().getSuportVoice().equals("0")){
                lt_voice_prompt.setVisibility(View.GONE);
                view_voice.setVisibility(View.GONE);
            }else {
                lt_voice_prompt.setVisibility(View.VISIBLE);
                view_voice.setVisibility(View.VISIBLE);
            }
            if (robotIn.getRobot().getModules().getSuportErrorRecord()!=null&&robotIn.getRobot().getModules().getSuportErrorRecord().equals("0")){
                lt_device_failure.setVisibility(View.GONE);
            }else {
                lt_device_failure.setVisibility(View.VISIBLE);
            }
        }
        //是否需要强制更新
        isForce = robotIn.getUpdate().getIsForce();
        //是否需要检测更新，返回值为1时，页面显示新版本标志，否则不显示
        isNeedUpdate =robotIn.getUpdate().getIsNeedUpdate();
        // The new-version badge is only changed while the version row is enabled; setState
        // disables that row for states "0" and "30" to "32" and hides the badge itself.
        if (lt_device_version.isEnabled()){
            if (isNeedUpdate.equals("1")) {
              iv_new_version.setVisibility(View.VISIBLE);
            }else {
                iv_new_version.setVisibility(View.GONE);
            }
        }

            // robotId is refreshed from each RobotInfo, and onClick needs it to be non-empty
            // before it opens the version screen.
            robotId = robotIn.getRobot().getRobotId();
            inModel = robotIn.getRobot().getRobotModel();
            // When the RobotInfo has no IP, the IP text falls back to the device info cached by
            // YouRenPreferences for the current deviceId.
            if (robotIn.getDeviceIp()!=null){
                tv_device_ip.setText(robotIn.getDeviceIp());
            }else {
                tv_device_ip.setText(YouRenPreferences.getDeviceInfo(this,deviceId).getDeviceIp());
            }
            // Only "0" (deep) and "1" (mild) change the carpet label; null or any other value
            // keeps the previous text.
            if (robotIn.getCarpetColor()!=null){
                if (robotIn.getCarpetColor().equals("0")){
                    tv_carpet.setText(getStringValue("CL_OPN_DeepColor"));
                }else if (robotIn.getCarpetColor().equals("1")){
                    tv_carpet.setText(getStringValue("CL_OPN_MildColor"));
                }
            }

            // The user-set device name wins when it is non-empty; otherwise the robot's default
            // name is used, and if both are missing the label stays as it was.
            if (robotIn.getDeviceName()!=null&&!robotIn.getDeviceName().equals("")){
                tv_device_name.setText(robotIn.getDeviceName());
            }else if (robotIn.getRobot().getRobotName()!=null){
                tv_device_name.setText(robotIn.getRobot().getRobotName());
            }
            if (robotIn.getRobot().getRobotModel() != null) {
                tv_device_type.setText(robotIn.getRobot().getRobotModel());
            }

            // The charging flag follows the same four codes used by initBatteryAndWorkState; a
            // null work state leaves isCharge at its previous value.
            if (robotIn.getWorkState()!=null){
                if (robotIn.getWorkState().equals("5")||robotIn.getWorkState().equals("6")||robotIn.getWorkState().equals("10")||robotIn.getWorkState().equals("12")){
                    //充电中
                    isCharge =true;
                }else {
                    isCharge =false;
                }
            }


        // Only "2" turns the switch on; any other non-null value turns it off, and null leaves it
        // alone.
        if (robotIn.getOpenVoice()!=null){
            if (robotIn.getOpenVoice().equals("2")){
                //语音提示开
                iv_voice_prompt.setSelected(true);
            }else {
                //语音提示关
                iv_voice_prompt.setSelected(false);
            }
        }

        if (robotIn.getHadNoReadError()!=null){
            if (robotIn.getHadNoReadError().equals("1")){
                //未读故障
                iv_new_failure.setVisibility(View.VISIBLE);
            }else {
                //无未读故障
                iv_new_failure.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Single dispatcher for the views of the page and of every dialog; view ids that have no case
     * here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red_back:
                this.finish();
                break;
            case R.id.tv_mode:
                showModelDialog();
                break;
            case R.id.tv_water_tank:
                showWaterTankDialog();
                break;
            case R.id.tv_fan:
                showFanDialog();
                break;
            case R.id.tv_carpet:
                showCarpetColorDialog();
                break;
           // If funDefine has at least three characters and the character at index 2 is "1" (for
           // example "001"), the robot info is saved to preferences and the combination
           // appointment list opens with the connection details. Any other funDefine opens the
           // regular list, and nothing opens while robotIn is null.
           case R.id.tv_appoint_time:
                if (robotIn!=null){
                    if (robotIn.getFunDefine()!=null&&robotIn.getFunDefine().length()>=3){
                        String funDfine2 = robotIn.getFunDefine().substring(2,3);
                        YRLog.e("funDfinefunDfinefunDfine2",funDfine2);
                        if (funDfine2.equals("1")){
                            YouRenPreferences.saveRobotInfo(robotIn);
                            CombinationAppoinmentListActivity.launch(this,deviceId,authCode,deviceIp,devicePort);
                        }else {
                            NewAppoinmentListActivity.launch(this,robotIn);
                        }
                    }else {
                        NewAppoinmentListActivity.launch(this,robotIn);
                    }
                }

                break;
            // While offline, tapping the voice switch only shows the offline dialog. Otherwise the
            // switch flips at once, isOpenVoice records the new state, and setVoiceNote sends it
            // to the robot.
            case R.id.iv_voice_prompt:
                if (workstateOption.equals("0")){
                    deviveError(workstateOption);
                }else {
                    if (iv_voice_prompt.isSelected()) {
                        isOpenVoice = false;
                        iv_voice_prompt.setSelected(false);
                    } else {
                        isOpenVoice = true;
                        iv_voice_prompt.setSelected(true);
                    }
                    setVoiceNote();
                }
                break;
            case R.id.rt_robot_name:
                // Passes the name currently on screen, so the rename screen starts from what the
                // user sees.
                UpdateDeviceNameActivity.launch(this, deviceId, tv_device_name.getText().toString(), robotIn.getDeviceType());
                break;
            case R.id.lt_device_version:
                // The version screen needs a robot id; with an empty id the tap does nothing.
                if (robotId != null && !robotId.equals("")) {
                    UpdateVersionActivity.launch(this, deviceId, robotId, robotIn.getDeviceType(), authCode,isCharge,funDefine);
                }
                break;
            case R.id.lt_device_failure:
                // Raising the flag before launching means the next onResume fetches the info again
                // and picks up a changed unread-error badge.
                isClickError=true;
                GetRobotErrorsListActivity.launch(this,deviceId,authCode,deviceIp,devicePort);
                break;
            case R.id.tv_clean_record:
                CleanRecordActivity.launch(this, deviceId, "1", robotModel,robotIn.getDeviceType());
                break;
            case R.id.tv_device_delete:
                isShowDeleteDialog();
                break;
            case R.id.tv_hardware:
                MateriaActivity.launch(this,deviceId);
                break;
            // Sends command 143 unless offline. Success is silent; on failure, when the activity
            // still exists, error code 6 shows a "please don't submit again" message and any other
            // code shows "operation failed".
            case R.id.tv_search_device:
                if (workstateOption.equals("0")){
                    deviveError(workstateOption);
                }else {
                    ImRequestValue value = new ImRequestValue();
                    value.setTransitCmd("143");
                    ImMessage.ControlBean bean = new ImMessage.ControlBean();
                    bean.setAuthCode(authCode);
                    bean.setTargetId(deviceId);
                    if (deviceIp!=null) {
                        bean.setDeviceIp(deviceIp);
                    }
                    if (devicePort!=null) {
                        bean.setDevicePort(devicePort);
                    }
                    IMSocket.addSendQueue(value,bean, new ImCallback<ImMessage>() {
                        @Override
                        public void onSuccess(ImMessage ImMessage) {

                        }

                        @Override
                        public void onError(YRErrorCode errorCode) {
                            if (!ActivityUtils.isActivityDestroy(OptionOrdinaryActivity.this)) {
                                if (errorCode.getErrorCode() == 6) {
                                    NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_PleaseNotSubmitAgain"));
                                } else {
                                    NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_OperateFailed"));
                                }
                            }
                        }

                    });
                }
                break;
            // Both the cancel area and the cancel text close the mode dialog without sending
            // anything.
            case R.id.rt_cancel:
                mCenterDialog.dismiss();
                break;
            case R.id.tv_cancel_clean_mode:
                mCenterDialog.dismiss();
                break;
            case R.id.tv_cancel_fan:
                mFanDialog.dismiss();
                break;
            // The fan choice sends command 110 with an empty mode and fan values "1", "2" or "3".
            // fanModule is set before sending and is not restored if the send fails or is blocked,
            // so the dialog marks the last option tapped.
            case R.id.rt_fan_close:
                fanModule = "1";
                setWorkMode("110","","1");
                mFanDialog.dismiss();
                break;
            case R.id.rt_fan_namal:
                fanModule = "2";
                setWorkMode("110","","2");
                mFanDialog.dismiss();
                break;
            case R.id.rt_fan_strong:
                fanModule = "3";
                setWorkMode("110","","3");
                mFanDialog.dismiss();
                break;
            case R.id.tv_cancel_water:
                mWaterDialog.dismiss();
                break;
            // Water choices send command 145 with 60 for low, 40 for middle and 20 for high, the
            // same values setWaterModeInfo maps to its Low, Middle and High labels.
            case R.id.rt_water_low:
                waterModule = "60";
                setWaterMode("145","60");
                mWaterDialog.dismiss();
                break;
            case R.id.rt_water_mid:
                waterModule = "40";
                setWaterMode("145","40");
                mWaterDialog.dismiss();
                break;
            case R.id.rt_water_high:
                waterModule = "20";
                setWaterMode("145","20");
                mWaterDialog.dismiss();
                break;
            // Light sends "1" and deep sends "0"; unlike fan and water, carpetColor changes only
            // after setCarpetMode's request succeeds.
            case R.id.rt_carpet_light:
                setCarpetMode("1");
                mCarpetDialog.dismiss();
                break;
            case R.id.rt_carpet_deep:
                setCarpetMode("0");
                mCarpetDialog.dismiss();
                break;
        }
    }

    /**
     * Refetches only after a return from the error list and then clears the flag, so ordinary
     * resumes, including the first one after onCreate, do not repeat the fetch started in
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isClickError){
            getData();
            isClickError=false;
        }
    }

    /**
     * 设置语音提示开关
     */
    public void setVoiceNote() {
        // Command 123 goes out when isOpenVoice is true, and the flag is reset to false; command
        // 125 goes out when it is false. For example, tapping an off switch makes isOpenVoice true
        // and sends 123.
        int transitcmd = 123;
        if (isOpenVoice) {
            isOpenVoice = false;
            transitcmd = 123;
        } else {
            transitcmd = 125;
        }
        ImRequestValue imValus= new ImRequestValue();
        imValus.setTransitCmd(""+transitcmd);

        ImMessage.ControlBean bean = new ImMessage.ControlBean();
        bean.setAuthCode(authCode);
        bean.setTargetId(deviceId);
        if (deviceIp!=null) {
            bean.setDeviceIp(deviceIp);
        }
        if (devicePort!=null) {
            bean.setDevicePort(devicePort);
        }
        IMSocket.addSendQueue(imValus, bean,new ImCallback<ImMessage<ImValus>>() {
            @Override
            public void onSuccess(ImMessage<ImValus> ImMessage) {
                // A reply whose result is "0" counts as success; any other reply shows the
                // server's message, if there is one.
                if (ImMessage.getValue()!=null&&ImMessage.getValue().getResult()!=null&&ImMessage.getValue().getResult().equals("0")) {
                        NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_OperateSuccesful"));
                } else if (ImMessage.getMsg() != null) {
                    BaseActivity.showToast(ImMessage.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // Toasts are skipped once the activity is destroyed, because the callback can
                // arrive after the screen has closed.
                if (!ActivityUtils.isActivityDestroy(OptionOrdinaryActivity.this)) {
                    NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_OperateFailed"));

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in initMyView are removed here. The loading dialog is
        // cancelled and its reference cleared, so a late unbind callback calling dismissDialog
        // does nothing.
        super.onDestroy();
        unregisterReceiver(updateBroadCast);
        OptionOrdinaryActivity.this.unregisterReceiver(mIMStateBroadCast);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Null-safe hide used by the unbind callbacks; the dialog object is kept so it can be shown
     * again.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Dispatches on the "type" extra, which must be present because equals is called on it: "1"
     * sets the device name, "4" fetches the info again, and every other type applies only when its
     * "deviceId" extra matches this screen's device.
     */
    public class UpdateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mode = intent.getStringExtra("type");
            if (mode.equals("1")) {
                if (intent.getStringExtra("deviceName") != null) {
                    String deviceName = intent.getStringExtra("deviceName");
                    // An empty new name falls back to the robot's default name taken from the
                    // original launch extras, not from the RobotInfo refreshed by getData.
                    if (deviceName.equals("")) {
                        Bundle bundle = getIntent().getExtras();
                        RobotInfo robotIn = (RobotInfo) bundle.getSerializable("robotInfo");
                        if (robotIn.getRobot().getRobotName() != null) {
                            tv_device_name.setText(robotIn.getRobot().getRobotName());
                        } else {
                            tv_device_name.setText(deviceName);
                        }
                    } else {
                        tv_device_name.setText(deviceName);
                    }
                }
            } else if (mode.equals("4")) {
                getData();
            } else {
                // For types other than "1" and "4", the "deviceId" extra must be present, and
                // pushes meant for other robots are ignored.
                String deviceId = intent.getStringExtra("deviceId");
                if (deviceId.equals(OptionOrdinaryActivity.this.deviceId)) {
                    if (mode.equals("2")) {
                        // Type "2" shows the unread-failure badge and sets the state to "7", the
                        // state for which deviveError shows the robot-has-problem message.
                        iv_new_failure.setVisibility(View.VISIBLE);
                        workstateOption = "7";
                        isCharge = false;
                    } else if (mode.equals("3")) {
                        String battery = intent.getStringExtra("battery");
                        String workstate = intent.getStringExtra("workState");
                        String workmode = intent.getStringExtra("workmode");
                        String watertank = intent.getStringExtra("watertank");
                        String fan = intent.getStringExtra("fan");
                        String devicIp = intent.getStringExtra("deviceIP");
                        String carpetcolor = intent.getStringExtra("carpetColor");
                        // The pushed state first updates which rows are enabled, and state "31"
                        // also triggers a full fetch from the server. The workState extra must be
                        // non-null here.
                        setState(workstate);
                        if (workstate.equals("31")) {
                            getData();
                        }
                        // Here the raw mode is written into selectItem directly before
                        // setWorkModeInfo runs, so selectModelImage converts it even when no bean
                        // matches.
                        if (workmode != null) {
                            selectItem = workmode;
                            setWorkModeInfo(selectItem);
                            selectModelImage(selectItem);
                        }
                        if (watertank != null) {
                            waterModule = watertank;
                            setWaterModeInfo(waterModule);
                            waterChange();
                        }
                        if (fan != null) {
                            fanModule = fan;
                            setFanModeInfo(fanModule);
                            fanChange();
                        }
                        // An empty IP extra keeps the IP currently on screen.
                        if (devicIp != null&&!devicIp.equals("")) {
                            tv_device_ip.setText(devicIp);
                        }
                        if (carpetcolor != null) {
                            carpetColor = carpetcolor;
                            setCarpetColor(carpetColor);
                            carpetChange();
                        }
                        if (workstate.equals("5") || workstate.equals("6")||workstateOption.equals("10")||workstateOption.equals("12")) {
                            //充电中
                            isCharge = true;
                        } else {
                            isCharge = false;
                        }
                        // Copies the pushed state into workstateOption, so the command guards and
                        // the voice and search checks use the new state, and sets isCharge from
                        // the codes 5, 6, 10 and 12.
                        initBatteryAndWorkState(workstate);
                        Log.e("收到状态变化广播OptionsFragment", "推送  battery:   " + battery + "  工作状态: " + workstate);
                    }
                }
            }

        }
    }


    /**
     * Does nothing unless a user is logged in. The confirm dialog is created once but gets a new
     * listener each time it is shown: button 0 closes it, and button 1 shows the loading dialog,
     * starts the unbind and closes the confirm dialog without waiting for the reply.
     */
    private void isShowDeleteDialog() {
        if (DalriTroApplication.getLogin()) {
            if (mDeleteDialog == null) {
                mDeleteDialog = new SelectDialog(OptionOrdinaryActivity.this, 0.8F);
            }
            mDeleteDialog.show();
            mDeleteDialog.setinistView(getStringValue("CL_UnbindTheRobot"));
            mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int button) {
                    switch (button) {
                        case 0:
                            mDeleteDialog.dismiss();
                            break;
                        case 1:
                            OptionOrdinaryActivity.this.dialog.show();
                            // The device type defaults to "1" when the RobotInfo has none.
                            String deviceType = "1";
                            if (robotIn.getDeviceType() != null) {
                                deviceType = robotIn.getDeviceType();
                            }
                            DeviceInforApi.unBindRobot(deviceId, deviceType, new YRResultCallback<ResultCall>() {
                                @Override
                                public void onSuccess(ResultCall<ResultCall> call) {
                                    OptionOrdinaryActivity.this.dismissDialog();
                                    // Only result "0" counts as unbound: a "type" "6" broadcast
                                    // with the deviceId goes out on UPDATA_MY_DEFAULT_ROBOT,
                                    // DELETE_MY_ROBOT is posted, and the screen closes. Any other
                                    // result only hides the loading dialog.
                                    if (call.getResult() != null && call.getResult().equals("0")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "6");
                                        intent.putExtra("deviceId", deviceId);
                                        intent.setAction(BoLoUtils.UPDATA_MY_DEFAULT_ROBOT);
                                        OptionOrdinaryActivity.this.sendBroadcast(intent);
                                        RxBus.get().post(BoLoUtils.DELETE_MY_ROBOT,"true");
                                        OptionOrdinaryActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onError(YRErrorCode errorCode) {
                                    dismissDialog();
                                    NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_OperateFailed"));
                                }
                            });
                            mDeleteDialog.dismiss();
                            break;
                    }
                }
            });
        }
    }

    /**
     * A null state leaves both workstateOption and isCharge unchanged; any other value replaces
     * the state and recomputes the charging flag.
     */
    public void initBatteryAndWorkState(String workState) {
        if (workState != null) {
            workstateOption = workState;
            if (workstateOption.equals("5") || workstateOption.equals("6") || workstateOption.equals("10") || workstateOption.equals("12")) {
                //充电中
                isCharge = true;
            } else {
                isCharge = false;
            }
        }
    }

    /**
     * Shows a one-button notice that reuses a single SelectDialog. Only states "7" and "0" set a
     * message; the listener closes the dialog on button 1.
     */
    private void deviveError(String  workstateOption) {
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(OptionOrdinaryActivity.this, 0.8F);
        }
        mSelectDialog.show();
        if (workstateOption.equals("7")) {
            mSelectDialog.setinistView(getStringValue("CL_RobotHasProblem"));
        } else if (workstateOption.equals("0")) {
            mSelectDialog.setinistView(getStringValue("CL_RobotIsOffine"));

        }
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int button) {
                switch (button) {
                    case 1:
                        mSelectDialog.dismiss();
                        break;
                }

            }
        });
    }

//  ---------------------设置模式-----------------

    private void showModelDialog() {
        // The mode dialog is built once. The adapter created in initMyView is attached here, so
        // later selectModelImage calls redraw the open list.
        if (mCenterDialog == null) {
            mCenterDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clean_mode, null);
            rtCancel = (RelativeLayout) contentView.findViewById(R.id.rt_cancel);
            tvCloseMode  = (TextView) contentView.findViewById(R.id.tv_cancel_clean_mode);
             mRecyclerView = (RecyclerView) contentView.findViewById(R.id.ry_clear);
             mRecyclerView.setAdapter(mAdapter);
             mLayoutManager = new LinearLayoutManager(this);
             mRecyclerView.setLayoutManager(mLayoutManager);
             rtCancel.setOnClickListener(this);
             tvCloseMode.setOnClickListener(this);
             tvCloseMode.setText(getStringValue("COM_Cancel"));
            mCenterDialog.setContentView(contentView);
            // The cast relies on setContentView having attached the view, since an inflated view
            // with a null parent has no layout params; stretching the width to the screen makes
            // the bottom sheet span it.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            mCenterDialog.setCanceledOnTouchOutside(true);
            mCenterDialog.getWindow().setGravity(Gravity.BOTTOM);
            mCenterDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // The highlight is refreshed before the dialog is shown, so it marks the latest reported
        // mode.
        selectModelImage(selectItem);
        mCenterDialog.show();
        // The listener is replaced on every show. A tap maps sign "clearModel_N" for N from 1 to
        // 10 to command 106 with mode N and no fan; for example "clearModel_4" sends 106 with mode
        // "4". Any other sign does nothing and leaves the dialog open.
        mAdapter.setSaveSelectClick(new ModeDialogAdapter.onSaveSelectClickListener() {
            @Override
            public void onSaveSelectClick(int position) {
                YRLog.e("测试点击事件",beanList.get(position).getClearSign());
                String wtransitcmd  ="";
                String  mode = "";
                String fan = "";
                String module = beanList.get(position).getClearSign();
                switch (module) {
                    case "clearModel_1":
                        mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "1";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                    case "clearModel_2":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "2";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);

                        break;
                    case "clearModel_3":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "3";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);

                        break;
                    case "clearModel_4":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "4";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                    case "clearModel_5":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "5";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                    case "clearModel_6":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "6";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                    case "clearModel_7":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "7";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                    case "clearModel_8":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "8";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                    case "clearModel_9":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "9";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                    case "clearModel_10":
                            mCenterDialog.dismiss();
                        wtransitcmd = "106";
                        mode = "10";
                        fan = "";
                        setWorkMode(wtransitcmd,mode,fan);
                        break;
                }
            }

        });
    }

    /**
     * Turns a raw mode "1" to "10" into its "clearModel_" form; any other value, including one
     * already in that form, stays as it is. The result goes into the adapter, which redraws its
     * selection. A null value returns before anything changes.
     */
    private void selectModelImage(String clenModule) {
        YRLog.e("模式选择clenModule=",clenModule);
        if (clenModule==null){
            return;
        }
        switch (clenModule) {
            case "1":
                selectItem = "clearModel_1";
                break;
                case "2":
                    selectItem="clearModel_2";
                    break;
            case "3":
                selectItem = "clearModel_3";
                break;
            case "4":
                selectItem = "clearModel_4";
                break;
                case "5":
                    selectItem="clearModel_5";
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
        }
        YRLog.e("模式选择selectItem=",selectItem);
        if (mAdapter!=null) {
            mAdapter.setDate(selectItem);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 自定义设置工作模式
     *
     * @param wtransitcmd
     */

    private void setWorkMode(String wtransitcmd,String mode,String fan) {
        // Command guard shared by all three senders: offline ("0") shows the notice and returns,
        // states "30" to "32" also show it and send nothing. Otherwise the request carries only
        // the non-empty mode and fan values, so mode and fan must not be null.
        if (workstateOption.equals("0")){
            deviveError(workstateOption);
            return;
        }
        if (workstateOption.equals("30")||workstateOption.equals("31")||workstateOption.equals("32")) {

             deviveError(workstateOption);

        }else {
            ImRequestValue imValus= new ImRequestValue();
            imValus.setTransitCmd(wtransitcmd);
            if (!mode.equals("")){
                imValus.setMode(mode);
            }
            if (!fan.equals("")){
                imValus.setFan(fan);
            }
            if (controlBean==null){
                controlBean = new ImMessage.ControlBean();
            }
            if (deviceIp!=null) {
                controlBean.setDeviceIp(deviceIp);
            }
            if (devicePort!=null) {
                controlBean.setDevicePort(devicePort);
            }
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            // Success is silent; errors other than code 6 show a network-timeout message while the
            // activity still exists, and code 6 shows nothing.
            IMSocket.addSendQueue(imValus, controlBean,new ImCallback<Object>() {
                @Override
                public void onSuccess(Object ImMessage) {

                }

                @Override
                public void onError(YRErrorCode errorCode) {
                    if (!ActivityUtils.isActivityDestroy(OptionOrdinaryActivity.this)) {
                        if (errorCode.getErrorCode() != 6){
                            NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_NetworkTimedOut"));
                        }

                    }
                }
            });

        }
    }


    //---------------------选择水量------------
    private void showWaterTankDialog() {
        // Built once with the same full-width bottom-sheet setup as the mode dialog; waterChange
        // runs before show so the current level is marked.
        if (mWaterDialog == null) {
            mWaterDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_water_tank, null);
            rt_water_low = contentView.findViewById(R.id.rt_water_low);
            rt_water_mid = contentView.findViewById(R.id.rt_water_mid);
            rt_water_high = contentView.findViewById(R.id.rt_water_high);

            tv_water_low = contentView.findViewById(R.id.tv_water_low);
            tv_water_mid = contentView.findViewById(R.id.tv_water_mid);
            tv_water_high = contentView.findViewById(R.id.tv_water_high);

            iv_selected_low = contentView.findViewById(R.id.iv_selected_low);
            iv_selected_mid = contentView.findViewById(R.id.iv_selected_mid);
            iv_selected_high = contentView.findViewById(R.id.iv_selected_high);

            tv_cancel_water = contentView.findViewById(R.id.tv_cancel_water);

            tv_water_low.setText(getStringValue("CL_OPN_Low"));
            tv_water_mid.setText(getStringValue("CL_OPN_Middle"));
            tv_water_high.setText(getStringValue("CL_OPN_High"));
            tv_cancel_water.setText(getStringValue("COM_Cancel"));

            rt_water_low.setOnClickListener(this);
            rt_water_mid.setOnClickListener(this);
            rt_water_high.setOnClickListener(this);
            tv_cancel_water.setOnClickListener(this);
            mWaterDialog.setContentView(contentView);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            mWaterDialog.setCanceledOnTouchOutside(true);
            mWaterDialog.getWindow().setGravity(Gravity.BOTTOM);
            mWaterDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        waterChange();
        mWaterDialog.show();

    }

    /**
     * An unparsable value leaves water at 0, which clears every mark. 1 to 39 marks High, 40 marks
     * Middle, 41 to 199 marks Low; 255 leaves the marks as they were, and every other value clears
     * them. For example "20" marks High and "60" marks Low.
     */
    public void waterChange() {
        if (mWaterDialog != null) {
            int  water = 0;
            try {
                water = Integer.valueOf(waterModule);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (water > 0 && water < 40) {
                tv_water_low.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_mid.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_high.setTextColor(getResources().getColor(R.color.tv_red));

                iv_selected_low.setVisibility(View.GONE);
                iv_selected_mid.setVisibility(View.GONE);
                iv_selected_high.setVisibility(View.VISIBLE);
            } else if (water == 40) {
                tv_water_low.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_mid.setTextColor(getResources().getColor(R.color.tv_red));
                tv_water_high.setTextColor(getResources().getColor(R.color.black_word));

                iv_selected_low.setVisibility(View.GONE);
                iv_selected_mid.setVisibility(View.VISIBLE);
                iv_selected_high.setVisibility(View.GONE);
            } else if (water > 40 && water < 200) {
                tv_water_low.setTextColor(getResources().getColor(R.color.tv_red));
                tv_water_mid.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_high.setTextColor(getResources().getColor(R.color.black_word));

                iv_selected_low.setVisibility(View.VISIBLE);
                iv_selected_mid.setVisibility(View.GONE);
                iv_selected_high.setVisibility(View.GONE);
            } else if (water != 255) {
                tv_water_low.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_mid.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_high.setTextColor(getResources().getColor(R.color.black_word));

                iv_selected_low.setVisibility(View.GONE);
                iv_selected_mid.setVisibility(View.GONE);
                iv_selected_high.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Same guards and shared ControlBean as setWorkMode, but the request carries the water-tank
     * value; success is silent, and a failure other than code 6 shows a network-timeout message.
     */
    private void setWaterMode(String transitcmd, String water) {
        if (workstateOption.equals("0")){
            deviveError(workstateOption);
            return;
        }
        if(workstateOption.equals("30")||workstateOption.equals("31")||workstateOption.equals("32")) {

            deviveError(workstateOption);

        }else {
            ImRequestValue imValus= new ImRequestValue();
            imValus.setTransitCmd(transitcmd);
            imValus.setWaterTank(water);
            if (controlBean==null){
                controlBean = new ImMessage.ControlBean();
            }
            if (deviceIp!=null) {
                controlBean.setDeviceIp(deviceIp);
            }
            if (devicePort!=null) {
                controlBean.setDevicePort(devicePort);
            }
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(imValus, controlBean,new ImCallback<Object>() {
                @Override
                public void onSuccess(Object ImMessage) {

                }

                @Override
                public void onError(YRErrorCode errorCode) {
                    if (!ActivityUtils.isActivityDestroy(OptionOrdinaryActivity.this)) {
                        if (errorCode.getErrorCode() != 6){
                            NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_NetworkTimedOut"));
                        }

                    }
                }
            });

        }
    }

    /**
     * Built once; fanChange runs before each show so the option matching fanModule is marked.
     */
    private void showFanDialog() {
        if (mFanDialog == null) {
            mFanDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_fan, null);
            rt_fan_close = (RelativeLayout) contentView.findViewById(R.id.rt_fan_close);
            rt_fan_namal = (RelativeLayout) contentView.findViewById(R.id.rt_fan_namal);
            rt_fan_strong = (RelativeLayout) contentView.findViewById(R.id.rt_fan_strong);

            tv_fan_close = (TextView) contentView.findViewById(R.id.tv_fan_close);
            tv_fan_namal = (TextView) contentView.findViewById(R.id.tv_fan_namal);
            tv_fan_strong = (TextView) contentView.findViewById(R.id.tv_fan_strong);

            iv_fan_close = (ImageView) contentView.findViewById(R.id.iv_fan_close);
            iv_fan_namal = (ImageView) contentView.findViewById(R.id.iv_fan_namal);
            iv_fan_strong = (ImageView) contentView.findViewById(R.id.iv_fan_strong);

            tv_cancel_fan = contentView.findViewById(R.id.tv_cancel_fan);

            tv_fan_close.setText(getStringValue("CL_Close"));
            tv_fan_namal.setText(getStringValue("COM_Normal"));
            tv_fan_strong.setText(getStringValue("CL_OPN_FanMax"));
            tv_cancel_fan.setText(getStringValue("COM_Cancel"));

            rt_fan_close.setOnClickListener(this);
            rt_fan_namal.setOnClickListener(this);
            rt_fan_strong.setOnClickListener(this);
            tv_cancel_fan.setOnClickListener(this);
            mFanDialog.setContentView(contentView);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            mFanDialog.setCanceledOnTouchOutside(true);
            mFanDialog.getWindow().setGravity(Gravity.BOTTOM);
            mFanDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        fanChange();
        mFanDialog.show();

    }

    /**
     * The marked option gets red text and a visible check icon while the others turn black; "0"
     * and "2" both mark Normal, and any other value clears all three.
     */
    public void fanChange() {
        if (mFanDialog != null) {
            switch (fanModule) {
                case "1":
                    tv_fan_close.setTextColor(getResources().getColor(R.color.tv_red));
                    tv_fan_namal.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_strong.setTextColor(getResources().getColor(R.color.black_word));

                    iv_fan_close.setVisibility(View.VISIBLE);
                    iv_fan_namal.setVisibility(View.GONE);
                    iv_fan_strong.setVisibility(View.GONE);
                    break;
                case "2":
                case "0":
                    tv_fan_close.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_namal.setTextColor(getResources().getColor(R.color.tv_red));
                    tv_fan_strong.setTextColor(getResources().getColor(R.color.black_word));

                    iv_fan_close.setVisibility(View.GONE);
                    iv_fan_namal.setVisibility(View.VISIBLE);
                    iv_fan_strong.setVisibility(View.GONE);
                    break;
                case "3":
                    tv_fan_close.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_namal.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_strong.setTextColor(getResources().getColor(R.color.tv_red));

                    iv_fan_close.setVisibility(View.GONE);
                    iv_fan_namal.setVisibility(View.GONE);
                    iv_fan_strong.setVisibility(View.VISIBLE);
                    break;
                default:
                    tv_fan_close.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_namal.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_strong.setTextColor(getResources().getColor(R.color.black_word));

                    iv_fan_close.setVisibility(View.GONE);
                    iv_fan_namal.setVisibility(View.GONE);
                    iv_fan_strong.setVisibility(View.GONE);
                    break;

            }
        }


    }


//---------------------选择地毯----------------

    private void showCarpetColorDialog() {
        // Built once; carpetChange runs before each show, which is also how a carpet color
        // confirmed in setCarpetMode shows up in the dialog.
        if (mCarpetDialog == null) {
            mCarpetDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_carpet, null);
            rt_carpet_light = contentView.findViewById(R.id.rt_carpet_light);
            rt_carpet_deep = contentView.findViewById(R.id.rt_carpet_deep);
            tv_carpet_light = contentView.findViewById(R.id.tv_carpet_light);
            tv_carpet_deep = contentView.findViewById(R.id.tv_carpet_deep);
            iv_selected_light = contentView.findViewById(R.id.iv_selected_light);
            iv_selected_deep = contentView.findViewById(R.id.iv_selected_deep);

            tv_cancel_carpet = contentView.findViewById(R.id.tv_cancel_carpet);
            tv_carpet_light.setText(getStringValue("CL_OPN_MildColor"));
            tv_carpet_deep.setText(getStringValue("CL_OPN_DeepColor"));
            tv_cancel_carpet.setText(getStringValue("COM_Cancel"));
            rt_carpet_light.setOnClickListener(this);
            rt_carpet_deep.setOnClickListener(this);
            tv_cancel_carpet.setOnClickListener(this);
            mCarpetDialog.setContentView(contentView);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            mCarpetDialog.setCanceledOnTouchOutside(true);
            mCarpetDialog.getWindow().setGravity(Gravity.BOTTOM);
            mCarpetDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        carpetChange();
        mCarpetDialog.show();


    }

    /**
     * "1" marks light and "0" marks deep; any other value, including the initial empty string,
     * clears both.
     */
    public void carpetChange() {
        if (mCarpetDialog != null) {
             switch (carpetColor) {
                case "1":
                    tv_carpet_light.setTextColor(getResources().getColor(R.color.tv_red));
                    tv_carpet_deep.setTextColor(getResources().getColor(R.color.black_word));

                    iv_selected_light.setVisibility(View.VISIBLE);
                    iv_selected_deep.setVisibility(View.GONE);
                    break;
                case "0":
                    tv_carpet_light.setTextColor(getResources().getColor(R.color.black_word));
                    tv_carpet_deep.setTextColor(getResources().getColor(R.color.tv_red));

                    iv_selected_light.setVisibility(View.GONE);
                    iv_selected_deep.setVisibility(View.VISIBLE);
                    break;
                default:
                    tv_carpet_light.setTextColor(getResources().getColor(R.color.black_word));
                    tv_carpet_deep.setTextColor(getResources().getColor(R.color.black_word));

                    iv_selected_light.setVisibility(View.GONE);
                    iv_selected_deep.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Sends command 210 with the chosen color, behind the same guards as the other senders. Only
     * on success are carpetColor and the label updated; carpetChange is not called here, so the
     * dialog shows the new color the next time it opens.
     */
    private void setCarpetMode(String carpetCol) {
        if (workstateOption.equals("0")){
            deviveError(workstateOption);
            return;
        }
        if(workstateOption.equals("30")||workstateOption.equals("31")||workstateOption.equals("32")) {

            deviveError(workstateOption);

        }else {
            ImRequestValue imValus= new ImRequestValue();
            imValus.setTransitCmd("210");
            imValus.setCarpetColor(carpetCol);
            if (controlBean==null){
                controlBean = new ImMessage.ControlBean();
            }
            if (deviceIp!=null) {
                controlBean.setDeviceIp(deviceIp);
            }
            if (devicePort!=null) {
                controlBean.setDevicePort(devicePort);
            }
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(imValus, controlBean,new ImCallback<Object>() {
                @Override
                public void onSuccess(Object ImMessage) {
                    carpetColor = carpetCol;
                    setCarpetColor(carpetColor);

                }

                @Override
                public void onError(YRErrorCode errorCode) {
                    if (!ActivityUtils.isActivityDestroy(OptionOrdinaryActivity.this)) {
                        if (errorCode.getErrorCode() != 6){
                            NotificationsUtil.newShow(OptionOrdinaryActivity.this, getStringValue("COM_NetworkTimedOut"));
                        }

                    }
                }
            });

        }
    }

    /**
     * A null or empty state counts as offline. "0" greys out every row except delete. Any other
     * state first sets the hardware row (disabled only for "30" to "32"); working and charging
     * states then differ only in whether the mode row is enabled, and "30" to "32" disable
     * everything including delete. Other states, such as "10", change only the hardware row.
     */
    private void setState(String workState) {
        if (workState==null||workState.equals("")){
            workState = "0";
        }
        if (workState.equals("0")) {
            //离线状态
            tv_mode_title.setTextColor(getResources().getColor(R.color.text_11));
            tv_mode.setEnabled(false);
            tv_water_tank_title.setTextColor(getResources().getColor(R.color.text_11));
            tv_water_tank.setEnabled(false);
            tv_fan_title.setTextColor(getResources().getColor(R.color.text_11));
            tv_fan.setEnabled(false);
            tv_appoint_time.setTextColor(getResources().getColor(R.color.text_11));
            tv_appoint_time.setEnabled(false);
            tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.text_11));
            iv_voice_prompt.setEnabled(false);
            tv_mc.setTextColor(getResources().getColor(R.color.text_11));
            lt_device_version.setEnabled(false);
            iv_new_version.setVisibility(View.GONE);
            tv_search_device.setTextColor(getResources().getColor(R.color.text_11));
            tv_search_device.setEnabled(false);
            tv_device_delete.setTextColor(getResources().getColor(R.color.black_word));
            tv_device_delete.setEnabled(true);
            tv_hardware.setTextColor(getResources().getColor(R.color.text_11));
            tv_hardware.setEnabled(false);
        } else {
            if (workState.equals("30")||workState.equals("31")||workState.equals("32")) {
                tv_hardware.setTextColor(getResources().getColor(R.color.text_11));
                tv_hardware.setEnabled(false);
            } else {
                tv_hardware.setTextColor(getResources().getColor(R.color.black_word));
                tv_hardware.setEnabled(true);
            }
            if (workState.equals("1") || workState.equals("2") || workState.equals("3")||workState.equals("7")||workState.equals("8")||workState.equals("100")) {
                //工作状态
                tv_mode_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_mode.setEnabled(true);
                tv_water_tank_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_tank.setEnabled(true);
                tv_fan_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_fan.setEnabled(true);
                tv_appoint_time.setTextColor(getResources().getColor(R.color.black_word));
                tv_appoint_time.setEnabled(true);
                tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.black_word));
                iv_voice_prompt.setEnabled(true);
                tv_mc.setTextColor(getResources().getColor(R.color.black_word));
                lt_device_version.setEnabled(true);

                // isNeedUpdate must already have been assigned by setData, because equals is
                // called on it here.
                if (isNeedUpdate.equals("1")){
                    iv_new_version.setVisibility(View.VISIBLE);
                }else {
                    iv_new_version.setVisibility(View.GONE);
                }
                tv_search_device.setTextColor(getResources().getColor(R.color.black_word));
                tv_search_device.setEnabled(true);
                tv_device_delete.setTextColor(getResources().getColor(R.color.black_word));
                tv_device_delete.setEnabled(true);
            } else if (workState.equals("4") || workState.equals("5") || workState.equals("6") || workState.equals("12")) {
                //充电状态
                tv_mode_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_mode.setEnabled(false);
                tv_water_tank_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_tank.setEnabled(true);
                tv_fan_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_fan.setEnabled(true);
                tv_appoint_time.setTextColor(getResources().getColor(R.color.black_word));
                tv_appoint_time.setEnabled(true);
                tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.black_word));
                iv_voice_prompt.setEnabled(true);
                tv_mc.setTextColor(getResources().getColor(R.color.black_word));
                lt_device_version.setEnabled(true);

                if (isNeedUpdate.equals("1")){
                    iv_new_version.setVisibility(View.VISIBLE);
                }else {
                    iv_new_version.setVisibility(View.GONE);

                }
                tv_search_device.setTextColor(getResources().getColor(R.color.black_word));
                tv_search_device.setEnabled(true);
                tv_device_delete.setTextColor(getResources().getColor(R.color.black_word));
                tv_device_delete.setEnabled(true);
            } else if ( workState.equals("30")||workState.equals("31")||workState.equals("32")){
                //部分功能不可使用
                tv_mode_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_mode.setEnabled(false);
                tv_water_tank_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_water_tank.setEnabled(false);
                tv_fan_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_fan.setEnabled(false);
                tv_appoint_time.setTextColor(getResources().getColor(R.color.text_11));
                tv_appoint_time.setEnabled(false);
                tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.text_11));
                iv_voice_prompt.setEnabled(false);
                tv_mc.setTextColor(getResources().getColor(R.color.text_11));
                lt_device_version.setEnabled(false);

                iv_new_version.setVisibility(View.GONE);

                tv_search_device.setTextColor(getResources().getColor(R.color.text_11));
                tv_search_device.setEnabled(false);
                tv_device_delete.setTextColor(getResources().getColor(R.color.text_11));
                tv_device_delete.setEnabled(false);
            }
        }
    }

    /**
     * Only touches the state fields, never the views: when the "deviceId" extra matches this
     * device, the "workState" extra becomes workstateOption and isCharge is recomputed, which
     * changes what later taps are allowed to send.
     */
    public class UpdateIMStateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceIda = intent.getStringExtra("deviceId");
            String workState = intent.getStringExtra("workState");
            YRLog.e("收到状态变化广播OptionsFragment++++","推送  battery:   " + intent.getStringExtra("battery") + "  工作状态: " + workState);
            if (deviceIda != null && deviceIda.equals(OptionOrdinaryActivity.this.deviceId)) {
                initBatteryAndWorkState(workState);
            }
        }
    }

}
