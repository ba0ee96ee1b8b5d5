/*
 * Shows and edits the settings of one robot. It starts from the RobotInfo passed at launch, then
 * refreshes from an HTTP robot-info call, IMSocket status queries and two broadcast receivers, and
 * sends user changes back as IMSocket commands or HTTP calls. The string workstateOption drives
 * most behaviour: setState greys out and disables rows for each state, and the senders for mode,
 * water, carpet and volume check it first, showing deviveError's notice instead in blocked states.
 * The mode, water, fan and carpet sheets are built once on first use and re-marked from the shared
 * fields selectItem, waterModule, fanModule and carpetColor. Receivers registered in initMyView
 * are unregistered in onDestroy.
 */
package com.dalritro.blap.module.laser.activity;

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
import android.widget.SeekBar;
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
import com.dalritro.blap.module.deviceinfor.activity.CleanRecordActivity;
import com.dalritro.blap.module.deviceinfor.activity.DisturbTimeActivity;
import com.dalritro.blap.module.deviceinfor.activity.MateriaActivity;
import com.dalritro.blap.module.deviceinfor.activity.UpdateDeviceNameActivity;
import com.dalritro.blap.module.deviceinfor.activity.UpdateVersionActivity;
import com.dalritro.blap.module.deviceinfor.activity.VoicePackageActivity;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.deviceinfor.bean.ClearModel;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.laser.adapter.ModeDialogAdapter;
import com.dalritro.blap.module.login.activity.GetRobotErrorsListActivity;
import com.dalritro.blap.tool.PixTool;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the single click listener for its bound rows and also for the rows inside the
 * sheets it inflates, so onClick's switch mixes ids from activity_options with ids from
 * dialog_clean_mode, dialog_water_tank, dialog_fan and dialog_carpet.
 */
