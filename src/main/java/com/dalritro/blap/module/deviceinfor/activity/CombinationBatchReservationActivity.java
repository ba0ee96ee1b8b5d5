/*
 * Lets the user create or edit one scheduled cleaning entry for the current robot. The entry has a
 * start time from two wheel pickers, a set of weekdays, and clean-mode, suction and water options
 * chosen in bottom-sheet dialogs. launch passes the entry being edited, the list of existing
 * entries and a type string through the Intent. onCreate fills the wheels first; initMyView then
 * reads the extras and the stored robot info, builds the option lists and labels, and positions
 * the wheels. The dialogs and the wheel listener update shared string fields (startHour, startMin,
 * weekMode, cleanMode, funMode, waterMode, sign), and submitTime reads them to send one Orders
 * entry through IMSocket, broadcasting and closing the screen when the reply result is "0".
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.module.deviceinfor.adapter.CalendarHourTextAdapter;
import com.dalritro.blap.module.deviceinfor.adapter.CalendarMinuteTextAdapter;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.deviceinfor.bean.ClearModel;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.laser.adapter.ModeAdapter;
import com.dalritro.blap.module.laser.adapter.WeekDialogAdapter;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * desc:组合设置批量时间
 */

public class CombinationBatchReservationActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.lt_clean)
    LinearLayout mLtClean;
    @BindView(R.id.view_clean)
    View mVwClean;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.lt_fan)
    LinearLayout mLtFan;
    @BindView(R.id.view_fan)
    View mVwFan;
    @BindView(R.id.tv_fan)
    TextView mTvFan;
    @BindView(R.id.lt_water)
    LinearLayout mLtWater;
    @BindView(R.id.view_water)
    View mVwWater;
    @BindView(R.id.tv_water)
    TextView mTvWater;
    @BindView(R.id.rt_week)
    RelativeLayout mRtWeek;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.wheel_start_hour)
    WheelPicker wheel_start_hour;
    @BindView(R.id.wheel_start_minute)
    WheelPicker wheel_start_minute;
    @BindView(R.id.tv_mode_title)
    TextView mTvModeTitle;
    @BindView(R.id.tv_fan_title)
    TextView mTvFanTitle;
    @BindView(R.id.tv_water_title)
    TextView mTvWaterTitle;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Confirmation dialog used by showPopuWin; it is created on first use and the same instance is
     * shown again on later calls.
     */
    private SelectDialog mDeleteDialog;

    /**
     * Clean-mode picker state: the adapter is built in initAdapter, while the dialog and its views
     * are built the first time showModelDialog runs and are reused on every later open.
     */
    private ModeAdapter mCleanAdapter;
    private Dialog mCleanDialog;
    private RecyclerView mCleanRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ImageView mImagCloseMode;
    private TextView tvCleanCancelMode;
    private RelativeLayout rtCleanCancel;
    private RelativeLayout mRTOutSideMode;

    // 风机
    private Dialog mFanDialog;
    private ModeAdapter mFanAdapter;
    private RecyclerView mFanRecyclerView;
    private LinearLayoutManager mFanLayoutManager;
    private ImageView mImagCloseFun;
    private TextView tvFunCancelMode;
    private RelativeLayout rtFunCancel;
    private RelativeLayout mRTOutSideFan;

    // 水箱
    private Dialog mWaterDialog;
    /**
     * Water picker state, built on first open in showWaterTankDialog and kept for later opens; the
     * adapter comes from initAdapter.
     */
    private ModeAdapter mWaterAdapter;
    private RecyclerView mWaterRecyclerView;
    private LinearLayoutManager mWaterLayoutManager;
    private ImageView mImagCloseWater;
    private TextView tvWaterCancelMode;
    private RelativeLayout rtWaterWaterCancel;
    private RelativeLayout mRTOutSideWater;

    // 周期
    private Dialog mWeekDialog;
    /**
     * Weekday picker state, built on first open in showWeekDialog; unlike the other sheets its
     * close icon stays visible and its button saves instead of cancelling.
     */
    private WeekDialogAdapter mWeekAdapter;
    private RecyclerView mWeekRecyclerView;
    private LinearLayoutManager mWeekLayoutManager;
    private ImageView mImagCloseWeek;
    private TextView tvWeekSaveMode;
    private RelativeLayout rtWeekSave;
    private RelativeLayout mRTOutSideWeek;
    /**
     * Weekday flags read by the submit branch of onClick, where each one is paired with a digit
     * test on openId (1 to 6 for Monday to Saturday, 0 for Sunday) to list days that already hold
     * a reservation.
     */
    boolean mod = false;// 是否周一为true，代表已经被预约
    boolean tud = false; // 周二
    boolean wed = false;// 周三
    boolean thud = false; // 周四
    boolean fid = false; // 周五
    boolean sad = false;// 周六
    boolean sund = false; // 周日
    /**
     * Last clean-mode sign pushed into mCleanAdapter by selectModelImage.
     */
    private String cleanSelectItem;
    private LoadDialog dialog;


    /**
     * Packs the three extras initMyView reads. orders is the entry to edit, or null for a new one.
     * timeList is cast to Serializable before putExtra, so the list passed must be serializable at
     * runtime or the cast throws. FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity
     * start the screen.
     */
    public static void launch(Context activity, String type, Orders orders, List<Orders> timeList) {
        Intent intent = new Intent(activity, CombinationBatchReservationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orders", orders);
        intent.putExtra("timeList", (Serializable) timeList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        activity.startActivity(intent);
    }

    private final int MAX_TEXT_SIZE = 18;
    private final int MIN_TEXT_SIZE = 16;
    private ArrayList<String> arry_hour = new ArrayList<>();
    private ArrayList<String> arry_minute = new ArrayList<>();
    private CalendarHourTextAdapter mHourAdapter;
    private CalendarMinuteTextAdapter mMinuteAdapter;
    /**
     * Wheel index of the start hour, replaced in initMyView by the parsed hour when the edited
     * entry has one.
     */
    private int nowHourId = 0;// 当前小时
    private int nowMinuteId = 0;// 当前分钟
    /**
     * Connection details copied from the stored RobotInfo; submitTime puts them on the ControlBean
     * of each command it sends.
     */
    private String authCode = "", deviceId = "", deviceIp, devicePort;
    private Orders orders;
    /**
     * Id of the entry being submitted. It comes from the edited orders, from the first free number
     * found in onClick, or from a getTime timestamp when neither applies.
     */
    private String sign = "";
    /**
     * Comma-joined signs of the existing entries, built in onClick to look for an unused number.
     */
    private String signs = "";
    /**
     * Holds the last getTime result; submitTime reads it right after calling getTime.
     */
    private String str = "";
    private String hour = "";
    private String minute = "";
    private String orderIds = "";
    private String mHourStr;
    private String mMinuteStr;
    private String openId;
    private String orderId;
    /**
     * Start time as text. initMyView and the wheels store two-digit strings here, and submitTime
     * parses them back to integers.
     */
    private String startHour = "";
    private String startMin = "";
    private List<String> minData = new ArrayList<>();
    private List<String> hourData = new ArrayList<>();

    /**
     * Option lists backing the four dialogs. Each ClearDialogBean pairs a localized name with the
     * sign that is sent to the device.
     */
    private List<ClearDialogBean> clearModelList = new ArrayList<>();
    private List<ClearDialogBean> waterList = new ArrayList<>();
    private List<ClearDialogBean> fanList = new ArrayList<>();
    private List<ClearDialogBean> weeekList = new ArrayList<>();
    /**
     * Current selections as device signs. weekMode is a comma-terminated list of day ids, with 0
     * for Sunday and 1 to 6 for Monday to Saturday, for example "1,3,5,". cleanMode may carry a
     * clearModel_ prefix, which submitTime strips.
     */
    private String cleanMode = "";
    private String funMode = "";
    private String waterMode = "";
    private String weekMode = "";

    /**
     * Existing entries passed in by launch; onClick scans their signs to pick an id for a new
     * entry.
     */
    List<Orders> timeList = new ArrayList<>();
    /**
     * Selects the weekday default: "1" starts from today's weekday, and any other value shows the
     * edited entry's own days. It also decides whether onError shows a toast.
     */
    private String type = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHour();
        initeMinute();
        initMyView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_combination_batchreservation;
    }

    /**
     * Reads the extras and robot info, then sets visibility and labels and positions the wheels.
     * The order inside matters: initAdapter fills the option lists and defaults that the label
     * setters and later dialogs depend on.
     */
    public void initMyView() {
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_AOT_Schedule"));
        setStringValue("CL_OPN_AOT_Repeat", mTvRepeat);
        mTvModeTitle.setText(getStringValue("CL_OPN_CleanMode"));
        setStringValue("CL_MAP_SuctionControl", mTvFanTitle);
        setStringValue("CL_OPN_MopControl", mTvWaterTitle);
        dialog = new LoadDialog(this);
        wheel_start_hour.setOnItemSelectedListener(this);
        wheel_start_minute.setOnItemSelectedListener(this);

        type = getIntent().getStringExtra("type");
        if (getIntent().getSerializableExtra("orders") != null) {
            orders = (Orders) getIntent().getSerializableExtra("orders");
            openId = orders.getOpen();
            sign = orders.getSign();
            orderIds = orders.getOrderIds();
            // Stores the edited days in the comma-terminated form used elsewhere; for example,
            // orderIds "1,3" becomes "1,3,", and a null orderIds gives an empty weekMode.
            weekMode = orderIds == null ? "" : orderIds + ",";
            startHour = orders.getHour();
            startMin = orders.getMinute();
            cleanMode = orders.getMode();
            funMode = orders.getFan();
            waterMode = orders.getWaterTank();
        } else {
            // A new entry starts from an empty Orders, so its sign is empty and the submit branch
            // of onClick assigns one later.
            orders = new Orders();
        }

        if (getIntent().getSerializableExtra("timeList") != null) {
            timeList = (List<Orders>) getIntent().getSerializableExtra("timeList");
        } else {
            timeList = new ArrayList<>();
        }

        // Missing robot info leaves the connection fields empty or null. A module flag of "0"
        // hides the water or suction row and its divider, while a null flag leaves the row shown.
        RobotInfo robotInfo = YouRenPreferences.getRobotInfo();
        if (robotInfo != null) {
            deviceId = robotInfo.getDeviceId();
            authCode = robotInfo.getAuthCode();
            deviceIp = robotInfo.getDeviceIp();
            devicePort = robotInfo.getDevicePort();
            if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null) {
                if (robotInfo.getRobot().getModules().getWaterTank() != null) {
                    if (robotInfo.getRobot().getModules().getWaterTank().equals("0")) {
                        mLtWater.setVisibility(View.GONE);
                        mVwWater.setVisibility(View.GONE);
                    }
                }
                if (robotInfo.getRobot().getModules().getFan() != null) {
                    if (robotInfo.getRobot().getModules().getFan().equals("0")) {
                        mLtFan.setVisibility(View.GONE);
                        mVwFan.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A non-empty sign means an existing entry is being edited, so the button reads Save
        // instead of Submit.
        if (sign != null && !sign.isEmpty()) {
            tv_submit.setText(getStringValue("COM_Save"));
        } else {
            tv_submit.setText(getStringValue("COM_Submit"));
        }

        // For type "1", initWeek replaces weekMode with today's weekday. Otherwise weekMode keeps
        // the edited days and setWeek only shows them on the label.
        if (type.equals("1")) {
            initWeek();
        } else {
            setWeek(orderIds);
        }
        // initAdapter must run before the three label setters, because setWorkModeInfo searches
        // clearModelList and initAdapter supplies default modes when the edited entry has none.
        initAdapter(robotInfo);
        setWorkModeInfo(cleanMode);
        setFanModeInfo(funMode);
        setWaterModeInfo(waterMode);
        // The current local time is only a fallback for an entry that has no stored hour or
        // minute.
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;	// 0-23
        int minute = time.minute;
        YRLog.e("设置初始时间hour=", hour + "minute =" + minute);
        YRLog.e("设置初始时间startHour=", startHour + "startMin =" + startMin);
        // A stored hour is normalized to two digits to match the wheel text; for example, "7"
        // parses to 7 and becomes "07", and "15" stays "15".
        if (startHour != null && !startHour.isEmpty()) {
            nowHourId = Integer.parseInt(startHour);
            if (nowHourId < 10) {
                startHour = "0" + nowHourId;
            } else {
                startHour = "" + nowHourId;
            }
        } else {
            startHour = String.valueOf(hour);
        }
        // Minutes follow the same rule as hours; for example, "5" becomes "05".
        if (startMin != null && !startMin.isEmpty()) {
            nowMinuteId = Integer.parseInt(startMin);

            if (nowMinuteId < 10) {
                startMin = "0" + nowMinuteId;
            } else {
                startMin = "" + nowMinuteId;
            }
        } else {
            startMin = String.valueOf(minute);
        }
        YRLog.e("设置初始时间startHour=", startHour + "startMin =" + startMin);
        // The parsed value doubles as the wheel index, because the hour wheel holds 00 to 23 and
        // the minute wheel 00 to 59 in order, so index i holds the text for i.
        wheel_start_hour.setSelectedItemPosition(Integer.parseInt(startHour));
        wheel_start_minute.setSelectedItemPosition(Integer.parseInt(startMin));
    }

    //当前时间
    public String getTime() {
        // Whole seconds since the epoch followed by a comma; for example, currentTimeMillis
        // 1234567 gives "1234,". The result is also kept in str.
        str = String.valueOf(System.currentTimeMillis() / 1000) + ",";
        return str;
    }

    /**
     * Builds the four option lists and their adapters. Clean modes come from the robot, while
     * suction, water and weekdays are fixed here. Defaults for empty selections are filled before
     * the adapters are created, so each adapter starts with a value.
     */
    public void initAdapter(RobotInfo data) {
        if (data != null) {
            // Clean modes are copied from the robot's module list. Without robot info the list
            // stays empty and the clean row and its divider are hidden below.
            if (data.getRobot() != null && data.getRobot().getModules() != null) {
                for (ClearModel dataModes : data.getRobot().getModules().getClearModel()) {
                    ClearDialogBean clear = new ClearDialogBean();
                    clear.setClearName(dataModes.getClearName());
                    clear.setClearSign(dataModes.getClearSign());
                    clearModelList.add(clear);
                }
            }
        }
        if (clearModelList.size() > 0) {
            mLtClean.setVisibility(View.VISIBLE);
            mVwClean.setVisibility(View.VISIBLE);
        } else {
            mLtClean.setVisibility(View.GONE);
            mVwClean.setVisibility(View.GONE);
        }
        // Suction and water options are fixed, and their order matters because the first entry is
        // the default: a new entry starts with suction sign "3" and water sign "20".
        ClearDialogBean fan1 = new ClearDialogBean();
        fan1.setClearName(getStringValue("CL_OPN_FanMax"));
        fan1.setClearSign("3");
        fanList.add(fan1);

        ClearDialogBean fan2 = new ClearDialogBean();
        fan2.setClearName(getStringValue("COM_Normal"));
        fan2.setClearSign("2");
        fanList.add(fan2);

        ClearDialogBean fan3 = new ClearDialogBean();
        fan3.setClearName(getStringValue("CL_Close"));
        fan3.setClearSign("1");
        fanList.add(fan3);

        ClearDialogBean water1 = new ClearDialogBean();
        water1.setClearName(getStringValue("CL_OPN_High"));
        water1.setClearSign("20");
        waterList.add(water1);

        ClearDialogBean water2 = new ClearDialogBean();
        water2.setClearName(getStringValue("CL_OPN_Middle"));
        water2.setClearSign("40");
        waterList.add(water2);

        ClearDialogBean water3 = new ClearDialogBean();
        water3.setClearName(getStringValue("CL_OPN_Low"));
        water3.setClearSign("60");
        waterList.add(water3);

        // With no stored clean mode, the first robot mode becomes the default with its clearModel_
        // prefix removed; for example, "clearModel_2" gives "2". If the robot lists no modes,
        // cleanMode stays empty.
        if (cleanMode.equals("")) {
            if (clearModelList.size() > 0) {
                cleanMode = clearModelList.get(0).getClearSign();
            }
            cleanMode = cleanMode.replace("clearModel_", "");
        }
        if (funMode.equals("")) {
            if (fanList.size() > 0) {
                funMode = fanList.get(0).getClearSign();
            }
        }
        if (waterMode.equals("")) {
            if (waterList.size() > 0) {
                waterMode = waterList.get(0).getClearSign();
            }
        }


        // Builds the weekday list Monday first. Sunday gets sign "0", which matches the ids that
        // initWeek and setWeek use.
        for (int i = 1; i < 8; i++) {
            ClearDialogBean week = new ClearDialogBean();
            if (i == 1) {
                week.setClearName(LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_MON"));
                week.setClearSign("1");
            } else if (i == 2) {
                week.setClearName(LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_TUE"));
                week.setClearSign("2");

            } else if (i == 3) {
                week.setClearName(LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_WED"));
                week.setClearSign("3");

            } else if (i == 4) {
                week.setClearName(LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_THU"));
                week.setClearSign("4");

            } else if (i == 5) {
                week.setClearName(LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_FRI"));
                week.setClearSign("5");

            } else if (i == 6) {
                week.setClearName(LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SAT"));
                week.setClearSign("6");

            } else if (i == 7) {
                week.setClearName(LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SUN"));
                week.setClearSign("0");
            }
            weeekList.add(week);
        }
        YRLog.e("weeekList", weeekList.size() + "");

        // Each adapter starts with the current selection, so its checked row agrees with the
        // labels set in initMyView.
        mCleanAdapter = new ModeAdapter(this, cleanMode, clearModelList);
        mFanAdapter = new ModeAdapter(this, funMode, fanList);
        mWaterAdapter = new ModeAdapter(this, waterMode, waterList);
        mWeekAdapter = new WeekDialogAdapter(this, weekMode, weeekList);
    }

    public void initWeek() {
        // Calendar numbers days from Sunday as 1 to Saturday as 7, and the chain shifts each down
        // by one so Sunday becomes "0" and Monday "1". For example, a Wednesday gives DAY_OF_WEEK
        // 4 and weekMode "3,". The day is read in the GMT+8 zone, not the device zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        weekMode = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekMode)) {
            weekMode = "0";
        } else if ("2".equals(weekMode)) {
            weekMode = "1";
        } else if ("3".equals(weekMode)) {
            weekMode = "2";
        } else if ("4".equals(weekMode)) {
            weekMode = "3";
        } else if ("5".equals(weekMode)) {
            weekMode = "4";
        } else if ("6".equals(weekMode)) {
            weekMode = "5";
        } else if ("7".equals(weekMode)) {
            weekMode = "6";
        }
        YRLog.e("设置星期weekMode=", weekMode + "");
        weekMode = weekMode + ",";
        setWeek(weekMode);
    }

    /**
     * Expects the bare mode and adds the clearModel_ prefix to compare it with the robot's signs.
     * If several entries match, the last one sets the text; with no match the label is cleared.
     */
    public void setWorkModeInfo(String workMode) {
        YRLog.e("模式Mode=", workMode);
        workMode = "clearModel_" + workMode;
        boolean isGet = false;
        for (int i = 0; i < clearModelList.size(); i++) {
            if (workMode.equals(clearModelList.get(i).getClearSign())) {
                mTvMode.setText(clearModelList.get(i).getClearName());
                isGet = true;
            }
        }
        if (!isGet) {
            mTvMode.setText("");
        }
    }

    /**
     * Maps the water signs defined in initAdapter back to their names; any other value, including
     * an empty one, clears the label.
     */
    public void setWaterModeInfo(String water) {
        YRLog.e("水箱water=", water);
        switch (water) {
            case "20":
                mTvWater.setText(getStringValue("CL_OPN_High"));
                break;
            case "40":
                mTvWater.setText(getStringValue("CL_OPN_Middle"));
                break;
            case "60":
                mTvWater.setText(getStringValue("CL_OPN_Low"));
                break;
            default:
                mTvWater.setText("");
                break;
        }
    }

    /**
     * Maps suction signs to names. "0" is shown as Normal like "2", and any other value clears the
     * label.
     */
    public void setFanModeInfo(String workMode) {
        YRLog.e("风机fan=", workMode);
        switch (workMode) {
            case "2":
            case "0":
                mTvFan.setText(getStringValue("COM_Normal"));
                break;
            case "1":
                mTvFan.setText(getStringValue("CL_Close"));
                break;
            case "3":
                mTvFan.setText(getStringValue("CL_OPN_FanMax"));
                break;
            default:
                mTvFan.setText("");
                break;
        }
    }

    /**
     * The first four cases only open pickers. tv_submit checks the days, reports already-booked
     * days, picks an entry id and then calls submitTime.
     */
    @OnClick({R.id.lt_clean, R.id.lt_fan, R.id.lt_water, R.id.rt_week, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_clean:
                showModelDialog();
                break;
            case R.id.lt_fan:
                showFanDialog();
                break;
            case R.id.lt_water:
                showWaterTankDialog();
                break;
            case R.id.rt_week:
                showWeekDialog();
                break;
            case R.id.tv_submit:
                // An empty weekMode means no day is checked, so submitting stops with a prompt and
                // sends nothing.
                if (weekMode.equals("")) {
                    NotificationsUtil.newShow(this, getStringValue("CL_OPN_AOT_PleaseCheckWorkingDay"));
                    return;
                }
                // Collects the names of reserved days, each followed by the ideographic comma; the
                // trailing separator is cut before showPopuWin, so "Mon、Wed、" is shown as
                // "Mon、Wed".
                String stringName = "";
                if (openId != null) {
                    // 判断周一是否被预约
                    if (mod) {
                        if (openId.contains("1")) {
                            stringName = getStringValue("CL_OPN_AOT_MON") + "、";
                        }
                    }
                    // 判断周二是否被预约
                    if (tud) {
                        if (openId.contains("2")) {
                            if (!stringName.equals("")) {
                                stringName = stringName + getStringValue("CL_OPN_AOT_TUE") + "、";
                            } else {
                                stringName = getStringValue("CL_OPN_AOT_TUE") + "、";
                            }
                        }
                    }
                    // 判断周3是否被预约
                    if (wed) {
                        if (openId.contains("3")) {
                            if (!stringName.equals("")) {
                                stringName = stringName + getStringValue("CL_OPN_AOT_WED") + "、";
                            } else {
                                stringName = getStringValue("CL_OPN_AOT_WED") + "、";
                            }
                        }
                    }
                    // 判断周四是否被预约
                    if (thud) {
                        if (openId.contains("4")) {
                            if (!stringName.equals("")) {
                                stringName = stringName + getStringValue("CL_OPN_AOT_THU") + "、";
                            } else {
                                stringName = getStringValue("CL_OPN_AOT_THU") + "、";
                            }
                        }
                    }

                    // 判断周五是否被预约
                    if (fid) {
                        if (openId.contains("5")) {
                            if (!stringName.equals("")) {
                                stringName = stringName + getStringValue("CL_OPN_AOT_FRI") + "、";
                            } else {
                                stringName = getStringValue("CL_OPN_AOT_FRI") + "、";
                            }
                        }
                    }
                    // 判断周六是否被预约
                    if (sad) {
                        if (openId.contains("6")) {
                            if (!stringName.equals("")) {
                                stringName = stringName + getStringValue("CL_OPN_AOT_SAT") + "、";
                            } else {
                                stringName = getStringValue("CL_OPN_AOT_SAT") + "、";
                            }
                        }
                    }
                    // 判断周日是否被预约
                    if (sund) {
                        if (openId.contains("0")) {
                            if (!stringName.equals("")) {
                                stringName = stringName + getStringValue("CL_OPN_AOT_SUN") + "、";
                            } else {
                                stringName = getStringValue("CL_OPN_AOT_SUN") + "、";
                            }
                        }
                    }
                }
                if (!stringName.equals("")) {
                    showPopuWin(stringName.substring(0, stringName.length() - 1));
                } else {
                    // Editing keeps the entry's own sign, so the command targets that same entry
                    // instead of adding a new one.
                    if (orders.getSign() != null && !orders.getSign().isEmpty()) {
                        sign = orders.getSign();
                    } else {
                        // For a new entry the existing signs are joined; for example, two entries
                        // with signs 1 and 2 give signs "1,2,". signs is a field and is not reset
                        // here, so it keeps text from earlier clicks.
                        if (timeList != null) {
                            for (int i = 0; i < timeList.size(); i++) {
                                sign = timeList.get(i).getSign() + ",";
                                signs = signs + sign;
                                YRLog.e("选中的预约signs1", signs);
                            }
                            // 取第一个未被已有预约使用的编号作为sign
                            for (int j = 1; j < 9999; j++) {
                                String sTest = String.valueOf(j);
                                if (!signs.contains(sTest)) {
                                    sign = sTest;
                                    submitTime();
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when editing, when timeList is null (sign stays empty and submitTime
                    // falls back to a timestamp), or when no number below 9999 is free.
                    submitTime();
                }
                break;
        }
    }

    //分钟
    private void initeMinute() {
        // Fills the minute wheel with "00" to "59", padding values under 10, and sets nowMinuteId
        // to the index of the current minute, which equals the minute itself.
        final Calendar calendar = Calendar.getInstance();
        int nowMinute = calendar.get(Calendar.MINUTE);
        minData.clear();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minData.add("0" + i);
            } else {
                minData.add("" + i);
            }
            if (nowMinute == i) {
                nowMinuteId = minData.size() - 1;
            }
        }

        wheel_start_minute.setData(minData);
        YRLog.e("wheel_end_minute", minData + "");
        YRLog.e("wheel_start_minute", minData + "");

    }

    // 小时
    private void initHour() {
        // Fills the hour wheel with "00" to "23", padding values under 10, so the index of each
        // item equals its hour.
        final Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        hourData.clear();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourData.add("0" + i);
            } else {
                hourData.add("" + i);
            }
            if (nowHour == i) {
                nowHourId = hourData.size();
            }
        }

        wheel_start_hour.setData(hourData);
        YRLog.e("wheel_end_hour", hourData + "");
        YRLog.e("wheel_end_hour", hourData + "");
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        switch (picker.getId()) {
            case R.id.wheel_start_hour:
                startHour = String.valueOf(data);
                YRLog.e("startHour", startHour);
                break;
            case R.id.wheel_start_minute:
                startMin = String.valueOf(data);
                YRLog.e("startMin", startMin);
                break;
        }
    }

    /**
     * Builds one Orders entry from the current selections, wraps it in a transit command and
     * queues it on IMSocket. The reply decides whether the screen closes.
     */
    public void submitTime() {
        // Falls back to a timestamp sign ending in a comma, for example "1234,", when no sign was
        // chosen, such as after confirming showPopuWin for a new entry.
        if (sign == null || sign.isEmpty()) {
            getTime();
            sign = str;
        }
        // This local Orders shadows the field, so the entry passed in through the Intent is not
        // changed.
        Orders orders = new Orders();
        //设置星期
        YRLog.e("设置预约时间weekMode=", weekMode);
        // Drops the trailing comma, so "1,3," is sent as "1,3". A value without a comma is sent as
        // it is.
        if (weekMode.contains(",")) {
            String weekString = weekMode.substring(0, weekMode.length() - 1);// 移除最后一位逗号，
            orders.setOrderIds(weekString);
            YRLog.e("选中的预约orderId", weekString);
        } else {
            orders.setOrderIds(weekMode);
        }
        orders.setSign(sign);
        // Parsing removes leading zeros, so wheel text "07" is sent as "7"; the strings must hold
        // digits or parseInt throws.
        int hourStart = Integer.parseInt(startHour);
        int minuteStart = Integer.parseInt(startMin);
        orders.setHour(hourStart + "");
        orders.setMinute(minuteStart + "");
        orders.setValid("1");
        String modelString = cleanMode;
        // Removes the prefix carried by signs picked in the dialog, so "clearModel_2" is sent as
        // "2"; a bare mode passes through unchanged.
        try {
            modelString = modelString.replace("clearModel_", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        orders.setFan(funMode);
        YRLog.e("选中的预约fun", funMode);

        orders.setWaterTank(waterMode);
        YRLog.e("选中的预约water", waterMode);
        orders.setMode(modelString);
        YRLog.e("选中的预约mode", modelString);
        List<Orders> mOrders = new ArrayList<>();
        mOrders.add(orders);
        ImRequestValue imRequestValue = new ImRequestValue();
        // A one-element order list is sent as transit command "402" to the device named by the
        // ControlBean. The IP and port are set only when RobotInfo supplied them.
        imRequestValue.setTransitCmd("402");
        imRequestValue.setOrders(mOrders);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if (deviceIp != null) {
            controlBean.setDeviceIp(deviceIp);
        }
        if (devicePort != null) {
            controlBean.setDevicePort(devicePort);
        }
        // The loading dialog stays up until one of the callback methods dismisses it.
        if (dialog != null) {
            dialog.show();
        }

        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<AppointmentTime>>() {

            @Override
            public void onSuccess(ImMessage<AppointmentTime> msg) {
                YRLog.e("选中的预约成功返回", "选中的预约成功返回");
                dismissDialog();
                if (msg.getValue() != null && msg.getValue().getResult() != null && msg.getValue().getResult().equals("0")) {
                    BaseActivity.showToast(getStringValue("COM_OperateSuccesful"));
                    Intent intent = new Intent();
                    intent.putExtra("type", "3");
                    intent.setAction(BoLoUtils.JAPPOINMENT);
                    sendBroadcast(intent);
                    finish();
                } else {
                    if (msg.getMsg() != null) {
                        BaseActivity.showToast(msg.getMsg());
                    }
                }
            }

            @Override
            public void onError(YRErrorCode yrErrorCode) {
                YRLog.e("选中的预约失败返回", "选中的预约失败返回");
                dismissDialog();
                if (type.equals("1")) {
                    BaseActivity.showToast(getStringValue("COM_OperateFailed"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 展示已包含日期
     *
     * @param str
     */
    public void showPopuWin(String str) {

        // The notice replaces XXX in the localized template with the day names in full-width
        // parentheses. Button 0 only closes the dialog, while button 1 closes it and submits
        // anyway with whatever sign is current.
        if (mDeleteDialog == null) {
            mDeleteDialog = new SelectDialog(this, 0.8f);
        }
        mDeleteDialog.show();
        String string = getStringValue("CL_OPN_AOT_XXXAlreadyHaveReservation").replace("XXX", "（" + str + "）");
        mDeleteDialog.setinistView(string);
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0:
                        mDeleteDialog.dismiss();
                        break;
                    case 1:
                        mDeleteDialog.dismiss();
                        submitTime();
                        break;
                }
            }
        });
    }

    /**
     * Builds the bottom sheet once; the click listeners are set again on every open, which
     * replaces the earlier ones. setContentView comes before reading the layout params, because
     * the inflated root receives them when it is attached, and the width is then widened to the
     * full screen.
     */
    private void showModelDialog() {
        if (mCleanDialog == null) {
            mCleanDialog = new Dialog(this, R.style.BottomDialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_content_week, null);
            mRTOutSideMode = (RelativeLayout) inflate.findViewById(R.id.rt_outside);
            rtCleanCancel = (RelativeLayout) inflate.findViewById(R.id.ll_save);
            mImagCloseMode = (ImageView) inflate.findViewById(R.id.iv_close);
            mImagCloseMode.setVisibility(View.GONE);
            tvCleanCancelMode = (TextView) inflate.findViewById(R.id.tv_save);
            mCleanRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_list);
            mCleanRecyclerView.setAdapter(mCleanAdapter);
            mLayoutManager = new LinearLayoutManager(this);
            mCleanRecyclerView.setLayoutManager(mLayoutManager);
            tvCleanCancelMode.setText(getStringValue("COM_Cancel"));
            mCleanDialog.setContentView(inflate);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            inflate.setLayoutParams(params);
            mCleanDialog.setCanceledOnTouchOutside(true);
            mCleanDialog.getWindow().setGravity(Gravity.BOTTOM);
            mCleanDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }

        // Marks the current cleanMode in the list before the sheet appears, so the highlighted row
        // matches the label.
        selectModelImage(cleanMode);
        mCleanDialog.show();

        mRTOutSideMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCleanDialog.dismiss();
            }
        });
        rtCleanCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCleanDialog.dismiss();
            }
        });
        tvCleanCancelMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCleanDialog.dismiss();

            }
        });
        mCleanAdapter.setSaveSelectClick(new ModeAdapter.onSaveSelectClickListener() {
            @Override
            public void onSaveSelectClick(int position) {
                // Picking a row stores the full sign, including any clearModel_ prefix, updates
                // the label and closes the sheet; submitTime strips the prefix later.
                cleanMode = clearModelList.get(position).getClearSign();
                mTvMode.setText(clearModelList.get(position).getClearName());
                selectModelImage(cleanMode);
                mCleanDialog.dismiss();

            }
        });
    }

    /**
     * Records the sign and pushes it into the adapter once both the adapter and the dialog exist;
     * a null sign changes nothing.
     */
    private void selectModelImage(String stringName) {
        if (stringName == null) return;

        cleanSelectItem = stringName;
        YRLog.e("模式选择selectItem=", cleanSelectItem);
        if (mCleanAdapter != null && mCleanDialog != null) {
            mCleanAdapter.setDate(cleanSelectItem);
            mCleanAdapter.notifyDataSetChanged();
        }
    }


    // 水箱
    private void showWaterTankDialog() {

        // Same lazily built bottom sheet as the clean-mode picker, backed by mWaterAdapter and
        // waterList.
        if (mWaterDialog == null) {
            mWaterDialog = new Dialog(this, R.style.BottomDialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_content_week, null);
            rtWaterWaterCancel = (RelativeLayout) inflate.findViewById(R.id.ll_save);
            tvWaterCancelMode = (TextView) inflate.findViewById(R.id.tv_save);
            mRTOutSideWater = (RelativeLayout) inflate.findViewById(R.id.rt_outside);
            mImagCloseWater = (ImageView) inflate.findViewById(R.id.iv_close);
            mImagCloseWater.setVisibility(View.GONE);
            mWaterRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_list);
            mWaterRecyclerView.setAdapter(mWaterAdapter);
            mWaterLayoutManager = new LinearLayoutManager(this);
            mWaterRecyclerView.setLayoutManager(mWaterLayoutManager);
            tvWaterCancelMode.setText(getStringValue("COM_Cancel"));
            mWaterDialog.setContentView(inflate);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            inflate.setLayoutParams(params);
            mWaterDialog.setCanceledOnTouchOutside(true);
            mWaterDialog.getWindow().setGravity(Gravity.BOTTOM);

            mWaterDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // Highlights the current waterMode before the sheet appears.
        waterChange();
        mWaterDialog.show();


        mRTOutSideWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaterDialog.dismiss();
            }
        });
        rtWaterWaterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaterDialog.dismiss();
            }
        });
        tvWaterCancelMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaterDialog.dismiss();
            }
        });
        mWaterAdapter.setSaveSelectClick(new ModeAdapter.onSaveSelectClickListener() {
            @Override
            public void onSaveSelectClick(int position) {
                // Stores the picked water sign, updates the label, and refreshes the highlight
                // before closing.
                waterMode = waterList.get(position).getClearSign();
                mTvWater.setText(waterList.get(position).getClearName());
                waterChange();
                mWaterDialog.dismiss();

            }
        });
        mWaterDialog.show();
    }

    /**
     * Pushes waterMode into the adapter and redraws it; this does nothing until the dialog has
     * been built.
     */
    public void waterChange() {
        if (mWaterAdapter != null && mWaterDialog != null) {
            mWaterAdapter.setDate(waterMode);
            mWaterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same lazily built bottom sheet, backed by mFanAdapter and fanList; the outside area and the
     * save row close it without changing funMode.
     */
    private void showFanDialog() {
        if (mFanDialog == null) {
            mFanDialog = new Dialog(this, R.style.BottomDialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_content_week, null);
            rtFunCancel = (RelativeLayout) inflate.findViewById(R.id.ll_save);
            tvFunCancelMode = (TextView) inflate.findViewById(R.id.tv_save);
            mImagCloseFun = (ImageView) inflate.findViewById(R.id.iv_close);
            mRTOutSideFan = (RelativeLayout) inflate.findViewById(R.id.rt_outside);
            mImagCloseFun.setVisibility(View.GONE);
            mFanRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_list);
            mFanRecyclerView.setAdapter(mFanAdapter);
            mFanLayoutManager = new LinearLayoutManager(this);
            mFanRecyclerView.setLayoutManager(mFanLayoutManager);
            tvFunCancelMode.setText(getStringValue("COM_Cancel"));
            mFanDialog.setContentView(inflate);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            inflate.setLayoutParams(params);
            mFanDialog.setCanceledOnTouchOutside(true);
            mFanDialog.getWindow().setGravity(Gravity.BOTTOM);

            mFanDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }

        mRTOutSideFan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFanDialog.dismiss();
            }
        });
        rtFunCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFanDialog.dismiss();
            }
        });
        mFanAdapter.setSaveSelectClick(new ModeAdapter.onSaveSelectClickListener() {
            @Override
            public void onSaveSelectClick(int position) {
                // Stores the picked suction sign, updates the label, and refreshes the highlight
                // before closing.
                funMode = fanList.get(position).getClearSign();
                mTvFan.setText(fanList.get(position).getClearName());
                fanChange();
                mFanDialog.dismiss();

            }
        });
        fanChange();
        mFanDialog.show();
    }

    /**
     * Pushes funMode into the adapter and redraws it; this does nothing until the dialog has been
     * built.
     */
    public void fanChange() {
        if (mFanAdapter != null && mFanDialog != null) {
            mFanAdapter.setDate(funMode);
            mFanAdapter.notifyDataSetChanged();
        }
    }

    // 选择星期

    private void showWeekDialog() {

        // Save is the only way to commit a new set of days. Closing through the outside area or
        // the close icon keeps the previous weekMode, and weekChange reloads the adapter from it
        // on the next open, so unsaved ticks are dropped.
        if (mWeekDialog == null) {
            mWeekDialog = new Dialog(this, R.style.BottomDialog);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_content_week, null);
            rtWeekSave = (RelativeLayout) inflate.findViewById(R.id.ll_save);
            tvWeekSaveMode = (TextView) inflate.findViewById(R.id.tv_save);
            mImagCloseWeek = (ImageView) inflate.findViewById(R.id.iv_close);
            mRTOutSideWeek = (RelativeLayout) inflate.findViewById(R.id.rt_outside);
            mWeekRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_list);
            mWeekRecyclerView.setAdapter(mWeekAdapter);
            mWeekLayoutManager = new LinearLayoutManager(this);
            mWeekRecyclerView.setLayoutManager(mWeekLayoutManager);
            tvWeekSaveMode.setText(getStringValue("COM_Save"));
            mWeekDialog.setContentView(inflate);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            inflate.setLayoutParams(params);
            mWeekDialog.setCanceledOnTouchOutside(true);
            mWeekDialog.getWindow().setGravity(Gravity.BOTTOM);

            mWeekDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }

        mRTOutSideWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeekDialog.dismiss();
            }
        });
        mImagCloseWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeekDialog.dismiss();
            }
        });
        tvWeekSaveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckWeekIds supplies the new day list and setWeek relabels the row. An empty
                // result leaves weekMode empty, which the submit check then rejects.
                weekMode = mWeekAdapter.getCheckWeekIds();
                setWeek(weekMode);
                mWeekDialog.dismiss();
            }
        });
        weekChange();
        mWeekDialog.show();
    }

    /**
     * Reloads the adapter's checked days from weekMode and redraws it; this does nothing until the
     * dialog has been built.
     */
    public void weekChange() {
        if (mWeekAdapter != null && mWeekDialog != null) {
            mWeekAdapter.setDate(weekMode);
            mWeekAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Labels the days from the ids alone after removing commas, so each id must be a single digit.
     * Seven ids give the every-day label, exactly 0 and 6 give weekend, and exactly 1 to 5 give
     * working days. Otherwise the names follow Sunday-first order, each followed by two spaces;
     * for example, "2,4," shows Tue and Thu.
     */
    public void setWeek(String weekStr) {
        String weeekId = weekStr.replace(",", "");
        YRLog.e("设置星期weeekId", weeekId);
        String str = "";
        if (weeekId.length() == 7) {
            str = LanguageParserTool.getInstance().getStringValue("CL_AOT_Everyday");
        } else if (weeekId.length() == 2 && weeekId.contains("0") && weeekId.contains("6")) {
            str = LanguageParserTool.getInstance().getStringValue("CL_AOT_Weekend");
        } else if (weeekId.length() == 5 && weeekId.contains("1") && weeekId.contains("2") && weeekId.contains("3") && weeekId.contains("4") && weeekId.contains("5")) {
            str = LanguageParserTool.getInstance().getStringValue("CL_AOT_WorkingDay");
        } else {
            String weekString = "";
            // 判断周日是否被选择
            if (weeekId.contains("0")) {
                weekString = getStringValue("CL_OPN_AOT_SUN") + "  ";
            }
            YRLog.e("设置星期weekStr 111=", weekString + "");
            // 判断周1是否被选择
            if (weeekId.contains("1")) {
                weekString = weekString + getStringValue("CL_OPN_AOT_MON") + "  ";
            }
            YRLog.e("设置星期weekStr 222=", weekString + "");
            // 判断周2是否被选择
            if (weeekId.contains("2")) {
                weekString = weekString + getStringValue("CL_OPN_AOT_TUE") + "  ";
            }
            // 判断周3是否被选择
            if (weeekId.contains("3")) {
                weekString = weekString + getStringValue("CL_OPN_AOT_WED") + "  ";
            }

            // 判断周4是否被选择
            if (weeekId.contains("4")) {
                weekString = weekString + getStringValue("CL_OPN_AOT_THU") + "  ";
            }
            // 判断周5是否被选择
            if (weeekId.contains("5")) {
                weekString = weekString + getStringValue("CL_OPN_AOT_FRI") + "  ";
            }
            // 判断周6是否被选择
            if (weeekId.contains("6")) {
                weekString = weekString + getStringValue("CL_OPN_AOT_SAT") + "  ";
            }
            str = weekString;
        }
        mTvWeek.setText(str);
    }


}
