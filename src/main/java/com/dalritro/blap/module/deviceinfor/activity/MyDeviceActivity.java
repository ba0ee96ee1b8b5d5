/*
 * Shows the user's robots: a top panel for the robot whose id arrives in the launch intent, and a
 * paged, swipe-refreshable list of the other robots. onCreate reads the intent and registers a
 * broadcast receiver, then loads the panel through getDeviceInfo and the first list page through
 * getMyRobotList. The list callback copies results into robotInfoList, and setAdapterDate filters
 * the panel robot out before handing the rest to the adapter. Tapping the panel or a list item
 * opens a laser or ordinary map screen, and asks for storage and audio permissions first when the
 * robot reports a camera. The receiver reacts to default-robot broadcasts by changing deviceId,
 * reloading both views or patching work state in place, so deviceId, page and both lists are
 * shared by all callbacks.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.adddevice.activity.SelectDeviceActivity;
import com.dalritro.blap.module.adddevice.api.DeviceConnectApi;
import com.dalritro.blap.module.adddevice.bean.RobotResetInfoBean;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.deviceinfor.adapter.MyDeviceAdapter;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.main.bean.FaultNotificationInfo;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.widget.LoadMoreRecyclerView;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

//我的设备界面
public class MyDeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyItemClickListener
        , LoadMoreRecyclerView.OnLoadMoreListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_device_imag)
    ImageView iv_device_imag;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_device_sate)
    TextView tv_device_sate;
    @BindView(R.id.tv_electricity)
    TextView tv_electricity;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.rv_list)
    LoadMoreRecyclerView rv_list;
    /**
     * Top panel for the robot named by deviceId; hidden when no id is known, shown once its
     * details load or a broadcast selects a robot.
     */
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    /**
     * Empty-state view shown in place of the list when there are no robots and no panel robot;
     * tapping it reloads page 1.
     */
    @BindView(R.id.refreshL)
    LinearLayout refreshL;
    /**
     * Every robot loaded so far across pages, the panel robot included; replaced when page 1 is
     * reloaded.
     */
    List<RobotInfoData> robotInfoList = new ArrayList<>();
    /**
     * What the adapter displays: robotInfoList minus the entry whose id equals deviceId, rebuilt
     * by setAdapterDate; item click positions index into this list.
     */
    List<RobotInfoData> robotInfoAdapterList = new ArrayList<>();
    /**
     * Handed to SelectDeviceActivity; starts from the intent extra and becomes true once a loaded
     * robot reports a model.
     */
    private boolean isBin = false;
    /**
     * Id of the panel robot; an empty string means none, and broadcasts or setBinRobot can replace
     * it at any time.
     */
    private String deviceId = "0";
    /**
     * 1-based page requested next; page 1 means a full reload that replaces robotInfoList instead
     * of appending.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Total pages reported by the server for the last non-empty result; onLoadMore stops once page
     * reaches it.
     */
    int pageCount = 1;
    MyDeviceAdapter adapter;
    boolean isBindRobot = false;// 机器人是否已绑定
    /**
     * Set when leaving or destroyed so a late getDeviceInfo result skips the Glide image load.
     */
    boolean isFinish = false;
    /**
     * Filled by getDeviceInfo; the panel click and onPermissionsGranted open the map for this
     * object.
     */
    RobotInfo robotInfo;// 当前绑定的 机器人
    /**
     * True after getDeviceInfo(true) failed or returned no data, so the next pull-to-refresh
     * retries it.
     */
    boolean isSetCurrent = false;// 是否设置当前机器人
    /**
     * Set by onRefresh so getMyRobotList skips the modal dialog while the swipe spinner is already
     * visible.
     */
    private boolean isRefresh = false;
    private static final String TAG = "MyDeviceActivity";
    private LoadDialog dialog;// 加载框

    /**
     * 启动方法
     */
    public static void launch(Context context, String deviceId, boolean isBin) {
        Intent intent = new Intent(context, MyDeviceActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBin", isBin);
        context.startActivity(intent);
    }

    /**
     * Omits deviceId, so initMyView reads null and hides the top panel until a broadcast supplies
     * an id.
     */
    public static void launch(Context context, boolean isBin) {
        Intent intent = new Intent(context, MyDeviceActivity.class);
        intent.putExtra("isBin", isBin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_device;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initMyView must run before both loads: it reads deviceId, which getDeviceInfo and
        // setAdapterDate depend on, and creates the dialog getMyRobotList shows.
        super.onCreate(savedInstanceState);
        // 1  初始化
        initMyView();
        long sta = System.currentTimeMillis();
        // 2  获取默认 机器人信息
        getDeviceInfo(false);
        // 3  获取我的机器人列表
        getMyRobotList();
    }

    @OnClick({R.id.iv_red_back, R.id.iv_add, R.id.rl_control, R.id.refreshL})
    public void onClick(View view) {
        switch (view.getId()) {
            // isFinish is raised after finish() so callbacks still in flight skip image loading.
            case R.id.iv_red_back:// 返回
                finish();
                isFinish = true;
                break;
            case R.id.iv_add://添加我的机器人

                // The device-selection screen receives "2" and isBin; setBindRobot then sends its
                // bind request, whose result is ignored.
                SelectDeviceActivity.launch(MyDeviceActivity.this, "2", isBin);
                setBindRobot();
                break;
            case R.id.refreshL:
                refreshL.setVisibility(View.GONE);
                // Resets to the first page so the reload replaces the list rather than appending
                // to it.
                page = 1;
                getMyRobotList();
                break;
            case R.id.rl_control:
                // The panel does nothing until getDeviceInfo has filled robotInfo and an id is
                // known.
                if (robotInfo == null)
                    break;
                if (deviceId == null)
                    break;
                // A robot whose camera module is not "CA_NULL" goes through the permission check
                // first; otherwise the map opens directly, the laser map when the radar module is
                // "1", the ordinary map for any other value.
                if (robotInfo.getRobot().getModules().getCamera() != null && !robotInfo.getRobot().getModules().getCamera().equals("CA_NULL")) {
                    requestPermission(deviceId, robotInfo);
                } else if (robotInfo != null && robotInfo.getRobot() != null) {
                    if (robotInfo.getRobot().getModules().getRadar() != null && robotInfo.getRobot().getModules().getRadar().equals("1")) {
                        MapLaserActivity.launch(MyDeviceActivity.this, robotInfo);
                    } else {
                        MapOrdinaryActivity.launch(MyDeviceActivity.this, robotInfo);
                    }
                }


                break;
        }
    }

    // 1  初始化
    public void initMyView() {
        // 设置刷新动画
        srl_refresh.setColorSchemeResources(R.color.tv_red);
        srl_refresh.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);
        // The adapter is bound to the filtered robotInfoAdapterList, not to robotInfoList.
        adapter = new MyDeviceAdapter(this, robotInfoAdapterList);
        adapter.setOnItemClickListener(this);
        rv_list.setAdapter(adapter);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        // No panel robot: keep the panel hidden until a broadcast or setBinRobot supplies an id.
        if (deviceId == null || deviceId.equals("")) {
            rlControl.setVisibility(View.GONE);
        }
        isBin = intent.getBooleanExtra("isBin", false);
        // With isBin set and a logged-in user, the panel is first filled from the stored
        // fault-notification info for that user; the network result in getDeviceInfo later
        // overwrites it.
        if (isBin == true) {
            String userId = YouRenPreferences.getUserInfo(this).getUserId();
            if (userId != null && !userId.equals("")) {
                FaultNotificationInfo info = YouRenPreferences.getRobotFaultNotification(this, userId);
                /**
                 * 初始化刚进去  底部信息
                 */
                rlControl.setVisibility(View.VISIBLE);
                Glide.with(this).load(info.getImage()).into(iv_device_imag);
                tv_device_name.setText(info.getName());
                tv_device_type.setText(info.getModel());
            }
        }
        dialog = new LoadDialog(this);
        // Registered here and unregistered in onDestroy; it receives UPDATA_MY_DEFAULT_ROBOT
        // broadcasts, including the one setBinRobot sends.
        updateBroadCast = new UpdateBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.UPDATA_MY_DEFAULT_ROBOT);
        registerReceiver(updateBroadCast, intentFilter);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads page 1, and reloads the panel robot only when an earlier
        // set-as-current load left isSetCurrent true.
        page = 1;
        isRefresh = true;
        if (isSetCurrent == true) {
            getDeviceInfo(true);
        }
        getMyRobotList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Example: with pageCount 3, two calls load pages 2 and 3; a third call finds page ==
        // pageCount, ends the footer and shows the no-records toast.
        if (page < pageCount) {
            page++;
            getMyRobotList();
        } else {
            rv_list.setLoadMoreFinish();
            NotificationsUtil.newShow(this, getStringValue("COM_NoRecords"));
        }
    }

    /**
     * Item 单击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        // position indexes robotInfoAdapterList, which already excludes the panel robot.
        if (position >= 0) {
            // 根据 deviceId  获取 RobotInfo
            getRobotInfo(robotInfoAdapterList.get(position).getDeviceId());
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending getDeviceInfo callbacks from loading images into this destroyed activity.
        isFinish = true;
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        // Pairs with registerReceiver in initMyView.
        unregisterReceiver(updateBroadCast);
    }

    /**
     * 获取当前设备信息
     *
     * @param isSetDevice 设置为当前设备
     */
    public void getDeviceInfo(final boolean isSetDevice) {
        // Does nothing without a panel robot id; requests are tagged with TAG.
        if (deviceId != null && !deviceId.equals("")) {
            DeviceInforApi.getRobotInfo(TAG, deviceId, new YRResultCallback<RobotInfo>() {
                @Override
                public void onSuccess(ResultCall<RobotInfo> resultCall) {
                    if (resultCall.getData() != null) {
                        // Any returned data clears the retry flag left by an earlier failed
                        // isSetDevice call.
                        isSetCurrent = false;
                        rlControl.setVisibility(View.VISIBLE);
                        robotInfo = resultCall.getData();
                        // The device address is saved with the application only when both IP and
                        // port are non-empty.
                        if (robotInfo.getDeviceIp() != null && !robotInfo.getDeviceIp().equals("") && robotInfo.getDevicePort() != null && !robotInfo.getDevicePort().equals("")) {
                            DalriTroApplication.getInstance().saveDeviceInfo(deviceId, robotInfo.getDeviceIp(), robotInfo.getDevicePort());
                        }
                        // A user-set device name wins; the robot's built-in name is the fallback.
                        if (robotInfo.getDeviceName() != null && !robotInfo.getDeviceName().equals("")) {
                            tv_device_name.setText(robotInfo.getDeviceName());
                        } else if (robotInfo.getRobot().getRobotName() != null) {
                            tv_device_name.setText(robotInfo.getRobot().getRobotName());
                        }
                        if (robotInfo.getRobot().getRobotModel() != null) {
                            isBin = true;
                        }
                        tv_device_type.setText(robotInfo.getRobot().getRobotModel());
                        if (robotInfo.getRobot().getRobotImg() != null) {
                            if (isFinish == false)
                                Glide.with(MyDeviceActivity.this).load(robotInfo.getRobot().getRobotImg()).into(iv_device_imag);
                        }
                        // 设置 机器人信息
                        initBatteryAndWorkState(robotInfo.getBattery(), robotInfo.getWorkState());
                    } else {
                        // Without data, only an isSetDevice call marks a retry for onRefresh; the
                        // error path below does the same and shows the server message.
                        if (isSetDevice == true) {
                            isSetCurrent = true;
                        }
                    }
                }

                @Override
                public void onError(YRErrorCode error) {
                    if (isSetDevice == true) {
                        isSetCurrent = true;
                    }
                    NotificationsUtil.newShow(MyDeviceActivity.this, error.getErrorMsg());
                }
            });
        }
    }

    /**
     * 获取我的机器人列表
     */
    public void getMyRobotList() {
        // The modal dialog appears only for loads not started by pull-to-refresh; a
        // refresh-started load consumes the isRefresh flag here instead.
        if (dialog != null && !dialog.isShowing()) {
            if (isRefresh == false) {
                dialog.show();
            } else {
                isRefresh = false;
            }
        }
        // Page and size travel as strings; the callback reads the current page value to decide
        // between replacing and appending.
        DeviceInforApi.getMyRobotList("" + page, pageSize + "", new YRResultCallback<List<RobotInfoData>>() {
            @Override
            public void onSuccess(ResultCall<List<RobotInfoData>> resultCall) {
                dismissDialog();
                // Stops whichever indicator started this load: the swipe spinner for page 1, the
                // load-more footer for later pages.
                if (page == 1) {
                    srl_refresh.setRefreshing(false);
                } else {
                    rv_list.setLoadMoreFinish();
                }
                if (resultCall.getData() != null && !resultCall.getData().isEmpty()) {
                    pageCount = resultCall.getPage().getCount();
                    // Page 1 replaces the whole list; later pages append. Both rebuild the
                    // filtered adapter list and show the list view.
                    if (page == 1) {
                        robotInfoList.clear();
                        robotInfoList.addAll(resultCall.getData());
                        setAdapterDate();
                        if (robotInfoList.size() > 0 || !deviceId.equals("") && deviceId != null) {
                            refreshL.setVisibility(View.GONE);
                            srl_refresh.setVisibility(View.VISIBLE);
                        } else {
                            refreshL.setVisibility(View.VISIBLE);
                            srl_refresh.setVisibility(View.GONE);

                        }
                    } else {
                        refreshL.setVisibility(View.GONE);
                        srl_refresh.setVisibility(View.VISIBLE);
                        robotInfoList.addAll(resultCall.getData());
                        setAdapterDate();
                    }
                } else {
                    // An empty page 1 clears the list and hides it, showing the empty view only
                    // when there is also no panel robot; an empty later page changes nothing.
                    if (page == 1) {
                        robotInfoList.clear();
                        if (deviceId == null || deviceId.equals("")) {
                            refreshL.setVisibility(View.VISIBLE);
                        }
                        srl_refresh.setVisibility(View.GONE);
                        setAdapterDate();
                    }
                }
            }

            @Override
            public void onError(YRErrorCode error) {
                // On failure the adapter is rebuilt from the data already held.
                dismissDialog();
                setAdapterDate();
                if (page == 1) {
                    srl_refresh.setRefreshing(false);
                } else {
                    rv_list.setLoadMoreFinish();
                    // Undoes the increment made by onLoadMore, so the next load-more asks for the
                    // same page again.
                    page--;
                }
                if (robotInfoList != null) {
                    // Keeps the list if robots are already held or a panel robot exists; otherwise
                    // the empty view replaces it.
                    if (robotInfoList.size() > 0 || (deviceId != null && !deviceId.equals(""))) {
                        refreshL.setVisibility(View.GONE);
                        srl_refresh.setVisibility(View.VISIBLE);
                    } else {
                        refreshL.setVisibility(View.VISIBLE);
                        srl_refresh.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // 设置 绑定 机器人
    public void setBindRobot() {
        // Sends a bind request with fixed device and code arguments; both callbacks are empty, so
        // neither outcome changes the screen.
        DeviceInforApi.bindRobot("XBSR7L4SLNDGVXSJ111A", "YOUR_AUTH_CODE", new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> resultCall) {

            }

            @Override
            public void onError(YRErrorCode error) {

            }
        });
    }

    // 初始化 电池 以及 机器人 状态
    public void initBatteryAndWorkState(String battery, String workState) {
        // Battery is drawn only when non-empty, and parseInt throws on a non-numeric string.
        // Example: "45" falls in 40 < 45 <= 60 and gets device_six; values above 80 or below 0 get
        // device_ten.
        if (battery != null && !battery.equals("")) {
            int baInt = Integer.parseInt(battery);
            Drawable drawableLeft = null;
            if (baInt >= 0 && baInt <= 20) {
                drawableLeft = getResources().getDrawable(R.drawable.device_two);
            } else if (20 < baInt && baInt <= 40) {
                drawableLeft = getResources().getDrawable(R.drawable.device_four);
            } else if (40 < baInt && baInt <= 60) {
                drawableLeft = getResources().getDrawable(R.drawable.device_six);
            } else if (60 < baInt && baInt <= 80) {
                drawableLeft = getResources().getDrawable(R.drawable.device_eight);
            } else {
                drawableLeft = getResources().getDrawable(R.drawable.device_ten);
            }
            tv_electricity.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv_electricity.setText(battery + "%");
        }
        // workState must not be null here, since equals is called on it.
        tv_device_sate.setVisibility(View.VISIBLE);
        // "0" means offline: grey text and the battery hidden. Any other value gets the red style
        // with battery shown; codes 1 to 8, 30 to 32 and 100 choose the label, and any other code
        // keeps the previous text.
        if (workState.equals("0")) {//状态为0  显示状态（离线）
            tv_device_sate.setText(getString(R.string.离线));
            Drawable drawableLeft = getResources().getDrawable(R.drawable.device_hd);
            // setCompoundDrawables needs explicit bounds, unlike the IntrinsicBounds variant used
            // in the other branch.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tv_device_sate.setCompoundDrawables(drawableLeft, null, null, null);
            tv_device_sate.setTextColor(getResources().getColor(R.color.gray_word));
            tv_electricity.setVisibility(View.GONE);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.device_h);
            tv_device_sate.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv_device_sate.setTextColor(getResources().getColor(R.color.tv_red));
            tv_electricity.setVisibility(View.VISIBLE);
            if (workState.equals("1")) {
                tv_device_sate.setText(getString(R.string.工作中));
            } else if (workState.equals("2")) {
                tv_device_sate.setText(getString(R.string.待机));
            } else if (workState.equals("3")) {
                tv_device_sate.setText(getString(R.string.完成工作));
            } else if (workState.equals("4")) {
                tv_device_sate.setText(getString(R.string.回充中));
            } else if (workState.equals("5")) {
                tv_device_sate.setText(getString(R.string.充电中));
            } else if (workState.equals("6")) {
                tv_device_sate.setText(getString(R.string.充电完成));
            } else if (workState.equals("7")) {
                tv_device_sate.setText(getString(R.string.故障));
            } else if (workState.equals("8")) {
                tv_device_sate.setText(getString(R.string.电量不足));
            } else if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                tv_device_sate.setText(getString(R.string.更新中));
            } else if (workState.equals("100")) {//状态为100  显示状态   在线
                tv_device_sate.setText(getString(R.string.在线));
            }

        }
    }

    /**
     * 获取机器人信息Data
     */
    public void getRobotInfo(final String deviceIds) {
        // dialog must already exist, so this relies on initMyView having run.
        dialog.show();
        // The result is used only to choose the map screen; robotInfo and the panel stay
        // unchanged.
        DeviceInforApi.getRobotInfo(TAG, deviceIds, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(ResultCall<RobotInfo> resultCall) {
                dismissDialog();
                if (resultCall.getData() != null) {
                    RobotInfo robot = resultCall.getData();
                    // Same routing rule as the panel click: camera robots need permissions, then
                    // radar "1" picks the laser map.
                    if (robot.getRobot().getModules().getCamera() != null && !robot.getRobot().getModules().getCamera().equals("CA_NULL")) {
                        requestPermission(deviceIds, robot);
                    } else if (robot != null && robot.getRobot() != null) {
                        if (robot.getRobot().getModules().getRadar() != null && robot.getRobot().getModules().getRadar().equals("1")) {
                            MapLaserActivity.launch(MyDeviceActivity.this, robot);
                        } else {
                            MapOrdinaryActivity.launch(MyDeviceActivity.this, robot);
                        }
                    }
                }
            }

            @Override
            public void onError(YRErrorCode error) {
                dismissDialog();
                NotificationsUtil.newShow(MyDeviceActivity.this, error.getErrorMsg());
            }
        });
    }

    /**
     * 取消加载框
     */
    public void dismissDialog() {
        // Called from every network callback; does nothing when the dialog was released in
        // onDestroy or is not showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // 设置 Adapter
    public void setAdapterDate() {
        // Rebuilt from scratch each call so the filtering follows the current deviceId.
        robotInfoAdapterList.clear();
        // A null id becomes "" so the comparison below can run; every entry whose id differs is
        // kept.
        if (deviceId == null) {
            deviceId = "";
        }
        for (RobotInfoData info : robotInfoList) {
            // The panel robot is skipped because the top panel already shows it. Example: ids A,
            // B, C with deviceId B give A, C.
            if (info.getDeviceId().equals(deviceId)) {
                continue;
            }
            robotInfoAdapterList.add(info);
        }
        adapter.updateListView(robotInfoAdapterList);
    }

    /**
     * 申请权限
     */
    private void requestPermission(String deviceId, RobotInfo robot) {
        // Below Android 6.0 permissions are granted at install, so the map opens without a runtime
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage read, storage write and audio recording are all required before a camera
            // robot's map opens.
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

            if (EasyPermissions.hasPermissions(MyDeviceActivity.this, perms)) {
                if (robot != null && robot.getRobot() != null) {
                    if (robot.getRobot().getModules().getRadar() != null && robot.getRobot().getModules().getRadar().equals("1")) {
                        MapLaserActivity.launch(MyDeviceActivity.this, robot);
                    } else {
                        MapOrdinaryActivity.launch(MyDeviceActivity.this, robot);
                    }
                }
            } else {
                // 权限被永久拒绝时提示到设置页面开启
                boolean isHaveUnableGetPermission = EasyPermissions.somePermissionPermanentlyDenied(MyDeviceActivity.this, Arrays.asList(perms));
                // If any permission is permanently denied the system cannot ask again, so a dialog
                // leads to app settings; otherwise the runtime request goes out with code 1 and
                // the answer comes back through onRequestPermissionsResult.
                if (isHaveUnableGetPermission) {
                    new AppSettingsDialog.Builder(MyDeviceActivity.this, getStringValue("COM_LackOfAuthority"))
                            .setTitle(" ")
                            .setPositiveButton(getStringValue("COM_Sure"))
                            .setNegativeButton(getStringValue("COM_Cancel"))
                            .setRequestCode(1)
                            .build()
                            .show();
                } else {
                    EasyPermissions.requestPermissions(MyDeviceActivity.this, getStringValue("COM_LackOfAuthority"), 1, perms);
                }
            }
        } else {
            if (robot != null && robot.getRobot() != null) {
                if (robot.getRobot().getModules().getRadar() != null && robot.getRobot().getModules().getRadar().equals("1")) {
                    MapLaserActivity.launch(MyDeviceActivity.this, robot);
                } else {
                    MapOrdinaryActivity.launch(MyDeviceActivity.this, robot);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the system result into a call to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the map for the robotInfo field, the panel robot, using the same radar rule as the
        // other entry points.
        if (robotInfo != null && robotInfo.getRobot() != null) {
            if (robotInfo.getRobot().getModules().getRadar() != null && robotInfo.getRobot().getModules().getRadar().equals("1")) {
                MapLaserActivity.launch(MyDeviceActivity.this, robotInfo);
            } else {
                MapOrdinaryActivity.launch(MyDeviceActivity.this, robotInfo);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {// 权限被拒的并且勾选了 不在询问， 需要设计dialog 提示权限 手动到 设置 页面开启权限
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    // 设置 机器人为默认机器人
    public void setBinRobot(final String deviceIds) {
        // Asks the server to make deviceIds the default robot; take(3) caps how many results reach
        // the consumer, and repeatWhen ties re-subscription to a 5-second timer.
        DeviceConnectApi.getInstans().setMyDefaultRobot(deviceIds)
                .take(3).repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Observable<Object> completed) throws Exception {
                return Observable.timer(5, TimeUnit.SECONDS);
            }
        })
                .subscribe(new Consumer<HttpResult<RobotResetInfoBean>>() {
                    @Override
                    public void accept(@NonNull HttpResult<RobotResetInfoBean> robotResetInfoBeanHttpResult) throws Exception {
                        // Only an OK result with data counts; then the new id, its auth code and
                        // device type "1" are stored as the robot message.
                        if (robotResetInfoBeanHttpResult.isResultOk()) {
                            if (robotResetInfoBeanHttpResult.getData() != null) {
                                deviceId = deviceIds;
                                RobotMsg msg = new RobotMsg();
                                msg.setAuthCode(robotResetInfoBeanHttpResult.getData().getAuthCode());
                                msg.setDeviceId(deviceIds);
                                msg.setDeviceType("1");
                                YouRenPreferences.storeRobotMsg(MyDeviceActivity.this, msg);
                                // This broadcast with type "0" also reaches this activity's own
                                // receiver, which reloads the panel and list once more.
                                Intent intent = new Intent();
                                intent.putExtra("type", "0");
                                intent.putExtra("deviceId", deviceIds);
                                intent.setAction(BoLoUtils.UPDATA_MY_DEFAULT_ROBOT);
                                sendBroadcast(intent);
                                RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                                // 获取列表
                                getMyRobotList();
                                // 获取当前设备的信息
                                getDeviceInfo(true);
                                /**
                                 * 设置为 当前设备
                                 */
                                Log.e("okhttp", "设置为当前设备成功");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failure only closes the dialog and logs; deviceId and the stored robot
                        // stay unchanged.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        Log.e("okhttp", "设置为当前设备失败");

                    }
                });
    }

    /**
     * Created and registered in initMyView, unregistered in onDestroy.
     */
    UpdateBroadCast updateBroadCast;


    /**
     * Dispatches on the "type" extra of default-robot broadcasts; the extra must be present, since
     * equals is called on it.
     */
    public class UpdateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // "0": a new default robot; adopt its id, load it as set-as-current so a failure is
            // retried on refresh, and reload the list.
            if (type.equals("0")) {
                deviceId = intent.getStringExtra("deviceId");
                getDeviceInfo(true);
                getMyRobotList();
                rlControl.setVisibility(View.VISIBLE);
            } else if (type.equals("1") || type.equals("2") || type.equals("4")) {
                if (type.equals("4")) {
                    deviceId = intent.getStringExtra("deviceId");
                    rlControl.setVisibility(View.VISIBLE);
                }

                getDeviceInfo(false);
                getMyRobotList();
            } else if (type.equals("3")) {
                // "3" patches work state without a network call: when the id matches the panel,
                // robotInfo and the panel get state and battery, and every matching list entry
                // gets the state.
                String devidId = intent.getStringExtra("deviceId");
                String workState = intent.getStringExtra("workState");
                String battery = null;
                if (workState != null) {
                    if (devidId.equals(deviceId)) {
                        battery = intent.getStringExtra("battery");
                        if (robotInfo != null) {
                            robotInfo.setWorkState(workState);
                            robotInfo.setBattery(battery);
                        }
                        initBatteryAndWorkState(battery, workState);
                    }
                    for (int t = 0; t < robotInfoList.size(); t++) {
                        if (robotInfoList.get(t).getDeviceId().equals(devidId)) {
                            robotInfoList.get(t).setWorkState(workState);
                        }
                    }
                    setAdapterDate();
                }
            } else if (type.equals("5")) {
                // "5": hide the panel if it shows the robot named, then reload the list.
                if (intent.getStringExtra("deviceId").equals(deviceId)) {// 隐藏
                    rlControl.setVisibility(View.GONE);
                }
                getMyRobotList();
            } else if (type.equals("6")) {
                // "6": for the panel robot, also clear deviceId, so setAdapterDate no longer
                // filters that robot out of the list and the panel stays hidden.
                if (intent.getStringExtra("deviceId").equals(deviceId)) {// 隐藏
                    rlControl.setVisibility(View.GONE);
                    deviceId = "";
                    getMyRobotList();
                    rlControl.setVisibility(View.GONE);
                } else {
                    getMyRobotList();
                }
            }
        }
    }

}