public class OptionsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_voice_prompt_title)
    TextView tv_voice_prompt_title;
    @BindView(R.id.tv_delete_map)
    TextView tv_delete_map;
    @BindView(R.id.view_delete_map)
    View view_delete_map;
    @BindView(R.id.view_mode)
    View view_mode;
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
    @BindView(R.id.view_upload_log)
    View view_upload_log;
    @BindView(R.id.vw_order)
    View vw_order;
    @BindView(R.id.lt_mode)
    LinearLayout lt_mode;
    @BindView(R.id.lt_carpet)
    LinearLayout lt_carpet;
    @BindView(R.id.lt_water_tank)
    LinearLayout lt_water_tank;
    @BindView(R.id.lt_fan)
    LinearLayout lt_fan;
    @BindView(R.id.rt_robot_name)
    RelativeLayout rt_robot_name;
    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;
    //机器名称
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_device_ip)
    TextView tv_device_ip;
    @BindView(R.id.tv_mode)
    TextView tv_mode;
    @BindView(R.id.tv_mode_title)
    TextView tv_mode_title;
    @BindView(R.id.tv_water_tank)
    TextView tv_water_tank;
    @BindView(R.id.tv_fan)
    TextView tv_fan;
    @BindView(R.id.tv_carpet)
    TextView tv_carpet;
    @BindView(R.id.tv_appoint_time)
    TextView tv_appoint_time;
    @BindView(R.id.tv_clean_record)
    TextView tv_clean_record;
    //固件版本更新
    @BindView(R.id.tv_mc)
    TextView tv_mc;
    //故障列表
    @BindView(R.id.tv_guzhang)
    TextView tv_guzhang;
    //硬件维护
    @BindView(R.id.tv_hardware)
    TextView tv_hardware;
    //搜索设备
    @BindView(R.id.tv_search_device)
    TextView tv_search_device;
    //删除设备
    @BindView(R.id.tv_device_delete)
    TextView tv_device_delete;
    @BindView(R.id.lt_device_hardware)
    RelativeLayout lt_device_hardware;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lt_voice_prompt)
    RelativeLayout lt_voice_prompt;
    @BindView(R.id.lt_device_version)
    RelativeLayout lt_device_version;
    @BindView(R.id.lt_device_failure)
    RelativeLayout lt_device_failure;
    @BindView(R.id.tv_device_type_title)
    TextView tv_device_type_title;
    @BindView(R.id.tv_device_ip_title)
    TextView tv_device_ip_title;
    @BindView(R.id.tv_robot_name_title)
    TextView tv_robot_name_title;
    @BindView(R.id.iv_new_version)
    ImageView iv_new_version;
    @BindView(R.id.iv_new_failure)
    ImageView iv_new_failure;
    @BindView(R.id.tv_carpet_title)
    TextView tv_carpet_title;
    @BindView(R.id.tv_water_tank_title)
    TextView tv_water_tank_title;
    @BindView(R.id.tv_fan_title)
    TextView tv_fan_title;
    //音量大小
    @BindView(R.id.rv_volume)
    RelativeLayout rv_volume;
    @BindView(R.id.iv_volume)
    ImageView iv_volume;
    //语音报语音的进度条
    @BindView(R.id.seek_bar)
    SeekBar seek_bar;

    /**
     * Current work state as text, seeded from the launch extra and later replaced by
     * initBatteryAndWorkState or a type "2" push. "0" is handled as offline, "7" as the error
     * state that deviveError describes, and "5", "6" and "10" count as charging. onCreate compares
     * it before anything else can set it, so launch must supply it.
     */
    String workstateOption;

    //声音包
    @BindView(R.id.tv_voice_package)
    TextView tv_voice_package;
    @BindView(R.id.lt_voice_package)
    RelativeLayout lt_voice_package;

    //上传日志
    @BindView(R.id.tv_upload_log)
    TextView tv_upload_log;
    //免打扰时间段
    @BindView(R.id.tv_no_disturb_time)
    TextView tv_no_disturb_time;
    @BindView(R.id.iv_time_switch)
    ImageView iv_time_switch;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rt_time)
    RelativeLayout rt_time;

    //弹窗
    private Dialog mCenterDialog, mWaterDialog, mFanDialog, mCarpetDialog;
    private RelativeLayout rtCancel;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created in initMyView over beanList with no selection yet; selectModelImage later tells it
     * the selected sign, but only once the mode sheet exists.
     */
    private ModeDialogAdapter mAdapter;
    private TextView tvCloseMode;

    //水箱
    private RelativeLayout rt_water_low, rt_water_mid, rt_water_high;
    private ImageView iv_selected_low, iv_selected_mid, iv_selected_high;
    private TextView tv_cancel_water;
    private TextView tv_water_low, tv_water_mid, tv_water_high;

    //风机
    private RelativeLayout rt_fan_close, rt_fan_namal, rt_fan_strong;
    private ImageView iv_fan_close, iv_fan_namal, iv_fan_strong;
    private TextView tv_cancel_fan, tv_fan_close, tv_fan_namal, tv_fan_strong;

    //毛毯
    private RelativeLayout rt_carpet_light, rt_carpet_deep;
    private ImageView iv_selected_light, iv_selected_deep;
    private TextView tv_carpet_light, tv_carpet_deep, tv_cancel_carpet;

    /**
     * mDeleteDialog serves both the unbind and the delete-map confirmations, and mSelectDialog
     * serves every state notice; each is created on first use and then reused.
     */
    private SelectDialog mDeleteDialog, mSelectDialog;

    /**
     * Static list of mode choices, rebuilt by each initMyView from the robot's clear models. The
     * adapter holds this same list, and setWorkModeInfo and the mode-sheet click look entries up
     * by clearSign, for example "clearModel_3".
     */
    public static List<ClearDialogBean> beanList;

    /**
     * Overwritten from the RobotInfo in initMyView; every ControlBean and HTTP call built later
     * reads these ids.
     */
    String deviceId = "0";
    String authCode = "";
    private String robotId = "";
    private String deviceType = "";
    private String robotModel = "";
    /**
     * Holds either a raw mode such as "3" (after setWorkModeInfo or a push) or its sign
     * "clearModel_3" (after selectModelImage). selectModelImage turns the first form into the
     * second and leaves the second unchanged.
     */
    private String selectItem;
    private LoadDialog dialog;
    /**
     * Set from getUpdate() in setData. setState reads isNeedUpdate for most online states, which
     * is why initMyView runs setData before setState.
     */
    private String isNeedUpdate;
    private String isForce;

    boolean isOpenVoice = true;
    boolean isCharge = false;// 当前是否是充电状态
    private RobotInfo robotIn;

    private String funDefine = "";
    /**
     * Last known water level as text, such as "20", "40" or "60". waterChange parses it to mark
     * the water sheet.
     */
    private String waterModule = "";
    /**
     * Starts at "1", so the fan sheet marks the closed option until a status reply or push brings
     * the real value.
     */
    private String fanModule = "1";
    private String carpetColor = "";
    private int volume = 0;//声音大小

    /**
     * Default quiet-hours window, sent with command 213 until a 211 reply replaces both values. An
     * isOpen of "0" shows the switch as off.
     */
    private String sTime = "23:00";
    private String eTime = "07:00";
    private String isOpen = "0";
    /**
     * Set to true by any reply or error for command 211. Once true, setState stops requesting the
     * quiet hours again.
     */
    private boolean isGetTime = false;
    private boolean isCanClick = true;//免打扰时间段状态，true可以点击
    private boolean isClickError = false;//进入故障列表后重新刷新数据
    private boolean isMoveProgess = false;//是否正在拖动进度条

    private String deviceIp;
    private String devicePort;
    /**
     * Shared by setWorkMode, setWaterMode and setCarpetMode and created on first use. Its IP and
     * port are written only when non-null, so earlier values otherwise stay; all other senders
     * build a local ControlBean instead.
     */
    private ImMessage.ControlBean controlBean;

    /**
     * Starts true. The seek-bar listener clears it on the first non-drag progress change in state
     * "0" or "7" without showing the notice. In every other state it must already be false before
     * a non-drag change sends the volume.
     */
    private boolean isCurrentEnter = true;

    private String TAG = "选项页面";

    /**
     * Puts the RobotInfo as a Serializable under "robotInfo" and the state under "workState";
     * initMyView reads both back. FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a
     * non-activity Context.
     */
    public static void launch(Context context, RobotInfo mData, String workState) {
        Intent intent = new Intent(context, OptionsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("robotInfo", mData);
        intent.putExtras(bundle);
        intent.putExtra("workState", workState);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * initMyView must come first, because it loads workstateOption and the ids that every request
     * uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMyView();

        YRLog.e(TAG, "workstateOption=" + workstateOption);
        // Online states ask for live status with command 98 and for the quiet hours with 211.
        // Offline uses IMSocket.checkRobotState, the only path that also returns the volume.
        if (!workstateOption.equals("0")) {
            isCanClick = true;
            getRobotState();
            YRLog.e(TAG, "获取勿扰时间=211");
            getDisturbTime("211");
        } else {
            // The quiet-hours switch stays inert offline; setState enforces the same thing for
            // state "0".
            isCanClick = false;
            getIMRobotState();
        }
        // Runs in both branches, so the stored robot info is reloaded over HTTP whatever the
        // starting state.
        getData();
    }

    /**
     * Reads the launch extras, sets up visibility, labels, the mode list, both receivers and all
     * click and seek-bar listeners. setData runs before setState because setState reads
     * isNeedUpdate, which only setData assigns.
     */
    public void initMyView() {
        beanList = new ArrayList<>();
        // getExtras() must be non-null here; launch always puts a Bundle.
        RobotInfo mData = (RobotInfo) getIntent().getExtras().getSerializable("robotInfo");
        workstateOption = getIntent().getStringExtra("workState");
        robotIn = (RobotInfo) mData;

        setData(mData);
        setState(workstateOption);

        //lt_carpet这个选项不需要，屏蔽掉
        lt_carpet.setVisibility(View.GONE);
        view_carpet.setVisibility(View.GONE);

        // Each title is filled from a string key through setStringValue rather than taken from the
        // layout.
        setStringValue("CL_OPN_Option", tv_title);

        setStringValue("CL_OPN_CleanMode", tv_mode_title);
        setStringValue("CL_OPN_MopControl", tv_water_tank_title);
        setStringValue("CL_MAP_SuctionControl", tv_fan_title);
        setStringValue("CL_OPN_CarpetColor", tv_carpet_title);
        setStringValue("CL_OPN_CleanReservation", tv_appoint_time);
        setStringValue("CL_OPN_DisturbTime", tv_no_disturb_time);
        setStringValue("CL_OPN_CRD_CleanRecord", tv_clean_record);
        setStringValue("CL_OPN_VolumeControl", tv_voice_prompt_title);
        setStringValue("CL_OPN_RobotName", tv_robot_name_title);
        setStringValue("CL_OPN_RobotModel", tv_device_type_title);
        setStringValue("CL_OPN_RobotIP", tv_device_ip_title);
        setStringValue("CL_OPN_SystemUpgrade", tv_mc);
        setStringValue("CL_OPN_ErrorNotice", tv_guzhang);
        setStringValue("CL_OPN_AccessoryRepairAndClean", tv_hardware);
        setStringValue("CL_OPN_VoicePackage", tv_voice_package);
        setStringValue("CL_OPN_NavigateRobot", tv_search_device);
        setStringValue("CL_OPN_UploadRobotLog", tv_upload_log);
        setStringValue("CL_OPN_DeleteMap", tv_delete_map);
        setStringValue("CL_OPN_DeleteMyRobot", tv_device_delete);

        // These ids and the model feed every later request; robotModel is passed on to the
        // clean-record screen.
        deviceId = mData.getDeviceId();
        authCode = mData.getAuthCode();
        robotId = mData.getRobot().getRobotId();
        robotModel = mData.getRobot().getRobotModel();

        // A module flag of "0" hides the row and its divider. A null or any other value leaves the
        // layout default for water and fan, while the order row below is shown explicitly.
        if (mData.getRobot().getModules().getWaterTank() != null && mData.getRobot().getModules().getWaterTank().equals("0")) {
            lt_water_tank.setVisibility(View.GONE);
            view_water.setVisibility(View.GONE);
        }
        if (mData.getRobot().getModules().getFan() != null && mData.getRobot().getModules().getFan().equals("0")) {
            lt_fan.setVisibility(View.GONE);
            view_fan.setVisibility(View.GONE);
        }
        if (mData.getRobot().getModules().getSuportOrder() != null && mData.getRobot().getModules().getSuportOrder().equals("0")) {
            tv_appoint_time.setVisibility(View.GONE);
            vw_order.setVisibility(View.GONE);
        } else {
            tv_appoint_time.setVisibility(View.VISIBLE);
            vw_order.setVisibility(View.VISIBLE);
        }
        // IP and port stay null when absent, and each request then skips setting them on its
        // ControlBean.
        if (mData.getDeviceIp() != null) {
            deviceIp = mData.getDeviceIp();
        }
        if (mData.getDevicePort() != null) {
            devicePort = mData.getDevicePort();
        }

        // funDefine is read as a row of single-character flags, where "1" at a given index enables
        // one optional row. A string too short to reach an index hides that row.
        if (mData.getFunDefine() != null) {
            funDefine = mData.getFunDefine();
            // Index 4 controls hardware maintenance, which also needs isSetMaterialTime "1".
            // Example: "00001101" has '1' at indexes 4, 5 and 7 and '0' at 6, so hardware shows
            // (if the material time is set), the voice package shows (if voicePacket is "1"),
            // delete map hides and upload log shows.
            if (funDefine != null && funDefine.length() >= 5) {
                String devicehc = funDefine.substring(4, 5);
                if (devicehc.equals("1")) {
                    if (mData.getIsSetMaterialTime() != null && mData.getIsSetMaterialTime().equals("1")) {
                        lt_device_hardware.setVisibility(View.VISIBLE);
                    } else {
                        lt_device_hardware.setVisibility(View.GONE);
                    }
                } else {
                    lt_device_hardware.setVisibility(View.GONE);
                }
            } else {
                lt_device_hardware.setVisibility(View.GONE);
            }

            // Index 5 controls the voice package, which also needs the robot's voicePacket module
            // flag to be "1".
            if (funDefine != null && funDefine.length() >= 6) {
                String voice = funDefine.substring(5, 6);
                // The check walks getRobot().getModules(), so the try keeps a failure here from
                // stopping the rest of initMyView; the row then keeps its layout visibility.
                try {
                    if (voice.equals("1") && mData.getRobot().getModules().getVoicePacket() != null && mData.getRobot().getModules().getVoicePacket().equals("1")) {
                        lt_voice_package.setVisibility(View.VISIBLE);
                    } else {
                        lt_voice_package.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lt_voice_package.setVisibility(View.GONE);
            }

            // Index 6 controls the delete-map row together with its divider.
            if (funDefine != null && funDefine.length() >= 7) {
                String show = funDefine.substring(6, 7);
                if (show.equals("1")) {
                    tv_delete_map.setVisibility(View.VISIBLE);
                    view_delete_map.setVisibility(View.VISIBLE);
                } else {
                    tv_delete_map.setVisibility(View.GONE);
                    view_delete_map.setVisibility(View.GONE);
                }
            } else {
                tv_delete_map.setVisibility(View.GONE);
                view_delete_map.setVisibility(View.GONE);
            }

            // Index 7 controls the upload-log row and its divider. setState still decides whether
            // the row is enabled.
            if (funDefine != null && funDefine.length() >= 8) {
                String upLoad = funDefine.substring(7, 8);
                if (upLoad.equals("1")) {
                    tv_upload_log.setVisibility(View.VISIBLE);
                    view_upload_log.setVisibility(View.VISIBLE);
                } else {
                    tv_upload_log.setVisibility(View.GONE);
                    view_upload_log.setVisibility(View.GONE);
                }
            } else {
                tv_upload_log.setVisibility(View.GONE);
                view_upload_log.setVisibility(View.GONE);
            }
        } else {
            // With no funDefine at all, the optional rows are hidden outright.
            lt_device_hardware.setVisibility(View.GONE);
            lt_voice_package.setVisibility(View.GONE);
            tv_upload_log.setVisibility(View.GONE);
            view_upload_log.setVisibility(View.GONE);
            tv_delete_map.setVisibility(View.GONE);
        }

        // Copies each ClearModel's sign and name into beanList in order. A null or empty list
        // leaves the mode sheet empty, and setWorkModeInfo then clears tv_mode every time.
        if (mData.getRobot().getModules().getClearModel() != null && mData.getRobot().getModules().getClearModel().size() > 0) {
            for (int i = 0; i < mData.getRobot().getModules().getClearModel().size(); i++) {
                ClearDialogBean mModel = new ClearDialogBean();
                mModel.setClearSign(((ClearModel) mData.getRobot().getModules().getClearModel().get(i)).getClearSign());
                mModel.setClearName(((ClearModel) mData.getRobot().getModules().getClearModel().get(i)).getClearName());
                beanList.add(mModel);
            }
        }
        // The adapter is built after beanList is filled and shares the same list instance.
        mAdapter = new ModeDialogAdapter(this, selectItem, beanList);

        // UpdateBroadCast handles name, reload, quiet-hours and status pushes on
        // UPDATA_DEVICE_NAME. Both receivers are unregistered in onDestroy.
        updateBroadCast = new UpdateBroadCast();
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction(BoLoUtils.UPDATA_DEVICE_NAME);
        registerReceiver(updateBroadCast, updateFilter);

        dialog = new LoadDialog(this);

        // Listens on KEYU_CAMERA_STATE_NOTICE for state-only updates of this device.
        mIMStateBroadCast = new UpdateIMStateBroadCast();
        IntentFilter mIMStateFilter = new IntentFilter();
        mIMStateFilter.addAction(BoLoUtils.KEYU_CAMERA_STATE_NOTICE);
        registerReceiver(mIMStateBroadCast, mIMStateFilter);

        // A listener on a disabled view does not fire, so the setEnabled calls in setState are
        // what actually gate most of these actions.
        iv_red_back.setOnClickListener(this);
        tv_mode.setOnClickListener(this);
        tv_water_tank.setOnClickListener(this);
        tv_fan.setOnClickListener(this);
        tv_carpet.setOnClickListener(this);
        tv_appoint_time.setOnClickListener(this);
        lt_voice_prompt.setOnClickListener(this);
        rt_robot_name.setOnClickListener(this);
        lt_device_version.setOnClickListener(this);
        lt_device_failure.setOnClickListener(this);
        tv_clean_record.setOnClickListener(this);
        tv_search_device.setOnClickListener(this);
        tv_device_delete.setOnClickListener(this);
        rv_volume.setOnClickListener(this);
        tv_no_disturb_time.setOnClickListener(this);
        iv_time_switch.setOnClickListener(this);
        rt_time.setOnClickListener(this);
        tv_hardware.setOnClickListener(this);
        tv_voice_package.setOnClickListener(this);
        tv_upload_log.setOnClickListener(this);
        tv_delete_map.setOnClickListener(this);


        // Handles the volume bar. Progress 0 means muted, and the mute icon's selected state is
        // what setVoiceNote reads to choose its command.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for user changes and for programmatic ones from setVolume. During a drag
            // nothing is sent. Outside a drag, state "0" or "7" shows the notice except on the
            // first such change, and other states send only once isCurrentEnter is false.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume = progress;
                if (volume == 0) {
                    iv_volume.setSelected(true);
                } else {
                    iv_volume.setSelected(false);
                }
                YRLog.e("进度条有变动progress", progress + "");
                // Without this guard a drag would send a command for every intermediate step
                // instead of once at release.
                if (!isMoveProgess) {//拖动的时候不提示，当拖动结束的时候提示
                    // The first progress change in these states comes from setVolume after a
                    // status reply, so it only clears isCurrentEnter and shows no notice.
                    if (workstateOption.equals("0") || workstateOption.equals("7")) {//异常和离线单独提示
                        if(isCurrentEnter){
                            isCurrentEnter=false;
                        }else {
                            deviveError(workstateOption);
                        }
                    } else {
                        if(!isCurrentEnter){
                            setVoiceNote();
                        }
                    }
                }

            }

            // Marks the drag so onProgressChanged stays quiet until release.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isMoveProgess = true;
                YRLog.e("进度条有变动开始拖动", "开始拖动");

            }

            // Release always acts exactly once: offline or error state shows the notice, otherwise
            // the final volume is sent.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isMoveProgess = false;
                YRLog.e("进度条有变动结束拖动", "结束拖动");
                if (workstateOption.equals("0") || workstateOption.equals("7")) {//异常和离线单独提示
                    deviveError(workstateOption);
                } else {
                    setVoiceNote();
                }
            }
        });
    }

    /***
     * 获取离线时机器信息
     */
    public void getIMRobotState() {
        // Status query for the offline start. Each non-null field in the reply updates its label,
        // its sheet mark and the matching field. Errors are ignored, so labels keep their earlier
        // text.
        ImMapBean mMapBean = new ImMapBean();
        mMapBean.setAppKey("YOUR_APP_KEY");
        mMapBean.setAuthCode(authCode);
        mMapBean.setDeviceId(deviceId);
        // Device type is fixed to "1" for this query, unlike the unbind path, which uses the
        // robot's own type.
        mMapBean.setDeviceType("1");
        IMSocket.checkRobotState(mMapBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> response) {
                // setWorkModeInfo stores the raw mode in selectItem, and selectModelImage then
                // turns it into the "clearModel_" sign the adapter expects.
                if (response.getValue().getWorkMode() != null) {// 模式
                    setWorkModeInfo(response.getValue().getWorkMode());
                    selectModelImage(selectItem);
                }

                if (response.getValue().getWaterTank() != null) {// 水箱控制
                    setWaterModeInfo(response.getValue().getWaterTank());
                    waterChange();
                }

                if (response.getValue().getFan() != null) {//风机
                    setFanModeInfo(response.getValue().getFan());
                    fanChange();
                }

                if (response.getValue().getCarpetColor() != null) {//地毯颜色
                    carpetColor = response.getValue().getCarpetColor();
                    setCarpetColor(response.getValue().getCarpetColor());
                    carpetChange();
                }

                // Voice is decoded as 100 * value - 100: "1.25" gives 25, "1" gives 0 and "2"
                // gives 100. Text that does not parse is logged and leaves volume unchanged.
                if (response.getValue().getVoice() != null) {//音量
                    try {
                        double v = 100 * Double.parseDouble(response.getValue().getVoice());
                        volume = (int) (v - 100);
                        setVolume(volume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Empty: a failed query changes nothing on screen.
            @Override
            public void onError(final YRErrorCode errorCode) {

            }
        });
    }

    /**
     * 机器信息
     */
    public void getData() {
        // HTTP reload of the robot info. On success setState runs before setData, so the update
        // dot it sets reflects the isNeedUpdate stored by the previous setData. Errors other than
        // code 1002 are ignored.
        DeviceInforApi.getRobotInfo(TAG, deviceId, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(final ResultCall<RobotInfo> response) {
                // A null payload leaves the screen unchanged.
                if (response.getData() != null) {
                    RobotInfo robotInfo = response.getData();
                    setState(robotInfo.getWorkState());
                    setData(robotInfo);
                }
            }

            @Override
            public void onError(final YRErrorCode errorCode) {
                // Error code 1002 resets navigation: it posts SET_CURRENT_ROBOT, closes the
                // non-main activities, relaunches the app's launch intent with CLEAR_TOP, selects
                // main tab "0" and finishes this screen.
                if (errorCode.getErrorCode() == 1002) {
                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                    DalriTroApplication.getInstance().destroyNoMainActivity();
                    Intent intent = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    RxBus.get().post("switch_main_tab", "0");
                    finish();
                }
            }
        });
    }

    /**
     * IM实时获取机器的信息
     */
    public void getRobotState() {
        // Sends command 98 and applies mode, water, fan and carpet from the MapDetailInfo reply,
        // as getIMRobotState does, but without the volume. Errors are ignored.
        YRLog.e("获取预约时间", "获取预约时间");
        ImRequestValue requestValue = new ImRequestValue();
        // IP and port are added only when known; the auth code and device id are always set.
        requestValue.setTransitCmd("98");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if (deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if (devicePort != null)
            controlBean.setDevicePort(devicePort);
        IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(ImMessage<MapDetailInfo> response) {
                // Each field is applied only when present, so a partial reply leaves the other
                // labels as they were.
                if (response.getValue().getWorkMode() != null) {// 模式
                    setWorkModeInfo(response.getValue().getWorkMode());
                    selectModelImage(selectItem);
                }

                if (response.getValue().getWaterTank() != null) {// 水箱控制
                    setWaterModeInfo(response.getValue().getWaterTank());
                    waterChange();
                }

                if (response.getValue().getFan() != null) {//风机
                    setFanModeInfo(response.getValue().getFan());
                    fanChange();
                }

                if (response.getValue().getCarpetColor() != null) {//地毯颜色
                    carpetColor = response.getValue().getCarpetColor();
                    setCarpetColor(response.getValue().getCarpetColor());
                    carpetChange();
                }
            }

            @Override
            public void onError(final YRErrorCode errorCode) {

            }
        });
    }

    /**
     * 模式
     *
     * @param workMode
     */
    public void setWorkModeInfo(String workMode) {
        // Looks for the sign "clearModel_" + workMode in beanList. For example, "3" matches
        // "clearModel_3", shows its name and sets selectItem to "3". The loop does not stop at a
        // match, so if signs repeat, the last one wins.
        YRLog.e("模式Mode=", workMode);
        String item = "clearModel_" + workMode;
        boolean isHave = false;
        for (int i = 0; i < beanList.size(); i++) {
            if (item.equals(beanList.get(i).getClearSign())) {
                tv_mode.setText(beanList.get(i).getClearName());
                selectItem = workMode;
                isHave = true;
            }
        }
        // With no match the label is cleared, but selectItem keeps its previous value.
        if (!isHave) {
            tv_mode.setText("");
        }
    }

    /**
     * 水箱
     *
     * @param water
     */
    public void setWaterModeInfo(String water) {
        // Stores the value in waterModule even when it is unknown. Only "20", "40" and "60" get a
        // label (high, middle and low); anything else blanks it. A switch on a null String throws,
        // so callers check for null first.
        YRLog.e("水箱water=", water);
        waterModule = water;
        switch (water) {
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

    /***
     * 风机
     * @param fan
     */
    public void setFanModeInfo(String fan) {
        // Same pattern for the fan: "1" shows closed, "2" and "0" both show normal, "3" shows max,
        // and other values blank the label. fanModule takes the raw value in every case.
        YRLog.e("风机fan=", fan);
        fanModule = fan;
        switch (fan) {
            case "1":
                tv_fan.setText(getStringValue("CL_Close"));
                break;
            case "2":
            case "0":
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
     * Only updates the label, for "0" and "1"; callers assign carpetColor themselves.
     */
    public void setCarpetColor(String color) {
        YRLog.e("地毯carpet=", color);
        switch (color) {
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
     * 设置获取的数据
     *
     * @param mData
     */
    public void setData(RobotInfo mData) {
        // Applies the RobotInfo's visibility, text and update fields. It is called from initMyView
        // and from each getData success, so it touches views and flags but not the mode list.
        // getRobot() and getUpdate() must be non-null.
        if (mData.getIsShare() != null && mData.getIsShare().equals("1")) {//为分享机器隐藏固件版本更新
            lt_device_version.setVisibility(View.GONE);
            view_version.setVisibility(View.GONE);
        } else {
            lt_device_version.setVisibility(View.VISIBLE);
            view_version.setVisibility(View.VISIBLE);
        }


        // When modules are null these three rows keep their current visibility. Otherwise "0"
        // hides a row and any other value shows it.
        if (mData.getRobot().getModules() != null) {
            if (mData.getRobot().getModules().getMap() != null && mData.getRobot().getModules().getMap().equals("0")) {
                tv_clean_record.setVisibility(View.GONE);
            } else {
                tv_clean_record.setVisibility(View.VISIBLE);
            }
            if (mData.getRobot().getModules().getSuportVoice() != null && mData.getRobot().getModules().getSuportVoice().equals("0")) {
                lt_voice_prompt.setVisibility(View.GONE);
                view_voice.setVisibility(View.GONE);
            } else {
                lt_voice_prompt.setVisibility(View.VISIBLE);
                view_voice.setVisibility(View.VISIBLE);
            }

            if (mData.getRobot().getModules().getSuportErrorRecord() != null && mData.getRobot().getModules().getSuportErrorRecord().equals("0")) {
                lt_device_failure.setVisibility(View.GONE);

            } else {
                lt_device_failure.setVisibility(View.VISIBLE);
            }
        }

        // isNeedUpdate is stored even while the version row is disabled, because setState reads it
        // later when the robot comes online.
        isForce = mData.getUpdate().getIsForce();
        isNeedUpdate = mData.getUpdate().getIsNeedUpdate();
        // The dot changes here only while the row is enabled; offline, setState disables the row
        // and hides the dot.
        if (lt_device_version.isEnabled()) {
            if (isNeedUpdate.equals("1")) {
                iv_new_version.setVisibility(View.VISIBLE);
            } else {
                iv_new_version.setVisibility(View.GONE);
            }
        }

        // deviceType gets the model string here, while initMyView set robotModel from the same
        // getter.
        robotId = mData.getRobot().getRobotId();
        deviceType = mData.getRobot().getRobotModel();
        //当从后台获取不到数据，去本地获取
        if (mData.getDeviceIp() != null) {
            tv_device_ip.setText(mData.getDeviceIp());
        } else {
            tv_device_ip.setText(YouRenPreferences.getDeviceInfo(this, deviceId).getDeviceIp());
        }

        // Only "0" and "1" change the carpet label; other values keep its current text.
        if (mData.getCarpetColor() != null) {
            if (mData.getCarpetColor().equals("0")) {
                tv_carpet.setText(getStringValue("CL_OPN_DeepColor"));
            } else if (mData.getCarpetColor().equals("1")) {
                tv_carpet.setText(getStringValue("CL_OPN_MildColor"));
            }
        }
        // An empty or null device name falls back to the robot's own name; if that is also null,
        // the label stays unchanged.
        if (mData.getDeviceName() != null && !mData.getDeviceName().equals("")) {
            tv_device_name.setText(mData.getDeviceName());
        } else if (mData.getRobot().getRobotName() != null) {
            tv_device_name.setText(mData.getRobot().getRobotName());
        }

        if (mData.getRobot().getRobotModel() != null) {
            tv_device_type.setText(mData.getRobot().getRobotModel());
        }

        // The charging flag is computed from workstateOption ("5", "6" or "10"), not from mData's
        // own state, and only when mData carries a state at all.
        if (mData.getWorkState() != null) {
            if (workstateOption.equals("5") || workstateOption.equals("6") || workstateOption.equals("10")) {
                isCharge = true;
            } else {
                isCharge = false;
            }
        }
        // The unread-failure dot changes only when the flag is present.
        if (mData.getHadNoReadError() != null) {
            if (mData.getHadNoReadError().equals("1")) {
                iv_new_failure.setVisibility(View.VISIBLE);
            } else {
                iv_new_failure.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single dispatcher for layout rows and sheet rows. A water or fan choice sets waterModule or
     * fanModule before sending, so reopening the sheet marks that choice while the label waits for
     * a status update. A carpet choice changes carpetColor only on success.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red_back:
                finish();
                break;
            case R.id.tv_delete_map:
                // Type "2" confirms deleting the saved map; tv_device_delete below uses type "1"
                // to unbind the robot.
                isShowDeleteDialog("2");
                break;
            case R.id.lt_voice_prompt:
                // Opens the volume panel; tapping the panel itself (the rv_volume case) closes it
                // again.
                rv_volume.setVisibility(View.VISIBLE);
                break;
            case R.id.rt_robot_name:
                // The name screen gets the text shown now, which may be the robot-name fallback
                // from setData.
                UpdateDeviceNameActivity.launch(this, deviceId, tv_device_name.getText().toString(), robotIn.getDeviceType());
                break;
            case R.id.tv_mode:
                YRLog.e("模式是否可以点击=", "" + tv_mode.isEnabled());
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
            case R.id.tv_appoint_time: //预约时间
                // robotIn is set in initMyView, so the appointment list opens once launch data has
                // loaded.
                if (robotIn != null) {
                    JAppoinmentListActivity.launch(this, deviceId, authCode, deviceIp, devicePort);
                }
                break;
            case R.id.lt_device_version: //固件版本更新
                // The version screen opens only once a robot id is known, and it receives isCharge
                // and funDefine from this screen.
                if (robotId != null && !robotId.equals("")) {

                    UpdateVersionActivity.launch(this, deviceId, robotId, robotIn.getDeviceType(), authCode, isCharge, funDefine);
                }
                break;
            case R.id.lt_device_failure: //故障列表
                // Tells onResume to reload the robot info, so the failure dot reflects the list
                // the user just viewed.
                isClickError = true;
                GetRobotErrorsListActivity.launch(this, deviceId, authCode, deviceIp, devicePort);
                break;
            case R.id.tv_clean_record: //清理记录
                CleanRecordActivity.launch(this, deviceId, "2", robotModel, robotIn.getDeviceType());
                break;
            case R.id.tv_hardware: //硬件维护
                MateriaActivity.launch(this, deviceId);
                break;
            case R.id.tv_voice_package: //声音包
                VoicePackageActivity.launch(this, deviceId, authCode);
                break;
            case R.id.tv_search_device: //寻找设备
                // Only state "0" is blocked here; every other state sends command 143 directly.
                // Success is silent.
                if (workstateOption.equals("0")) {
                    deviveError(workstateOption);
                } else {
                    ImRequestValue imRequestValue = new ImRequestValue();
                    imRequestValue.setTransitCmd("143");
                    ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
                    controlBean.setAuthCode(authCode);
                    controlBean.setTargetId(deviceId);
                    if (deviceIp != null)
                        controlBean.setDeviceIp(deviceIp);
                    if (devicePort != null)
                        controlBean.setDevicePort(devicePort);
                    // Error code 6 shows the too-frequent message key and every other error a
                    // generic failure, unless the activity is already gone.
                    IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage>() {
                        @Override
                        public void onSuccess(final ImMessage response) {

                        }

                        @Override
                        public void onError(final YRErrorCode errorCode) {
                            if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                                return;
                            }
                            if (errorCode.getErrorCode() == 6) {
                                NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_RequestTooFrequently"));
                            } else {
                                NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_OperateFailed"));
                            }
                        }
                    });
                }
                break;
            case R.id.tv_upload_log: //上传日志
                // Sends command 178 with no state check, so the row's enabled state is the only
                // gate.
                ImRequestValue imRequestValue1 = new ImRequestValue();
                imRequestValue1.setTransitCmd("178");
                ImMessage.ControlBean controlBean1 = new ImMessage.ControlBean();
                controlBean1.setAuthCode(authCode);
                controlBean1.setTargetId(deviceId);
                if (deviceIp != null)
                    controlBean1.setDeviceIp(deviceIp);
                if (devicePort != null)
                    controlBean1.setDevicePort(devicePort);
                // Success and failure each show a different log message key; the failure toast is
                // skipped once the activity is destroyed.
                IMSocket.addSendQueue(imRequestValue1, controlBean1, new ImCallback<ImMessage>() {
                    @Override
                    public void onSuccess(final ImMessage response) {
                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("CL_OPN_LoadTheLog"));
                    }

                    @Override
                    public void onError(final YRErrorCode errorCode) {
                        if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                            return;
                        }
                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("CL_OPN_LoadingTheLog"));
                    }
                });
                break;
            case R.id.tv_device_delete: //删除设备
                isShowDeleteDialog("1");
                break;
            case R.id.tv_cancel_carpet:
                // Cancel rows only dismiss their sheet; the stored selection is left untouched.
                mCarpetDialog.dismiss();
                break;
            case R.id.rt_carpet_light: //地毯
                setCarpetMode("1");
                mCarpetDialog.dismiss();
                break;
            case R.id.rt_carpet_deep: //地毯
                setCarpetMode("0");
                mCarpetDialog.dismiss();
                break;
            case R.id.tv_cancel_water:
                mWaterDialog.dismiss();
                break;
            case R.id.rt_water_low://水箱
                // Low, middle and high send 60, 40 and 20 with command 145, matching the labels in
                // setWaterModeInfo.
                waterModule = "60";
                setWaterMode("145", "60");
                mWaterDialog.dismiss();
                break;
            case R.id.rt_water_mid://水箱
                waterModule = "40";
                setWaterMode("145", "40");
                mWaterDialog.dismiss();
                break;
            case R.id.rt_water_high://水箱
                waterModule = "20";
                setWaterMode("145", "20");
                mWaterDialog.dismiss();
                break;
            case R.id.tv_cancel_fan:
                mFanDialog.dismiss();
                break;
            case R.id.rt_fan_close:
                // Fan choices reuse setWorkMode with command 110 and an empty mode, so only the
                // fan field goes into the request.
                fanModule = "1";
                setWorkMode("110", "", "1");
                mFanDialog.dismiss();
                break;
            case R.id.rt_fan_namal:
                fanModule = "2";
                setWorkMode("110", "", "2");
                mFanDialog.dismiss();
                break;
            case R.id.rt_fan_strong:
                fanModule = "3";
                setWorkMode("110", "", "3");
                mFanDialog.dismiss();
                break;
            case R.id.rv_volume:
                rv_volume.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel_clean_mode: //模式
                mCenterDialog.dismiss();
                break;
            case R.id.rt_cancel:
                mCenterDialog.dismiss();
                break;
            case R.id.rt_time:
                // The quiet-hours editor opens only while the switch is on, and it receives the
                // current window and connection data.
                if (iv_time_switch.isSelected()) {
                    DisturbTimeActivity.launch(this, isOpen, sTime, eTime, authCode, deviceId, deviceIp, devicePort);
                    YRLog.e("isOpenisOpenisOpen", isOpen);
                }
                break;
            case R.id.iv_time_switch:
                // isCanClick is false offline and in states 30–32, so there the switch does
                // nothing. Otherwise tapping flips isOpen and the label colour on screen first.
                if (isCanClick) {
                    if (iv_time_switch.isSelected()) {
                        iv_time_switch.setSelected(false);
                        isOpen = "0";
                        tv_no_disturb_time.setTextColor(getResources().getColor(R.color.text_11));
                    } else {
                        iv_time_switch.setSelected(true);
                        isOpen = "1";
                        tv_no_disturb_time.setTextColor(getResources().getColor(R.color.black_word));
                    }
                    // Sends the new switch value straight away with the stored window. If the send
                    // fails, the toggled state stays on screen and only a failure toast appears.
                    getDisturbTime("213");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Reloads the robot info only after a visit to the error list, then clears the flag so
     * ordinary resumes skip the request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isClickError) {
            getData();
            isClickError = false;
        }
    }

    /**
     * 设置音量大小
     */
    public void setVoiceNote() {
        // Picks the command from the mute icon: selected (progress 0) sends 125 with volume "1",
        // otherwise 123 with the current level. A reply whose result is not "0" shows its message,
        // and an error shows a generic failure unless the activity is gone.
        int level;
        if (iv_volume.isSelected()) {//关闭 --125
            level = 125;
            isOpenVoice = false;
        } else {//开启--123
            level = 123;
        }

        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd(level + "");
        // Level 100 sends "2". Any other level sends PixTool.div's result for volume + 100 over
        // 100.0 with 1 as its last argument; for example, volume 50 passes 150.
        if (level == 123) {

            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            if (volume == 100) {
                imRequestValue.setVolume("2");
            } else {
                imRequestValue.setVolume(PixTool.div(volume + 100, 100.0, 1) + "");
            }
        } else {
            imRequestValue.setVolume("1");
        }
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if (deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if (devicePort != null)
            controlBean.setDevicePort(devicePort);
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<ImValus>>() {
            @Override
            public void onSuccess(final ImMessage<ImValus> response) {
                // A result of "0" is silent; any other result shows the server message when there
                // is one.
                if (response.getValue() != null && response.getValue().getResult() != null && response.getValue().getResult().equals("0")) {
                } else {
                    if (response.getMsg() != null)
                        showToast(response.getMsg());
                }
            }

            @Override
            public void onError(final YRErrorCode errorCode) {
                if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                    return;
                }
                NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_OperateFailed"));

            }
        });
    }

    /**
     * Unregisters both receivers registered unconditionally in initMyView; unregisterReceiver
     * throws for a receiver that was never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateBroadCast);
        unregisterReceiver(mIMStateBroadCast);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_options;
    }

    /**
     * Hides the loading dialog after an unbind reply; it does nothing once onDestroy has set the
     * field to null.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Receiver for UPDATA_DEVICE_NAME that branches on the "type" extra, which must be present.
     * Types "1", "4" and "5" apply whatever the device. Any other type needs a "deviceId" extra
     * equal to this screen's device, and only "2" and "3" then act.
     */
    public class UpdateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Rename push. An empty new name falls back to the robot name from the launch extras,
            // or to the empty text if that name is null.
            if (type.equals("1")) {
                if (intent.getStringExtra("deviceName") != null) {
                    String deviceName = intent.getStringExtra("deviceName");
                    if (deviceName.equals("")) {
                        // Reads the original launch data, not the latest getData result, for the
                        // fallback name.
                        RobotInfo mData = (RobotInfo) getIntent().getExtras().getSerializable("robotInfo");
                        if (mData.getRobot().getRobotName() != null) {
                            tv_device_name.setText(mData.getRobot().getRobotName());
                        } else {
                            tv_device_name.setText(deviceName);
                        }
                    } else {
                        tv_device_name.setText(deviceName);
                    }
                }
            } else if (type.equals("4")) {
                // Type "4" reloads the whole robot info over HTTP.
                getData();
            } else if (type.equals("5")) {//重新获取免打扰时间
                getDisturbTime("211");
            } else {
                // The "deviceId" extra must be present for these types, or the comparison fails.
                if (intent.getStringExtra("deviceId").equals(deviceId)) {
                    // Type "2" switches to error state "7" and shows the failure dot without
                    // calling setState, so the enabled rows stay as they were.
                    if (type.equals("2")) {
                        iv_new_failure.setVisibility(View.VISIBLE);
                        workstateOption = "7";
                        isCharge = false;
                    } else if (type.equals("3")) {
                        // Type "3" is a full status push. setState runs with the pushed state
                        // first; workstateOption itself changes only at the end, through
                        // initBatteryAndWorkState. The "workState" extra must be present.
                        String battery = intent.getStringExtra("battery");
                        String workState = intent.getStringExtra("workState");
                        String workMode = intent.getStringExtra("workmode");
                        String water = intent.getStringExtra("watertank");
                        String fan = intent.getStringExtra("fan");
                        String deviceIP = intent.getStringExtra("deviceIP");
                        String carpetColor = intent.getStringExtra("carpetColor");
                        String volume = intent.getStringExtra("voice");

                        setState(workState);

                        // State "31" also triggers a full HTTP reload of the robot info.
                        if (workState.equals("31")) {
                            getData();
                        }

                        // selectItem takes the raw mode here even if beanList has no matching
                        // sign; selectModelImage then maps it to a sign.
                        if (workMode != null) {
                            selectItem = workMode;
                            setWorkModeInfo(selectItem);
                            selectModelImage(selectItem);
                        }
                        if (water != null) {
                            waterModule = water;
                            setWaterModeInfo(waterModule);
                            waterChange();
                        }
                        if (fan != null) {
                            fanModule = fan;
                            setFanModeInfo(fanModule);
                            fanChange();
                        }
                        // Empty IP strings are ignored, so the shown IP is never blanked by a
                        // push.
                        if (deviceIP != null && !deviceIP.equals("")) {
                            tv_device_ip.setText(deviceIP);
                        }

                        if (carpetColor != null) {
                            OptionsActivity.this.carpetColor = carpetColor;
                            setCarpetColor(OptionsActivity.this.carpetColor);
                            carpetChange();
                        }

                        // Decoded as in getIMRobotState: "1.25" becomes 25. Text that does not
                        // parse is logged and leaves the volume unchanged.
                        if (volume != null) {
                            try {
                                double v = 100 * Double.parseDouble(volume);
                                OptionsActivity.this.volume = (int) (v - 100);
                                setVolume(OptionsActivity.this.volume);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Overwritten right after by initBatteryAndWorkState, which recomputes
                        // isCharge from the pushed state.
                        if (workState.equals("5") || workState.equals("6") || workstateOption.equals("10")) {
                            isCharge = true;
                        } else {
                            isCharge = false;
                        }
                        // Commits the pushed state to workstateOption, so the send checks use it
                        // from now on.
                        initBatteryAndWorkState(workState);
                        Log.e("收到状态变化广播OptionsFragment", "推送  battery:   " + battery + "  工作状态: " + workState);
                    }
                }
            }
        }
    }

    /**
     * For this device it only updates workstateOption and isCharge. The send checks therefore
     * change, but rows are not greyed out or re-enabled until setState runs again.
     */
    public class UpdateIMStateBroadCast extends BroadcastReceiver {//界面监听到IM的状态广播
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("deviceId");
            String workState = intent.getStringExtra("workState");

            YRLog.e("收到状态变化广播OptionsFragment++++", "推送  battery:   " + intent.getStringExtra("battery") + "  工作状态: " + workState);
            // The local deviceId shadows the field, hence the qualified comparison; a missing
            // extra is ignored.
            if (deviceId != null && deviceId.equals(OptionsActivity.this.deviceId)) {
                initBatteryAndWorkState(workState);
            }
        }
    }

    UpdateBroadCast updateBroadCast;
    private UpdateIMStateBroadCast mIMStateBroadCast;

    /**
     * A null state leaves the stored state and the charging flag unchanged. Otherwise "5", "6" and
     * "10" count as charging. No battery value is read here.
     */
    public void initBatteryAndWorkState(String workState) {
        if (workState != null) {
            workstateOption = workState;
            if (workstateOption.equals("5") || workstateOption.equals("6") || workstateOption.equals("10")) {
                isCharge = true;
            } else {
                isCharge = false;
            }
        }
    }

    /**
     * Shows the confirmation only when DalriTroApplication reports a login; otherwise the click
     * does nothing. The listener is replaced on every call, so it captures the current type.
     */
    private void isShowDeleteDialog(final String deviceTyp) {
        if (DalriTroApplication.getLogin()) {
            if (mDeleteDialog == null) {
                mDeleteDialog = new SelectDialog(this, 0.8f);
            }
            mDeleteDialog.show();
            if (deviceTyp.equals("1")) {
                mDeleteDialog.setinistView(getStringValue("CL_UnbindTheRobot"));
            } else if (deviceTyp.equals("2")) {
                mDeleteDialog.setinistView(getStringValue("CL_OPN_DeleteTheSavedMap"));
            }
            mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int buttonType) {
                    // Button 0 cancels and button 1 confirms; other values are ignored.
                    switch (buttonType) {
                        case 0:
                            mDeleteDialog.dismiss();
                            break;
                        case 1:
                            if (deviceTyp.equals("1")) {
                                // The loading dialog stays up until the HTTP reply, while the
                                // confirmation closes at once below.
                                dialog.show();
                                // Falls back to type "1" when the robot carries no device type.
                                String iType = robotIn.getDeviceType() != null ? robotIn.getDeviceType() : "1";
                                DeviceInforApi.unBindRobot(OptionsActivity.this.deviceId, iType, new YRResultCallback<ResultCall>() {
                                    @Override
                                    public void onSuccess(final ResultCall<ResultCall> response) {
                                        dismissDialog();
                                        // Only result "0" notifies other screens, with a type "6"
                                        // broadcast on UPDATA_MY_DEFAULT_ROBOT and an RxBus
                                        // DELETE_MY_ROBOT post, before finishing. Any other result
                                        // just hides the loading dialog.
                                        if (response.getResult() != null && response.getResult().equals("0")) {
                                            Intent intent = new Intent();
                                            intent.putExtra("type", "6");
                                            intent.putExtra("deviceId", deviceId);
                                            intent.setAction(BoLoUtils.UPDATA_MY_DEFAULT_ROBOT);
                                            sendBroadcast(intent);
                                            RxBus.get().post(BoLoUtils.DELETE_MY_ROBOT, "true");
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onError(final YRErrorCode errorCode) {
                                        dismissDialog();
                                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_OperateFailed"));
                                    }
                                });
                            } else if (deviceTyp.equals("2")) {
                                // The map path sends command 176 with no state check of its own;
                                // setState enables this row only in states 2, 5, 6 and 7.
                                ImRequestValue imRequestValue = new ImRequestValue();
                                imRequestValue.setTransitCmd("176");
                                ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
                                controlBean.setAuthCode(authCode);
                                controlBean.setTargetId(deviceId);
                                if (deviceIp != null)
                                    controlBean.setDeviceIp(deviceIp);
                                if (devicePort != null)
                                    controlBean.setDevicePort(devicePort);
                                IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage>() {
                                    @Override
                                    public void onSuccess(final ImMessage response) {
                                        // A successful delete asks the map screens to reload
                                        // through RxBus REFRESH_MAP.
                                        RxBus.get().post(BoLoUtils.REFRESH_MAP, "true");
                                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_OperateSuccesful"));
                                    }

                                    @Override
                                    public void onError(final YRErrorCode errorCode) {
                                        if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                                            return;
                                        }
                                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_OperateFailed"));
                                    }
                                });
                            }
                            // Runs for both types right after the request is queued, so the
                            // confirmation closes without waiting for the result.
                            mDeleteDialog.dismiss();
                            break;
                    }
                }
            });
        }
    }


    /**
     * Single-button notice reused across calls. The parameter shadows the field of the same name.
     */
    private void deviveError(String workstateOption) {
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(this, 0.8f);
        }
        mSelectDialog.show();

        // setinistView is called only for "7" and "0"; other states, such as the 30–32 that
        // setWorkMode passes, leave the dialog's message as it was.
        if (workstateOption.equals("7")) {
            mSelectDialog.setinistView(getStringValue("CL_RobotHasProblem"));
        } else if (workstateOption.equals("0")) {
            mSelectDialog.setinistView(getStringValue("CL_RobotIsOffine"));
        }


        // Only button 1 is handled, which closes the notice.
        mSelectDialog.setSinleButton(true);
        mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int buttonType) {
                switch (buttonType) {
                    case 1:
                        mSelectDialog.dismiss();
                        break;
                }
            }
        });
    }


    /**
     * Builds the bottom sheet once, with the shared adapter and this activity as listener for its
     * cancel rows, sized to the screen width. Each call re-marks the current mode and re-installs
     * the item listener.
     */
    private void showModelDialog() {
        if (mCenterDialog == null) {
            mCenterDialog = new Dialog(this, R.style.BottomDialog);

            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clean_mode, null);

            rtCancel = (RelativeLayout) contentView.findViewById(R.id.rt_cancel);
            tvCloseMode = (TextView) contentView.findViewById(R.id.tv_cancel_clean_mode);
            mRecyclerView = (RecyclerView) contentView.findViewById(R.id.ry_clear);


            // The adapter already holds beanList from initMyView, so the sheet lists the modes
            // without further loading.
            mRecyclerView.setAdapter(mAdapter);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);


            tvCloseMode.setText(getStringValue("COM_Cancel"));

            // Both cancel views route to onClick, which only dismisses the sheet.
            rtCancel.setOnClickListener(this);
            tvCloseMode.setOnClickListener(this);


            mCenterDialog.setContentView(contentView);
            // Read after setContentView, because the inflated view gets its layout params only
            // once it is attached there; the width is then stretched to the full screen.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;

            contentView.setLayoutParams(layoutParams);
            mCenterDialog.setCanceledOnTouchOutside(true);
            mCenterDialog.getWindow().setGravity(Gravity.BOTTOM);
            mCenterDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // Done before showing, because selectModelImage pushes the selection to the adapter only
        // once this sheet exists.
        selectModelImage(selectItem);

        mCenterDialog.show();

        // Each sign from "clearModel_1" to "clearModel_10" closes the sheet and sends command 106
        // with that number as mode. Any other sign is ignored and leaves the sheet open.
        mAdapter.setSaveSelectClick(new ModeDialogAdapter.onSaveSelectClickListener() {
            @Override
            public void onSaveSelectClick(final int position) {

                YRLog.e("测试点击事件", beanList.get(position).getClearSign());

                switch (beanList.get(position).getClearSign()) {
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
                    case "clearModel_1":
                        mCenterDialog.dismiss();
                        setWorkMode("106", "1", "");
                        break;
                }
            }
        });

    }

    /**
     * Turns a raw mode "1"–"10" into its sign, for example "4" into "clearModel_4". An
     * already-mapped sign or an unknown value falls through the switch and leaves selectItem as it
     * was.
     */
    private void selectModelImage(String clearModule) {
        YRLog.e("模式选择clenModule=", clearModule);
        // A null mode returns before any mapping or adapter update.
        if (clearModule == null)
            return;
        switch (clearModule) {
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
        }
        YRLog.e("模式选择selectItem=", selectItem);
        // Before the mode sheet exists only selectItem changes; showModelDialog applies the mark
        // when it is first opened.
        if (mAdapter != null && mCenterDialog != null) {
            mAdapter.setDate(selectItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置工作模式
     */
    private void setWorkMode(String transitCmd, String mode, String fan) {
        // Offline and states 30–32 show the notice instead of sending. Error 6 is
        // not reported, while any other error is shown as a network timeout. Success is silent, so
        // the shown mode changes only through status replies and pushes.
        if (workstateOption.equals("0")) {
            // State "0" gets the offline notice; states 30–32, in the next branch, reach
            // deviveError with no message of their own.
            deviveError(workstateOption);
        } else if (workstateOption.equals("30") || workstateOption.equals("31") || workstateOption.equals("32")) {
            deviveError(workstateOption);
        } else {
            ImRequestValue request = new ImRequestValue();
            request.setTransitCmd(transitCmd);
            // An empty mode or fan leaves that field unset. This lets mode choices (empty fan) and
            // fan choices (empty mode) share this sender.
            if (!mode.equals("")) {
                request.setMode(mode);
            }
            if (!fan.equals("")) {
                request.setFan(fan);
            }
            // Reuses the shared controlBean and refreshes its auth code and target on each send.
            if (controlBean == null)
                controlBean = new ImMessage.ControlBean();
            if (deviceIp != null)
                controlBean.setDeviceIp(deviceIp);
            if (devicePort != null)
                controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(request, controlBean, new ImCallback<Object>() {
                @Override
                public void onSuccess(final Object response) {

                }

                @Override
                public void onError(final YRErrorCode errorCode) {
                    if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                        return;
                    }
                    // Error 6 is not reported; the activity-destroyed check above stops any toast
                    // after the screen is gone.
                    if (errorCode.getErrorCode() != 6) {
                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_NetworkTimedOut"));
                    }
                }
            });
        }
    }

    /**
     * 选择水箱弹窗
     */
    private void showWaterTankDialog() {
        // Inflated once and kept; later calls only re-mark from waterModule and show the sheet.
        // Row clicks go to onClick, which sends and dismisses.
        if (mWaterDialog == null) {
            mWaterDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_water_tank, null);
            rt_water_low = (RelativeLayout) contentView.findViewById(R.id.rt_water_low);
            rt_water_mid = (RelativeLayout) contentView.findViewById(R.id.rt_water_mid);
            rt_water_high = (RelativeLayout) contentView.findViewById(R.id.rt_water_high);
            tv_water_low = (TextView) contentView.findViewById(R.id.tv_water_low);
            tv_water_mid = (TextView) contentView.findViewById(R.id.tv_water_mid);
            tv_water_high = (TextView) contentView.findViewById(R.id.tv_water_high);

            iv_selected_low = (ImageView) contentView.findViewById(R.id.iv_selected_low);
            iv_selected_mid = (ImageView) contentView.findViewById(R.id.iv_selected_mid);
            iv_selected_high = (ImageView) contentView.findViewById(R.id.iv_selected_high);

            tv_cancel_water = (TextView) contentView.findViewById(R.id.tv_cancel_water);
            rt_water_low.setOnClickListener(this);
            rt_water_mid.setOnClickListener(this);
            rt_water_high.setOnClickListener(this);
            tv_cancel_water.setOnClickListener(this);

            tv_water_low.setText(getStringValue("CL_OPN_Low"));
            tv_water_mid.setText(getStringValue("CL_OPN_Middle"));
            tv_water_high.setText(getStringValue("CL_OPN_High"));
            tv_cancel_water.setText(getStringValue("COM_Cancel"));
            mWaterDialog.setContentView(contentView);
            // Read after setContentView so the params exist, then widened to the screen width as
            // in the mode sheet.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            mWaterDialog.setCanceledOnTouchOutside(true);
            mWaterDialog.getWindow().setGravity(Gravity.BOTTOM);
            mWaterDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // Re-marks from the latest waterModule each time, since pushes may have changed it while
        // the sheet was closed.
        waterChange();
        mWaterDialog.show();
    }

    /**
     * Marks the water sheet from waterModule by range, and does nothing until the sheet has been
     * built.
     */
    public void waterChange() {
        if (mWaterDialog != null) {

            int water = 0;
            // Text that does not parse leaves water at 0, which falls into the final branch and
            // clears every mark.
            try {
                water = Integer.valueOf(waterModule);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 1–39 marks high, exactly 40 marks middle, 41–199 marks low, 255 leaves the marks
            // unchanged, and any other value clears them all. For example, "20" marks high and
            // "60" marks low.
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
            } else if (water == 255) {

            } else {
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
     * 设置水箱模式
     *
     * @param transitCmd
     * @param waterTank  高=20、中=40、低=60
     */
    private void setWaterMode(String transitCmd, String waterTank) {
        // Same state gate and error handling as setWorkMode, with the chosen level in waterTank.
        // Success is silent, so the label waits for a status update, while onClick has already set
        // waterModule.
        if (workstateOption.equals("0")) {
            deviveError(workstateOption);
        } else if (workstateOption.equals("30") || workstateOption.equals("31") || workstateOption.equals("32")) {
            deviveError(workstateOption);
        } else {
            ImRequestValue request = new ImRequestValue();
            request.setTransitCmd(transitCmd);
            request.setWaterTank(waterTank);
            if (controlBean == null)
                controlBean = new ImMessage.ControlBean();
            if (deviceIp != null)
                controlBean.setDeviceIp(deviceIp);
            if (devicePort != null)
                controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            IMSocket.addSendQueue(request, controlBean, new ImCallback<Object>() {
                @Override
                public void onSuccess(final Object response) {

                }

                @Override
                public void onError(final YRErrorCode errorCode) {
                    if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                        return;
                    }
                    if (errorCode.getErrorCode() != 6) {
                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_NetworkTimedOut"));
                    }
                }
            });
        }
    }


    /****风机 */
    private void showFanDialog() {
        // Built once like the water sheet; later calls only re-mark from fanModule and show it.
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

            tv_cancel_fan = (TextView) contentView.findViewById(R.id.tv_cancel_fan);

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
        // Re-marks from fanModule on every open, because onClick and pushes update it while the
        // sheet is closed.
        fanChange();
        mFanDialog.show();
    }

    /****风机 */
    public void fanChange() {
        // Marks the fan sheet from fanModule, and does nothing before the sheet exists.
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
                case "3":
                    tv_fan_close.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_namal.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_strong.setTextColor(getResources().getColor(R.color.tv_red));
                    iv_fan_close.setVisibility(View.GONE);
                    iv_fan_namal.setVisibility(View.GONE);
                    iv_fan_strong.setVisibility(View.VISIBLE);
                    break;
                case "2":
                // "0" is marked the same as "2", matching setFanModeInfo, which labels both as
                // normal.
                case "0":
                    tv_fan_close.setTextColor(getResources().getColor(R.color.black_word));
                    tv_fan_namal.setTextColor(getResources().getColor(R.color.tv_red));
                    tv_fan_strong.setTextColor(getResources().getColor(R.color.black_word));
                    iv_fan_close.setVisibility(View.GONE);
                    iv_fan_namal.setVisibility(View.VISIBLE);
                    iv_fan_strong.setVisibility(View.GONE);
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


    /****地毯弹窗 */
    private void showCarpetColorDialog() {
        // Built once like the other sheets. This sheet is reachable only through tv_carpet, whose
        // row initMyView hides.
        if (mCarpetDialog == null) {
            mCarpetDialog = new Dialog(this, R.style.BottomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_carpet, null);
            rt_carpet_light = (RelativeLayout) contentView.findViewById(R.id.rt_carpet_light);
            rt_carpet_deep = (RelativeLayout) contentView.findViewById(R.id.rt_carpet_deep);

            tv_carpet_light = (TextView) contentView.findViewById(R.id.tv_carpet_light);
            tv_carpet_deep = (TextView) contentView.findViewById(R.id.tv_carpet_deep);

            iv_selected_light = (ImageView) contentView.findViewById(R.id.iv_selected_light);
            iv_selected_deep = (ImageView) contentView.findViewById(R.id.iv_selected_deep);

            tv_cancel_carpet = (TextView) contentView.findViewById(R.id.tv_cancel_carpet);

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

    /****地毯模式切换 */
    public void carpetChange() {
        // Marks the carpet sheet from carpetColor, and does nothing before the sheet exists.
        if (mCarpetDialog != null) {

            // carpetColor starts empty, so both options stay unmarked until a status reply or a
            // successful send.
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
     * Same state gate as setWorkMode, but sends command 210 with the colour. The dialog marks
     * refresh only on the next open or status update.
     */
    private void setCarpetMode(final String carpetColors) {
        if (workstateOption.equals("0")) {
            deviveError(workstateOption);
        } else if (workstateOption.equals("30") || workstateOption.equals("31") || workstateOption.equals("32")) {
            deviveError(workstateOption);
        } else {

            ImRequestValue request = new ImRequestValue();
            request.setTransitCmd("210");
            request.setCarpetColor(carpetColors);
            if (controlBean == null)
                controlBean = new ImMessage.ControlBean();
            if (deviceIp != null)
                controlBean.setDeviceIp(deviceIp);
            if (devicePort != null)
                controlBean.setDevicePort(devicePort);
            controlBean.setAuthCode(authCode);
            controlBean.setTargetId(deviceId);
            // Error 6 is not reported; any other error shows the timeout message unless the
            // activity is gone.
            IMSocket.addSendQueue(request, controlBean, new ImCallback<Object>() {
                @Override
                public void onSuccess(final Object response) {
                    // Only a successful reply stores the colour and relabels, so a failed send
                    // leaves the previous value.
                    carpetColor = carpetColors;
                    setCarpetColor(carpetColor);
                }

                @Override
                public void onError(final YRErrorCode errorCode) {
                    if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                        return;
                    }
                    if (errorCode.getErrorCode() != 6) {
                        NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_NetworkTimedOut"));
                    }
                }
            });
        }
    }


    /****音量**/
    private void setVolume(int level) {
        //0--100
        if (level == 0) {
            // Setting the progress also runs onProgressChanged. The icon is set here directly as
            // well, so it matches level even when the progress value does not change.
            iv_volume.setSelected(true);
            seek_bar.setProgress(0);
        } else {
            iv_volume.setSelected(false);
            seek_bar.setProgress(level);
        }
    }

    /**
     * Command "211" reads the quiet hours and "213" writes them. Any 211 outcome sets isGetTime.
     * For 213, a result other than "0" shows its message and an error shows a failure toast, while
     * 211 errors stay silent.
     */
    public void getDisturbTime(final String transitCmd) {
        ImRequestValue requestValue = new ImRequestValue();
        requestValue.setTransitCmd(transitCmd);
        // Only the write carries data: isOpen comes from the switch as it is now, plus the stored
        // sTime and eTime.
        if (transitCmd.equals("213")) {
            if (iv_time_switch.isSelected()) {
                requestValue.setIsOpen("1");
            } else {
                requestValue.setIsOpen("0");
            }
            requestValue.setsTime(sTime);
            requestValue.seteTime(eTime);
        }
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if (deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if (devicePort != null)
            controlBean.setDevicePort(devicePort);
        IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(final ImMessage<AppointmentTime> response) {
                // A 211 reply with result "0" and both times updates the fields, the switch, the
                // label colour and the text "sTime-eTime", for example "23:00-07:00". A missing
                // isOpen keeps the old value.
                if (transitCmd.equals("211")) {
                    isGetTime = true;
                    if (response.getValue() != null && response.getValue().getResult() != null && response.getValue().getResult().equals("0")) {
                        if (response.getValue().getsTime() != null && response.getValue().geteTime() != null) {
                            sTime = response.getValue().getsTime();
                            eTime = response.getValue().geteTime();
                            if (response.getValue().getIsOpen() != null) {
                                isOpen = response.getValue().getIsOpen();
                            }
                            if (isOpen.equals("0")) {
                                iv_time_switch.setSelected(false);
                                tv_no_disturb_time.setTextColor(getResources().getColor(R.color.text_11));
                            } else {
                                iv_time_switch.setSelected(true);
                                tv_no_disturb_time.setTextColor(getResources().getColor(R.color.black_word));
                            }
                            tv_time.setText(sTime + "-" + eTime);
                        }

                    }
                } else {
                    // For 213, a result of "0" is silent and any other result shows the server
                    // message when present.
                    if (response.getValue() != null && response.getValue().getResult() != null && response.getValue().getResult().equals("0")) {

                    } else {
                        if (response.getMsg() != null)
                            showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(final YRErrorCode errorCode) {
                // isGetTime is recorded before the destroyed check, so a late 211 error still
                // counts as having fetched.
                if (transitCmd.equals("211")) {
                    isGetTime = true;
                }
                if (ActivityUtils.isActivityDestroy(OptionsActivity.this)) {
                    return;
                }
                if (!transitCmd.equals("211")) {
                    NotificationsUtil.newShow(OptionsActivity.this, getStringValue("COM_OperateFailed"));
                }
            }
        });
    }

    /**
     * Greys out and disables rows for a work state. A null or empty state is handled as "0". Any
     * state not named in the branches below leaves those rows as earlier calls set them.
     */
    private void setState(String workState) {
        YRLog.e("工作状态workState=", workState);
        if (workState == null || workState.equals("")) {
            workState = "0";
        }

        // Delete map is usable only in states "2", "5", "6" and "7".
        if (workState.equals("2") || workState.equals("5") || workState.equals("6") || workState.equals("7")) {
            tv_delete_map.setTextColor(getResources().getColor(R.color.black_word));
            tv_delete_map.setEnabled(true);

        } else {
            tv_delete_map.setTextColor(getResources().getColor(R.color.text_11));
            tv_delete_map.setEnabled(false);
        }

        if (!workState.equals("0")) {   //离线的时候不可以上传日志
            tv_upload_log.setTextColor(getResources().getColor(R.color.black_word));
            tv_upload_log.setEnabled(true);
        } else {
            tv_upload_log.setTextColor(getResources().getColor(R.color.text_11));
            tv_upload_log.setEnabled(false);
        }


        if (workState.equals("0")) {      //离线状态

            tv_mode_title.setTextColor(getResources().getColor(R.color.text_11));
            tv_mode.setEnabled(false);

            tv_water_tank_title.setTextColor(getResources().getColor(R.color.text_11));
            tv_water_tank.setEnabled(false);

            tv_fan_title.setTextColor(getResources().getColor(R.color.text_11));
            tv_fan.setEnabled(false);

            tv_carpet_title.setTextColor(getResources().getColor(R.color.text_11));
            tv_carpet.setEnabled(false);

            tv_appoint_time.setTextColor(getResources().getColor(R.color.text_11));
            tv_appoint_time.setEnabled(false);

            tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.text_11));
            lt_voice_prompt.setEnabled(false);

            tv_mc.setTextColor(getResources().getColor(R.color.text_11));
            lt_device_version.setEnabled(false);
            //离线情况下隐藏那个点
            iv_new_version.setVisibility(View.GONE);

            tv_search_device.setTextColor(getResources().getColor(R.color.text_11));
            tv_search_device.setEnabled(false);
            // Offline still allows deleting the device, while almost every other row is disabled.
            tv_device_delete.setTextColor(getResources().getColor(R.color.black_word));
            tv_device_delete.setEnabled(true);

            tv_hardware.setTextColor(getResources().getColor(R.color.text_11));
            tv_hardware.setEnabled(false);


            tv_voice_package.setTextColor(getResources().getColor(R.color.text_11));
            tv_voice_package.setEnabled(false);

            tv_no_disturb_time.setTextColor(getResources().getColor(R.color.text_11));
            // Forces the switch off on screen without changing isOpen, so the real value can come
            // back later.
            iv_time_switch.setSelected(false);
            isCanClick = false;
        } else {        //在线状态
            // States 30–32 lock quiet hours, hardware and the voice package. Other online states
            // unlock them and fetch the quiet hours once.
            if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                tv_no_disturb_time.setTextColor(getResources().getColor(R.color.text_11));
                iv_time_switch.setSelected(false);
                isCanClick = false;

                tv_hardware.setTextColor(getResources().getColor(R.color.text_11));
                tv_hardware.setEnabled(false);

                tv_voice_package.setTextColor(getResources().getColor(R.color.text_11));
                tv_voice_package.setEnabled(false);
            } else {
                tv_hardware.setTextColor(getResources().getColor(R.color.black_word));
                tv_hardware.setEnabled(true);

                tv_voice_package.setTextColor(getResources().getColor(R.color.black_word));
                tv_voice_package.setEnabled(true);
                // Restores the switch from the last known isOpen after state "0" or 30–32 forced
                // it off.
                if (isOpen.equals("0")) {
                    iv_time_switch.setSelected(false);
                    tv_no_disturb_time.setTextColor(getResources().getColor(R.color.text_11));
                } else {
                    iv_time_switch.setSelected(true);
                    tv_no_disturb_time.setTextColor(getResources().getColor(R.color.black_word));
                }
                isCanClick = true;
                // Fetches the quiet hours only until the first 211 reply or error sets isGetTime.
                if (!isGetTime)
                    getDisturbTime("211");
            }
            // States 1, 2, 3, 7 and 8 enable every row, and the update dot follows isNeedUpdate.
            if (workState.equals("1") || workState.equals("2") || workState.equals("3") || workState.equals("7") || workState.equals("8")) {
                tv_mode_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_mode.setEnabled(true);

                tv_water_tank_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_tank.setEnabled(true);

                tv_fan_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_fan.setEnabled(true);

                tv_carpet_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_carpet.setEnabled(true);

                tv_appoint_time.setTextColor(getResources().getColor(R.color.black_word));
                tv_appoint_time.setEnabled(true);

                tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.black_word));
                lt_voice_prompt.setEnabled(true);

                tv_mc.setTextColor(getResources().getColor(R.color.black_word));
                lt_device_version.setEnabled(true);
                // isNeedUpdate must already be set by setData, or this comparison fails.
                if (isNeedUpdate.equals("1")) {
                    iv_new_version.setVisibility(View.VISIBLE);
                } else {
                    iv_new_version.setVisibility(View.GONE);
                }


                tv_search_device.setTextColor(getResources().getColor(R.color.black_word));
                tv_search_device.setEnabled(true);
                tv_device_delete.setTextColor(getResources().getColor(R.color.black_word));
                tv_device_delete.setEnabled(true);
            } else if (workState.equals("4") || workState.equals("5") || workState.equals("6")) {
                // States 4, 5 and 6 enable everything except the mode row.
                tv_mode_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_mode.setEnabled(false);

                tv_water_tank_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_water_tank.setEnabled(true);

                tv_fan_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_fan.setEnabled(true);

                tv_carpet_title.setTextColor(getResources().getColor(R.color.black_word));
                tv_carpet.setEnabled(true);

                tv_appoint_time.setTextColor(getResources().getColor(R.color.black_word));
                tv_appoint_time.setEnabled(true);

                tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.black_word));
                lt_voice_prompt.setEnabled(true);

                tv_mc.setTextColor(getResources().getColor(R.color.black_word));
                lt_device_version.setEnabled(true);

                if (isNeedUpdate.equals("1")) {
                    iv_new_version.setVisibility(View.VISIBLE);
                } else {
                    iv_new_version.setVisibility(View.GONE);
                }

                tv_search_device.setTextColor(getResources().getColor(R.color.black_word));
                tv_search_device.setEnabled(true);
                tv_device_delete.setTextColor(getResources().getColor(R.color.black_word));
                tv_device_delete.setEnabled(true);
            } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                // States 30–32 disable every row, including deleting the device, and hide the
                // update dot.
                tv_mode_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_mode.setEnabled(false);

                tv_water_tank_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_water_tank.setEnabled(false);

                tv_fan_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_fan.setEnabled(false);

                tv_carpet_title.setTextColor(getResources().getColor(R.color.text_11));
                tv_carpet.setEnabled(false);

                tv_appoint_time.setTextColor(getResources().getColor(R.color.text_11));
                tv_appoint_time.setEnabled(false);

                tv_voice_prompt_title.setTextColor(getResources().getColor(R.color.text_11));
                lt_voice_prompt.setEnabled(false);

                tv_mc.setTextColor(getResources().getColor(R.color.text_11));
                lt_device_version.setEnabled(false);
                //隐藏更新提示的点
                iv_new_version.setVisibility(View.GONE);

                tv_search_device.setTextColor(getResources().getColor(R.color.text_11));
                tv_search_device.setEnabled(false);
                tv_device_delete.setTextColor(getResources().getColor(R.color.text_11));
                tv_device_delete.setEnabled(false);
            } else if (workState.equals("100")) {

            }
        }

        // Runs after every branch, so the upload-log row ends up enabled in every state, including
        // "0"; only the grey text colour from the offline branch remains.
        tv_upload_log.setEnabled(true);
    }
}
