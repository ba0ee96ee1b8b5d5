/*
 * Shows the signed-in user's robots as a list, keeps it current, and routes a tapped robot to the
 * screen that fits its features and firmware state. initNetWork is the one loader. It runs from
 * onStart, from pull-to-refresh, from the SET_CURRENT_ROBOT bus event and from long-connection
 * notice 103, and again after an unbind, a default robot set by id, or a sent update succeeds.
 * Long-press drag reorders rows, and any drag that touches row 0 (the default robot) goes through
 * setMyDefaultRobot instead of the order upload. Bus subscriptions, the IMSocket listener and list
 * requests are registered while the view is created and released in onDestroyView.
 */
package com.dalritro.blap.module.main.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.CommDialog;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.adddevice.activity.CustomCaptureActivity;
import com.dalritro.blap.module.adddevice.activity.SearchResultsActivity;
import com.dalritro.blap.module.adddevice.activity.SelectDeviceActivity;
import com.dalritro.blap.module.common.activity.BaseFragment;
import com.dalritro.blap.module.common.bean.ImValus;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.devicecontrol.activity.CleanWindowRobotActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotCode;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.module.deviceinfor.utils.CorrectTimeUtils;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.IMValue;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.mycenter.activity.EmptyMapRobotActivity;
import com.dalritro.blap.okhttp.util.RetryWithDelay;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.RecyclerItemClickListener;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.CommRecyclerAdapter;
import com.dalritro.blap.utils.CommRecyclerViewHolder;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Implements NoticeListening so that IMSocket delivers long-connection messages to onReceive. The
 * listener is added in onCreateView and removed in onDestroyView, which limits deliveries to the
 * lifetime of the view.
 */
public class MainFragment extends BaseFragment implements YRPushManager.NoticeListening {
    private final String TAG = "MainFragment";
    @BindView(R.id.text_title_name)
    TextView textTitleName;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.main_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.image_add)
    ImageView imageAdd;
    @BindView(R.id.rl_network_error)
    RelativeLayout rlNetworkError;
    @BindView(R.id.image_logo_bg)
    ImageView image_logo_bg;
    @BindView(R.id.text_network)
    TextView textNetwork;
    Unbinder unbinder;
    /**
     * Becomes true the first time a disconnect notice arrives more than 15 seconds after
     * IMErrorTime. Nothing in this class sets it back to false, so later disconnect notices show
     * the banner at once.
     */
    private boolean isShowIMState;
    /**
     * Confirmation dialog for unbinding. Its tag carries the RobotInfoData chosen in the swipe
     * menu over to the confirm button handler in initView.
     */
    CommDialog commDialog;
    private Vibrator vibrator;
    /**
     * mUpdatingDialog is shared by the "updating in progress" notice and the shared-device tips
     * notice, so whichever shows last owns its text and listener.
     */
    private SelectDialog mUpdateDialog, mCharginDialog, mUpdatingDialog;//升级相关的弹框
    /**
     * Set by setRobotUpdate from the second funDefine character, and read when the update command
     * succeeds to decide whether to show a success message.
     */
    private boolean isNotice;
    private LoadDialog loadDialog;
    /**
     * Subscription to the SET_CURRENT_ROBOT bus event that reloads the list. It is disposed in
     * onDestroyView.
     */
    private Disposable disposableNo;
    /**
     * Subscription to the DEVICE_NO_BIN bus event, which carries a device id to make default. It
     * is disposed in onDestroyView.
     */
    private Disposable disposableBind;
    /**
     * IMValue parsed from the most recent long-connection message that has a target id.
     */
    private IMValue mImValue;
    /**
     * True when the last successful list load returned at least one robot. It is passed on to the
     * add-device and scan-result screens.
     */
    private boolean isBin = false;
    private View view;
    /**
     * Holds list loads and forced-version requests so onDestroyView can cancel them. It is created
     * in initView, which must run before onStart's initNetWork adds to it.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Last swipe-menu bridge that was clicked. The fling listener closes its menu so that an open
     * delete button does not stay behind during a fast scroll.
     */
    SwipeMenuBridge menuBridges;
    /**
     * cuPage and PAGE are sent as the page number and page size of the list request. Nothing in
     * this class changes them, so each load asks for page 1 with 20 entries.
     */
    private int cuPage = 1;
    private final int PAGE = 20;
    CommRecyclerAdapter<RobotInfoData> messageRAdapter;
    private SelectDialog mSelectDialog;
    private String mQRCodeUrl;
    /**
     * Moment the view was created. It is the reference point for the 15-second grace period before
     * a disconnect banner may appear.
     */
    private long IMErrorTime;
    /**
     * Start time of the last list load that was let through. It stays 0 until the first load, and
     * initNetWork uses it to drop calls that come less than 1000 ms apart.
     */
    long lastTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binding has to happen before initView, which reads the bound views, and before the bus
        // consumers, which touch mSwipeRefreshLayout.
        view = inflater.inflate(R.layout.fragment_main, null);
        unbinder = ButterKnife.bind(this, view);
        // Starts the disconnect grace period that onReceive measures against.
        IMErrorTime = System.currentTimeMillis();
        initView();
        IMSocket.addNoticeLing(this);
        loadDialog = new LoadDialog(getActivity());
        // Reloads the list when another part of the app changes the current robot. A load already
        // in progress, shown by the spinner, makes it skip.
        disposableNo = RxBus.get().toFlowable(BoLoUtils.SET_CURRENT_ROBOT).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    YRLog.e("首页收到广播刷新数据", "首页收到广播刷新数据");
                    initNetWork();
                }
            }
        });
        // A non-empty device id, received while logged in, becomes the default robot.
        // setMyDefaultRobot(String) then stores the auth code and reloads the list.
        disposableBind = RxBus.get().toFlowable(BoLoUtils.DEVICE_NO_BIN).subscribe(new Consumer<String>() {
            @Override
            public void accept(String isBind) throws Exception {
                if (!TextUtils.isEmpty(isBind) && DalriTroApplication.getLogin()) {
                    setMyDefaultRobot(isBind);
                }
            }
        });
        return view;
    }

    /**
     * 触摸滑动监听
     */
    OnItemMoveListener mItemMoveListener;
    /**
     * 自定义的Item的Touch改变监听。
     */
    OnItemStateChangedListener mOnItemStateChangedListener;
    /**
     * 菜单项的点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // Only the right menu has an item (see mSwipeMenuCreator). Clicking it closes the menu and
        // opens the confirmation dialog with the row as tag. The unbind itself is done by the
        // dialog's confirm button.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridges = menuBridge;
            menuBridge.closeMenu();
            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // RecyclerView的Item的position。
            int adapterPosition = menuBridge.getAdapterPosition();

            // The left menu is empty, so only a right-direction click leads anywhere.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // 右侧菜单：解除绑定。
                final RobotInfoData robotInfoData = messageRAdapter.getData(adapterPosition);
                YRLog.e(TAG, "==unBindRobot==" + robotInfoData.getDeviceId());
                commDialog.show();
                commDialog.setTag(robotInfoData);
                commDialog.setinistView(getStringValue("CL_OPN_RemoveRobot"));
            }
        }
    };

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        // Adds one transparent icon item to the right menu only, as wide as the toolbar height and
        // as tall as the row. The left menu stays empty, so only a leftward swipe reveals
        // anything.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            SwipeMenuItem changeItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.transparent)
                    .setImage(R.drawable.device_sc_a)
                    .setWidth((int) getResources().getDimension(R.dimen.toolbar_height))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(changeItem);
        }
    };

    /**
     * Reloads whenever the fragment becomes visible again. If a reload started less than a second
     * earlier, the throttle in initNetWork drops this one.
     */
    @Override
    public void onStart() {
        super.onStart();
        YRLog.e("首页启动时获取数据", "首页启动时获取数据");
        initNetWork();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs once per view creation, from onCreateView after ButterKnife binding. It wires refresh,
     * drag reordering, the unbind dialog, the adapter and the swipe-menu listeners.
     */
    @SuppressLint("CheckResult")
    private void initView() {
        // Created here rather than in onStart so that it exists before the first initNetWork adds
        // a request to it.
        compositeDisposable = new CompositeDisposable();
        llScan.setVisibility(View.GONE);
        textTitleName.setText(getStringValue("MA_MySmartDevice"));
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // 设置下拉刷新的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_theme_color);
        // 下拉刷新监听事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initNetWork();
            }
        });
        // A logged-out user cannot pull to refresh. initNetWork would return straight away anyway
        // because getLogin is false.
        if (!DalriTroApplication.getLogin()) {
            mSwipeRefreshLayout.setFocusable(false);
            mSwipeRefreshLayout.setFocusableInTouchMode(false);
            mSwipeRefreshLayout.setEnabled(false);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The callback below turns a long press into a drag that reorders rows. Swiping is
        // disabled there because the swipe menu comes from SwipeMenuRecyclerView instead.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        /**
         * 避免RecyclerView局部刷新时闪烁
         */
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        commDialog = new CommDialog(getActivity());
        // Button 1 confirms. The row comes back from the dialog's tag, and a null device type is
        // sent as "1".
        commDialog.setOnButtonClickListener(new CommDialog.OnButtonClickListener() {
            @Override
            public void onClick(int pos) {
                commDialog.dismiss();
                if (pos == 1) {
                    RobotInfoData robotInfoData = (RobotInfoData) commDialog.getTag();
                    String type = "1";
                    if (robotInfoData.getDeviceType() != null) {
                        type = robotInfoData.getDeviceType();
                    }
                    unBindRobot(robotInfoData.getDeviceId(), type);
                }
            }
        });
        // Each row shows the name, model, share badge, image, work state and battery of one
        // RobotInfoData.
        messageRAdapter = new CommRecyclerAdapter<RobotInfoData>(getActivity()) {
            @Override
            public void convert(CommRecyclerViewHolder holder, RobotInfoData robotInfo) {
                if (robotInfo.getRobotModel() != null) {
                    holder.setText(R.id.tv_device_type, robotInfo.getRobotModel());
                }
                // The device name wins when it is non-empty. Otherwise the robot name is used, if
                // there is one.
                if (robotInfo.getDeviceName() != null && !robotInfo.getDeviceName().equals("")) {
                    holder.setText(R.id.tv_device_name, robotInfo.getDeviceName());
                } else {
                    if (robotInfo.getRobotName() != null) {
                        holder.setText(R.id.tv_device_name, robotInfo.getRobotName());
                    }
                }
                // The share badge is visible only when isShare is exactly "1". Any other value, or
                // null, hides it.
                if ("1".equals(robotInfo.getIsShare())) {
                    View shareView = holder.getView(R.id.image_share);
                    shareView.setVisibility(View.VISIBLE);//共享
                } else {
                    View shareView = holder.getView(R.id.image_share);
                    shareView.setVisibility(View.GONE);
                }
                ImageView ivRobot = holder.getView(R.id.iv_device_imag);
                // Loads the robot image through GlideUtils with a quality value of 100.
                GlideUtils.displayCustomQualityImage(robotInfo.getRobotImg(), ivRobot, 100);
                TextView tvState = holder.getView(R.id.tv_device_sate);
                TextView tvElectricity = holder.getView(R.id.tv_electricity);
                // Work state and battery text and icons are set by setRobotWorkState. The same
                // method runs again for a single row when notice 102 calls notifyItemChanged.
                setRobotWorkState(robotInfo, robotInfo.getWorkState(), robotInfo.getBattery(), tvState, tvElectricity);
            }

            // The layout id doubles as the view type. Row 0, the default robot, gets the header
            // layout and every other row the normal one, so the rows are recycled separately.
            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    // 第一行数据返回头布局
                    return R.layout.item_main_header;
                } else {
                    // 其它返回正常布局
                    return R.layout.item_main;
                }
            }
        };
        // Only taps on the carview area of a row count as item clicks.
        messageRAdapter.setOnclickViewId(R.id.carview);
        messageRAdapter.setOnItemClick(new CommRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Fetches the robot's full details by device id, and getRobotInfo picks the next
                // screen from them.
                RobotInfoData robotInfoss = messageRAdapter.getData(position);
                getRobotInfo(robotInfoss.getDeviceId());
            }
        });
        mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        mOnItemStateChangedListener = new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.getAdapterPosition();
                } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    viewHolder.getAdapterPosition();
                }
            }
        };
        mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);// 拖拽/侧滑删除时，手指状态发生变化监听。
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);// 菜单点击监听。
        mRecyclerView.setAdapter(messageRAdapter);
        //手指快速滑动（防止滑动过快右滑菜单没有关闭）
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onFling(MotionEvent ev, MotionEvent ex, View view, int position) {
                if (Math.abs(ex.getRawY() - ev.getRawY()) < 100) {
                    // 向右滑动超过50时不关闭菜单
                    if (!(ex.getRawX() - ev.getRawX() > 50)) {
                        if (menuBridges != null) {
                            menuBridges.closeMenu();
                        }
                        YRLog.e(TAG, "===2==");
                    }
                } else {
                    if (menuBridges != null) {
                        menuBridges.closeMenu();
                    }
                    YRLog.e(TAG, "===3==");
                }
            }

            @Override
            public void onScroll(MotionEvent ev, MotionEvent ex, View view, int position) {
            }
        }));
    }

    /**
     * 解除绑定机器人
     */
    private void unBindRobot(String deviceId, final String deviceType) {
        if (loadDialog.isShowing()) {
            loadDialog.cancel();
        }
        loadDialog.show();
        DeviceInforApi.unBindRobot(deviceId, deviceType, new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> result) {
                // Returns before touching the dialog if the activity has been destroyed while the
                // request was running.
                if (ActivityUtils.isActivityDestroy(getActivity())) {
                    return;
                }
                loadDialog.dismiss();
                if (result.getResult() != null && result.getResult().equals("0")) {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        initNetWork();
                    }
                } else {
                    NotificationsUtil.newShow(getActivity(), result.getErrorDetail());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                YRLog.e(TAG, "===unBindRobot=" + errorCode);
                if (ActivityUtils.isActivityDestroy(getActivity())) {
                    return;
                }
                loadDialog.dismiss();
                YRLog.e(TAG, "===loadDialog.dismiss()=");
                NotificationsUtil.newShow(getActivity(), errorCode.getErrorMsg());
            }
        });
    }

    /**
     * Routes a tapped robot. Window-cleaning robots go to their control screen. Then a forced
     * update pending shows one of four dialogs. Otherwise a robot with a map opens the laser or
     * ordinary map screen, and one without a map opens the empty-map screen. Null data only closes
     * the loading dialog.
     */
    public void getRobotInfo(String deviceId) {
        if (loadDialog.isShowing()) {
            loadDialog.cancel();
        }
        loadDialog.show();
        DeviceInforApi.getRobotInfo(TAG, deviceId, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(ResultCall<RobotInfo> result) {
                if (ActivityUtils.isActivityDestroy(getActivity())) {
                    return;
                }
                loadDialog.cancel();
                if (result.getData() != null) {
                    RobotInfo robotInfo = result.getData();
                    if (robotInfo.getDeviceType() != null) {
                        // Stores the device type for later screens before navigating.
                        YouRenPreferences.saveDeviceType(robotInfo.getDeviceType());
                    }
                    // && binds tighter than ||. The test therefore needs a non-null robot, and
                    // then either non-null modules with inModel "906" or device type "20".
                    if (robotInfo.getRobot() != null && (robotInfo.getRobot().getModules() != null && "906".equals(robotInfo.getRobot().getModules().getInModel()) || (robotInfo.getRobot() != null && robotInfo.getDeviceType() != null && robotInfo.getDeviceType().equals("20")))) {
                        CleanWindowRobotActivity.launch(getActivity(), robotInfo);
                    } else {
                        // Both isNeedUpdate and isForce must be "1" for the forced-update path.
                        // Otherwise the robot opens normally even if an optional update exists.
                        if (robotInfo.getUpdate() != null && "1".equals(robotInfo.getUpdate().getIsNeedUpdate()) && "1".equals(robotInfo.getUpdate().getIsForce())) {//需要强制升级
                            // A robot shared with this user cannot be updated from here. It gets
                            // the contact-main-user notice.
                            if ("1".equals(robotInfo.getIsShare())) {
                                isShowTipsDialog();
                                return;
                            }
                            String workState = robotInfo.getWorkState();
                            if (isUpdating(workState)) {
                                isShowUpdatingDialog();
                                return;
                            }
                            // Only states "5" and "6" count as charging. States 10 and 12, which
                            // the list also labels as charging, lead to the charge hint instead.
                            if (isCharging(workState)) {//充电状态下更新
                                isShowUpdateDialog(robotInfo);
                            } else {
                                isShowCharingDialog(robotInfo);// 不在充电桩中
                            }
                        } else {
                            //雷达变量是1的话意味着有雷达，否则没有雷达
                            if (robotInfo.getRobot() != null && robotInfo.getRobot().getModules() != null && robotInfo.getRobot().getModules().getMap() != null && !robotInfo.getRobot().getModules().getMap().equals("0")) {
                                if (robotInfo.getRobot() != null) {
                                    if (robotInfo.getRobot().getModules().getRadar() != null && robotInfo.getRobot().getModules().getRadar().equals("1")) {
                                        MapLaserActivity.launch(getActivity(), robotInfo);
                                    } else {
                                        MapOrdinaryActivity.launch(getActivity(), robotInfo);
                                    }
                                }
                            } else {
                                EmptyMapRobotActivity.start(getActivity(), robotInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // Error code 1002 makes the current robot reset through the bus, closes every
                // activity except the main one, relaunches the app's launch intent with CLEAR_TOP,
                // and posts switch_main_tab "0".
                if (errorCode.getErrorCode() == 1002) {
                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                    DalriTroApplication.getInstance().destroyNoMainActivity();//程序重启
                    Intent intent = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    RxBus.get().post("switch_main_tab", "0");
                } else {
                    if (ActivityUtils.isActivityDestroy(getActivity())) {
                        return;
                    }
                    loadDialog.cancel();
                    NotificationsUtil.newShow(getActivity(), errorCode.getErrorMsg());
                }
            }
        });
    }

    /**
     * An empty state is treated as "0", offline. Offline rows get the grey icon and a hidden
     * battery, and the method stops there. Online rows get the red icon and a label from the code
     * table. Unknown codes keep the label the recycled view already had.
     */
    private void setRobotWorkState(RobotInfoData robotInfo, String workState, String battery, TextView tvState, TextView tvElectricity) {
        if (TextUtils.isEmpty(workState)) {
            workState = "0";
        }
        if (workState.equals("0")) {//等于0是离线，其它为在线
            tvState.setText(getStringValue("COM_Offline"));
            Drawable nav_up = getResources().getDrawable(R.drawable.device_hd);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size here. The online branch uses the IntrinsicBounds variant
            // instead.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//必须设置图片大小，否则不显示
            tvState.setCompoundDrawables(nav_up, null, null, null);
            if ("30".equals("32")) {
                tvState.setTextColor(getResources().getColor(R.color.black));
            } else {
                tvState.setTextColor(getResources().getColor(R.color.default_black));
            }
            tvElectricity.setVisibility(View.INVISIBLE);
        } else {
            Drawable nav_up = getResources().getDrawable(R.drawable.device_h);
            tvState.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
            tvState.setTextColor(getResources().getColor(R.color.tv_red));
            // Window-cleaning robots, inModel "906" or device type "20", never show battery.
            if ("906".equals(robotInfo.getInModel()) || (robotInfo.getDeviceType() != null && robotInfo.getDeviceType().equals("20"))) {
                tvElectricity.setVisibility(View.INVISIBLE);
            } else {
                tvElectricity.setVisibility(View.VISIBLE);
            }
            //工作状态：1-工作中；2-待机中；3-工作完成；4、9-回充中；5、10、12-充电中；6-充满电；7-异常；8-低电量；11-窗户没关不能工作；30~32-升级中；100-在线但断网
            int state = Integer.valueOf(workState);
            switch (state) {
                case 1:
                    tvState.setText(getStringValue("COM_Working"));
                    break;
                case 2:
                    tvState.setText(getStringValue("COM_Standby"));
                    break;
                case 3:
                    tvState.setText(getStringValue("COM_Complete"));
                    break;
                case 4:
                    tvState.setText(getStringValue("COM_Recharging"));
                    break;
                case 5:
                    tvState.setText(getStringValue("COM_Charging"));
                    break;
                case 6:
                    tvState.setText(getStringValue("COM_BatteryFull"));
                    break;
                case 7:
                    tvState.setText(getStringValue("CL_ERROR"));
                    break;
                case 8:
                    tvState.setText(getStringValue("COM_LowBattery"));
                    break;
                case 9:
                    tvState.setText(getStringValue("COM_Recharging"));
                    break;
                case 10:
                    tvState.setText(getStringValue("COM_Charging"));
                    break;
                case 11:
                    tvState.setText(getStringValue("CL_WIN_Stotp"));//窗户没关机器人不能工作
                    break;
                case 12:
                    tvState.setText(getStringValue("COM_Charging"));
                    break;
                case 30:
                case 31:
                case 32:
                    tvState.setText(getStringValue("MA_Updating"));//升级中
                    break;
                case 100://在线，但是断网
                    tvState.setText(getStringValue("MA_line"));
                    break;
                default:
                    break;
            }
        }
        // Nothing more is done for an empty battery value or an offline robot, so the battery view
        // keeps the INVISIBLE set above.
        if (TextUtils.isEmpty(battery) || "0".equals(workState)) {//workState为0表示离线
            return;
        }
        int ba = Integer.parseInt(battery);
        Drawable nav_up;
        // Battery bands map to five icons: 0–20, 21–40, 41–60, 61–80, and everything else. For
        // example, 55 picks device_six, while 95 or a negative value falls through to device_ten.
        // A non-numeric battery throws NumberFormatException in parseInt.
        if (ba >= 0 && ba <= 20) {//电量
            nav_up = getResources().getDrawable(R.drawable.device_two);
        } else if (20 < ba && ba <= 40) {//电量
            nav_up = getResources().getDrawable(R.drawable.device_four);
        } else if (40 < ba && ba <= 60) {//电量
            nav_up = getResources().getDrawable(R.drawable.device_six);
        } else if (60 < ba && ba <= 80) {//电量
            nav_up = getResources().getDrawable(R.drawable.device_eight);
        } else {//电量
            nav_up = getResources().getDrawable(R.drawable.device_ten);
        }
        // This overrides the visibility set earlier. Battery stays hidden for window-cleaning
        // robots and when suportBattery is "0", and is shown otherwise.
        if ("906".equals(robotInfo.getInModel()) || (robotInfo.getDeviceType() != null && robotInfo.getDeviceType().equals("20"))) {
            tvElectricity.setVisibility(View.INVISIBLE);
        } else {
            if (robotInfo.getSuportBattery() != null && robotInfo.getSuportBattery().equals("0")) {
                tvElectricity.setVisibility(View.INVISIBLE);
            } else {
                tvElectricity.setVisibility(View.VISIBLE);
            }
        }

        tvElectricity.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        // For example, a battery value of 55 shows as "55%" next to the device_six icon.
        tvElectricity.setText(battery + "%");
    }

    /**
     * 获取机器人数据
     */
    private synchronized void initNetWork() {
        if (!DalriTroApplication.getLogin()) {
            return;
        }
        if (lastTime != 0) {
            long time = (System.currentTimeMillis() - lastTime);
            YRLog.e("首页获取数据时间time=" , "" + time);
            if (1000L > time) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
        }
        mSwipeRefreshLayout.setRefreshing(true);
        // Recorded before the request so that the throttle also covers calls made while this load
        // is still running.
        lastTime = System.currentTimeMillis();
        YRLog.e("首页获取数据时间lastTime=" , "" + lastTime);
        // RetryWithDelay(3, 500) is applied before subscribing, so the error consumer below sees a
        // failure only after it stops retrying.
        Disposable disposable = ConnectApi.getInstans().getMyRobotListWithShare(String.valueOf(cuPage), String.valueOf(PAGE))
                .retryWhen(new RetryWithDelay(3, 500))
                .subscribe(new Consumer<HttpResult<List<RobotInfoData>>>() {
                    @Override
                    public void accept(HttpResult<List<RobotInfoData>> result) throws Exception {
                        if (ActivityUtils.isActivityDestroy(getActivity())) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // On success the adapter is cleared first, so the list always matches the
                        // latest server answer. A non-OK result shows the server message and keeps
                        // the old rows.
                        if (result.isResultOk()) {
                            messageRAdapter.clearDate();
                            if (result.getData() != null && result.getData().size() > 0) {
                                // A non-empty list switches the header to the "has devices"
                                // background, hides the big add button, shows the title and passes
                                // the data to CorrectTimeUtils.
                                isBin = true;
                                messageRAdapter.setData(result.getData());
                                image_logo_bg.setImageResource(R.drawable.index_sybj_b);
                                imageAdd.setVisibility(View.GONE);
                                textTitleName.setVisibility(View.VISIBLE);
                                CorrectTimeUtils.setCorrectTime(result.getData());
                            } else {
                                // An empty list switches to the empty-state background and add
                                // button and hides the title.
                                isBin = false;
                                image_logo_bg.setImageResource(R.drawable.index_sybj_a);
                                imageAdd.setVisibility(View.VISIBLE);
                                textTitleName.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (ActivityUtils.isActivityDestroy(getActivity())) {
                            return;
                        }
                        // A failed load only stops the spinner. The rows from the previous load
                        // stay on screen.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
        // Added so that onDestroyView cancels a load still in flight.
        compositeDisposable.add(disposable);
    }

    /**
     * Uploads the current row order as device ids joined by commas, each followed by one. For
     * example, rows A, B, C are sent as "A,B,C,". The result is ignored, and the request is not
     * added to compositeDisposable.
     */
    @SuppressLint("CheckResult")
    private void upDateUserRobotPosition() {
        Flowable.just(messageRAdapter.getListData())
                .flatMap(new Function<List<RobotInfoData>, Publisher<HttpResult<String>>>() {
                    @Override
                    public Publisher<HttpResult<String>> apply(List<RobotInfoData> robotInfos) throws Exception {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (RobotInfoData robotInfo : robotInfos) {
                            stringBuilder.append(robotInfo.getDeviceId()).append(",");
                        }
                        return ConnectApi.getInstans().orderUserRobotPosition(stringBuilder.toString());
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * curPosition and targetPosition record the last move of the running drag. They start at -1
     * when a drag begins and are read when the item is released.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        private int curPosition;
        private int targetPosition;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Allows dragging in all four directions, since 0xF combines UP, DOWN, LEFT and RIGHT.
            // The swipe flags are 0, so ItemTouchHelper never swipes rows away.
            return makeMovementFlags(0xF, 0);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @SuppressLint("CheckResult")
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_IDLE:
                    // A drag ended, so pull-to-refresh is turned back on after being disabled when
                    // the drag started.
                    mSwipeRefreshLayout.setFocusable(true);
                    mSwipeRefreshLayout.setFocusableInTouchMode(true);
                    mSwipeRefreshLayout.setEnabled(true);
                    // A drag that touched row 0 changes the default robot rather than only the
                    // order. In that case setMyDefaultRobot reorders the rows once the server
                    // accepts.
                    if (curPosition == 0 || targetPosition == 0) {
                        setMyDefaultRobot(curPosition, targetPosition, messageRAdapter.getListData());
                        return;
                    }
                    // -1 means the item was picked up and released without moving, so there is
                    // nothing to upload.
                    if (curPosition == -1) {
                        return;
                    }
                    upDateUserRobotPosition();
                    break;
                case ItemTouchHelper.ACTION_STATE_SWIPE:// 滑动
                    break;
                case ItemTouchHelper.ACTION_STATE_DRAG://选中Item：拖拽
                    // Resets the positions so that a drag without movement is recognized on
                    // release, and disables pull-to-refresh so a vertical drag cannot trigger a
                    // reload. The phone vibrates for 50 ms to signal pickup.
                    curPosition = -1;
                    targetPosition = -1;
                    mSwipeRefreshLayout.setFocusable(false);
                    mSwipeRefreshLayout.setFocusableInTouchMode(false);
                    mSwipeRefreshLayout.setEnabled(false);
                    vibrator.vibrate(50);
                    break;
            }
        }

        // The swap is skipped only when both holders are at position 0. Otherwise the adapter
        // animates the move and the backing list is swapped to match. For example, dragging row 2
        // over row 3 records 2 and 3 and exchanges those entries.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            if (viewHolder.getAdapterPosition() != 0 || target.getAdapterPosition() != 0) {
                curPosition = viewHolder.getAdapterPosition();
                targetPosition = target.getAdapterPosition();
                messageRAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                Collections.swap(messageRAdapter.getListData(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
            return true;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // Dropping onto or from row 0 is refused, so the default row never moves locally. The
            // positions are still recorded so that the release handler sees a 0. For example,
            // dragging row 1 onto row 0 records 1 and 0, and the release calls
            // setMyDefaultRobot(1, 0, list).
            if (target.getAdapterPosition() == 0 || current.getAdapterPosition() == 0) {
                curPosition = current.getAdapterPosition();
                targetPosition = target.getAdapterPosition();
                return false;
            } else {
                return true;
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    };

    @SuppressLint("CheckResult")
    private void setMyDefaultRobot(final int curPosition, final int targetPosition, List<RobotInfoData> robotInfos) {
        final RobotInfoData robotInfo = robotInfos.get(1);
        if (robotInfo == null) {
            return;
        }
        loadDialog.show();
        ConnectApi.getInstans().setMyDefaultRobot(robotInfo.getDeviceId(), robotInfo.getDeviceType())
                .subscribe(new Consumer<HttpResult<RobotCode>>() {
                    @Override
                    public void accept(@NonNull HttpResult<RobotCode> result) throws Exception {
                        if (ActivityUtils.isActivityDestroy(getActivity())) {
                            return;
                        }
                        loadDialog.dismiss();
                        if (result.isResultOk() && result.getData() != null) {
                            // Trace with rows [A,B,C]. Dragging A (cur 0) toward target 1 removes
                            // A and reinserts it at 1, giving [B,A,C]. Dragging B (cur 1) onto row
                            // 0 swaps 1 and 0, giving the same [B,A,C].
                            if (curPosition == 0) {//修改默认机器人排序
                                RobotInfoData carrierData = messageRAdapter.getListData().remove(curPosition);
                                messageRAdapter.notifyItemRemoved(curPosition);//删除调用
                                messageRAdapter.addItem(carrierData, targetPosition);//增加调用
                            } else {
                                Collections.swap(messageRAdapter.getListData(), curPosition, targetPosition);
                                messageRAdapter.notifyDataSetChanged();
                            }
                            // Stores B's new auth code and broadcasts the default change. A failed
                            // result shows the server message and leaves the rows as they were.
                            upDefaultRobotData(robotInfo.getDeviceId(), result.getData());
                        } else {
                            NotificationsUtil.newShow(getContext(), result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (ActivityUtils.isActivityDestroy(getActivity())) {
                            return;
                        }
                        loadDialog.dismiss();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void setMyDefaultRobot(final String deviceId) {
        loadDialog.show();
        ConnectApi.getInstans().setMyDefaultRobot(deviceId, "")
                .subscribe(new Consumer<HttpResult<RobotCode>>() {
                    @Override
                    public void accept(@NonNull HttpResult<RobotCode> result) throws Exception {
                        if (ActivityUtils.isActivityDestroy(getActivity())) {
                            return;
                        }
                        loadDialog.dismiss();
                        if (result.isResultOk() && result.getData() != null) {
                            upDefaultRobotData(deviceId, result.getData());
                            if (!mSwipeRefreshLayout.isRefreshing()) {
                                initNetWork();
                            }
                        } else {
                            NotificationsUtil.newShow(getContext(), result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * Saves the new default robot's auth code and id, always with device type "1", and broadcasts
     * UPDATA_MY_DEFAULT_ROBOT with type "0" and the device id for other receivers.
     */
    private void upDefaultRobotData(String deviceId, RobotCode robotCode) {
        RobotMsg robotMsg = new RobotMsg();
        robotMsg.setAuthCode(robotCode.getAuthCode());
        robotMsg.setDeviceId(deviceId);
        robotMsg.setDeviceType("1");
        YouRenPreferences.storeRobotMsg(getContext(), robotMsg);
        Intent intent = new Intent();
        intent.putExtra("type", "0");
        intent.putExtra("deviceId", deviceId);
        intent.setAction(BoLoUtils.UPDATA_MY_DEFAULT_ROBOT);
        getContext().sendBroadcast(intent);
    }

    /**
     * Every action except closing the network banner first checks login through isShowDialog. The
     * scan button starts the ZXing scanner with CustomCaptureActivity, and its result comes back
     * in onActivityResult. llScan is hidden in initView.
     */
    @OnClick({R.id.ll_scan, R.id.ll_add, R.id.image_add, R.id.image_delet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan:
                if (isShowDialog()) {
                    IntentIntegrator.forSupportFragment(this).setCaptureActivity(CustomCaptureActivity.class).initiateScan();
                }
                break;
            case R.id.image_add:
                if (isShowDialog()) {
                    SelectDeviceActivity.launch(getActivity(), "1", isBin);
                }
                break;
            case R.id.image_delet:
                // Closes the network-error banner by hand. onReceive shows it again on the next
                // disconnect notice.
                rlNetworkError.setVisibility(View.GONE);
                break;
            case R.id.ll_add:
                if (isShowDialog()) {
                    SelectDeviceActivity.launch(getActivity(), "1", isBin);
                }
                break;
        }
    }

    /**
     * Returns true when logged in. Otherwise it shows a reusable login prompt whose button 1 opens
     * the login screen, and returns false so the caller does nothing more.
     */
    private boolean isShowDialog() {
        if (!DalriTroApplication.getLogin()) {
            if (mSelectDialog == null) {
                mSelectDialog = new SelectDialog(getActivity(), (float) 0.8);
            }
            mSelectDialog.show();
            mSelectDialog.setinistView(getStringValue("LG_LoginOrNot"));
            mSelectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int pos) {
                    switch (pos) {
                        case 0:
                            mSelectDialog.dismiss();
                            break;
                        case 1:
                            mSelectDialog.dismiss();
                            LoginActivity.launch(getActivity());
                            break;
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Asks the user to confirm a forced update. Button 1 fetches the forced-version list for this
     * robot id and device id. A non-empty list is sent to the robot through setRobotUpdate, and an
     * empty or failed answer shows a server-error message.
     */
    private boolean isShowUpdateDialog(final RobotInfo robotInfo) {
        if (DalriTroApplication.getLogin()) {
            if (mUpdateDialog == null) {
                mUpdateDialog = new SelectDialog(getActivity(), (float) 0.8);
            }
            mUpdateDialog.show();
            String msg = getStringValue("COM_RobotNeedsToBeUpgraded") + "\n" + getStringValue("CL_OPN_FUT_RobotMayReboot");
            mUpdateDialog.setinistView(msg);
            mUpdateDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int pos) {
                    switch (pos) {
                        case 0:
                            mUpdateDialog.dismiss();
                            break;
                        case 1:
                            mUpdateDialog.dismiss();
                            /**
                             * 调用更新接口
                             */
                            if (loadDialog.isShowing()) {
                                loadDialog.cancel();
                            }
                            loadDialog.show();
                            // Added to compositeDisposable so that leaving the view cancels a
                            // version request still running.
                            Disposable disposable = ConnectApi.getInstans()
                                    .getRobotVersionForceInfoList(robotInfo.getRobot().getRobotId(), robotInfo.getDeviceId())
                                    .subscribe(new Consumer<HttpResult<List<VersionData>>>() {
                                        @Override
                                        public void accept(HttpResult<List<VersionData>> result) throws Exception {
                                            if (ActivityUtils.isActivityDestroy(getActivity())) {
                                                return;
                                            }
                                            loadDialog.dismiss();
                                            if (result.isResultOk() && result.getData() != null && result.getData().size() > 0) {
                                                setRobotUpdate(result.getData(), robotInfo);
                                            } else {
                                                Toast.makeText(getContext(), getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater"), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                            if (ActivityUtils.isActivityDestroy(getActivity())) {
                                                return;
                                            }
                                            loadDialog.dismiss();
                                            Toast.makeText(getContext(), getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater"), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            compositeDisposable.add(disposable);
                            break;
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Only "5" and "6" count. Null or any other code returns false, and getRobotInfo then shows
     * the charge hint instead of the update prompt.
     */
    private boolean isCharging(String workState) {
        if ("5".equals(workState) || "6".equals(workState)) {
            return true;
        }
        return false;
    }

    /**
     * Firmware-upgrade codes are "30", "31" and "32", matching the "updating" labels in
     * setRobotWorkState.
     */
    private boolean isUpdating(String workState) {
        if ("30".equals(workState) || "31".equals(workState) || "32".equals(workState)) {
            return true;
        }
        return false;
    }

    /**
     * Single-button notice that the robot cannot be operated during a firmware upgrade. Both
     * button positions just dismiss it.
     */
    private boolean isShowUpdatingDialog() {
        if (DalriTroApplication.getLogin()) {
            if (mUpdatingDialog == null) {
                mUpdatingDialog = new SelectDialog(getActivity(), (float) 0.8);
            }
            mUpdatingDialog.show();
            mUpdatingDialog.setSinleButton(true);
            final String msg = getStringValue("CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade") + "\n" + getStringValue("CL_OPN_FUT_RobotMayReboot");
            mUpdatingDialog.setinistView(msg);
            mUpdatingDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int pos) {
                    switch (pos) {
                        case 0:
                            mUpdatingDialog.dismiss();
                            break;
                        case 1:
                            mUpdatingDialog.dismiss();
                            break;
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Reuses mUpdatingDialog to tell a shared user to contact the main user. Any button dismisses
     * it.
     */
    private boolean isShowTipsDialog() {
        if (DalriTroApplication.getLogin()) {
            if (mUpdatingDialog == null) {
                mUpdatingDialog = new SelectDialog(getActivity(), (float) 0.8);
            }
            mUpdatingDialog.show();
            mUpdatingDialog.setSinleButton(true);
            final String msg = getStringValue("CL_OPN_ContactMainUser");
            mUpdatingDialog.setinistView(msg);
            mUpdatingDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int pos) {
                    mUpdatingDialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Single-button hint that the robot must be charging before the update. "XXX" in the text
     * becomes the robot model, or is removed when the model is empty. For example, model "M5" is
     * put in place of "XXX". When getRobot is null the placeholder stays in the text.
     */
    private boolean isShowCharingDialog(RobotInfo robotInfo) {
        if (DalriTroApplication.getLogin()) {
            if (mCharginDialog == null) {
                mCharginDialog = new SelectDialog(getActivity(), (float) 0.8);
            }
            mCharginDialog.show();
            mCharginDialog.setSinleButton(true);
            String msg = LanguageParserTool.getInstance().getStringValue("CL_OPN_FUT_XXXChargeHint");
            if (robotInfo.getRobot() != null) {
                if (!TextUtils.isEmpty(robotInfo.getRobot().getRobotModel())) {
                    msg = msg.replace("XXX", robotInfo.getRobot().getRobotModel());
                } else {
                    msg = msg.replace("XXX", "");
                }
            }
            mCharginDialog.setinistView(msg);
            mCharginDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int pos) {
                    switch (pos) {
                        case 0:
                            mCharginDialog.dismiss();
                            break;
                        case 1:
                            mCharginDialog.dismiss();
                            break;
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Sends transitCmd "127" with the version list to the robot over the long connection,
     * addressed by device id and auth code. A second funDefine character of "0" turns on the
     * success toast. If funDefine is shorter than 2 characters, isNotice keeps its previous value.
     */
    public void setRobotUpdate(List<VersionData> entityListBeans, RobotInfo robotInfo) {
        if (robotInfo.getFunDefine().length() >= 2) {
            // Example: funDefine "10" gives "0", so isNotice becomes true. "11" gives "1", so it
            // becomes false.
            String funDefineModel = robotInfo.getFunDefine().substring(1, 2);
            YRLog.e("原来的=", robotInfo.getFunDefine());
            YRLog.e("截取的funDefine第二位=", funDefineModel);
            if (funDefineModel.equals("0")) {
                isNotice = true;
            } else {
                isNotice = false;
            }
        }
        ImRequestValue command = new ImRequestValue();
        command.setTransitCmd("127");
        command.setUpdate(entityListBeans);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(robotInfo.getAuthCode());
        controlBean.setTargetId(robotInfo.getDeviceId());
        if (loadDialog.isShowing()) {
            loadDialog.cancel();
        }
        loadDialog.show();
        // Queued on IMSocket with the robot's auth code and id as target. Success closes the
        // loading dialog, shows the optional success message and reloads the list. An error shows
        // a resend-failed message.
        IMSocket.addSendQueue(command, controlBean, new ImCallback<ImMessage<ImValus>>() {

            @Override
            public void onSuccess(ImMessage<ImValus> data) {
                if (ActivityUtils.isActivityDestroy(getActivity())) {
                    return;
                }
                loadDialog.cancel();
                if (isNotice) {
                    NotificationsUtil.newShow(getContext(), getStringValue("CL_OPN_FUT_UpdateRequestSentSuccessfully"));
                }
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    initNetWork();
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (ActivityUtils.isActivityDestroy(getActivity())) {
                    return;
                }
                loadDialog.cancel();
                NotificationsUtil.newShow(getContext(), getStringValue("COM_ReSendUpdateRequestFailedPleaseTryAgain"));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IntentIntegrator returns null for request codes it did not start, and those go to super.
        // A cancelled scan has null contents, so nothing happens.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                YRLog.e("扫描二维码得到的url", result.getContents());
                // The code must contain "robot_type_model" and also the fixed identifier string to
                // open SearchResultsActivity. The two failed checks show different messages.
                if (result.getContents().contains("robot_type_model")) {
                    if (result.getContents().contains("cfd710a9b6d84f979ada30e3357b8357")) {
                        mQRCodeUrl = result.getContents();
                        SearchResultsActivity.launch(getActivity(), mQRCodeUrl, "1", isBin);
                    } else {
                        NotificationsUtil.newShow(getActivity(), getStringValue("CWF_CheckBelongToCompanyOrNot"));
                    }
                } else {
                    NotificationsUtil.newShow(getActivity(), getStringValue("CWF_TheQRCodeDoesNotBelongToRobot"));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before unbinding so that a late onReceive cannot reach views
        // that are gone. Disposing the composite cancels pending loads and version requests, and
        // initView makes a new one if the view is created again.
        super.onDestroyView();
        IMSocket.removeNoticeLing(this);
        unbinder.unbind();
        disposableNo.dispose();
        disposableBind.dispose();
        compositeDisposable.dispose();//取消订阅事件
    }

    @SuppressLint("CheckResult")
    private Flowable<Integer> getDataPosition(String deviceId) {
        return Flowable.just(deviceId)
                .flatMap(new Function<String, Publisher<Integer>>() {
                    @Override
                    public Publisher<Integer> apply(String s) throws Exception {
                        List<RobotInfoData> robotInfos = messageRAdapter.getListData();
                        for (int i = 0; i < robotInfos.size(); i++) {
                            RobotInfoData robotInfo = robotInfos.get(i);
                            if (s.equals(robotInfo.getDeviceId())) {
                                return Flowable.just(i);
                            }
                        }
                        return Flowable.just(-1);
                    }
                });
    }

    //长连接收到消息
    @SuppressLint("CheckResult")
    @Override
    public boolean onReceive(ImMessage<String> message) {
        if (message != null) {
            if (message.getCmd() == -2) {
                switch (message.getSeq()) {
                    case -4:
                    case -3:
                    case -2:
                        // Example: with the view created at time t, a notice at t+10 s does not
                        // set the flag and one at t+20 s does. The banner also needs
                        // getIsLoginJava to be true.
                        if ((System.currentTimeMillis() - IMErrorTime) > 15 * 1000) {//超过15秒后才显示断网提示
                            isShowIMState = true;
                        }
                        if (isShowIMState && YouRenPreferences.getIsLoginJava(getContext())) {
                            rlNetworkError.setVisibility(View.VISIBLE);
                            textNetwork.setText(getStringValue("COM_NetworkIsNotStable"));
                        }
                        break;
                    case -1:
                        rlNetworkError.setVisibility(View.GONE);
                        break;
                }
            }
        }
        if (message != null && message.getControl() != null && message.getControl().getTargetId() != null) {
            // The message value is parsed as IMValue JSON whatever the note command, and the
            // result is kept in mImValue.
            mImValue = JSONObject.parseObject(message.getValue(), IMValue.class);
            final IMValue imValue = mImValue;
            final String deviceId = message.getControl().getTargetId();
            // Note 102 updates the battery and work state of the matching row in place and redraws
            // only that row. The search and the redraw run on the main thread, in the notices'
            // order. An unknown device gives -1 and nothing is redrawn.
            if (!TextUtils.isEmpty(deviceId) && "102".equals(mImValue.getNoteCmd())) {
                // The matching row is changed inside flatMap, before notifyItemChanged, so the
                // redraw through convert and setRobotWorkState already sees the new battery and
                // state.
                Flowable.just(deviceId)
                        .flatMap(new Function<String, Publisher<Integer>>() {
                            @Override
                            public Publisher<Integer> apply(String targetId) throws Exception {
                                List<RobotInfoData> dataList = messageRAdapter.getListData();
                                for (int i = 0; i < dataList.size(); i++) {
                                    RobotInfoData robotInfo = dataList.get(i);
                                    if (deviceId.equals(robotInfo.getDeviceId())) {
                                        robotInfo.setBattery(imValue.getBattery());
                                        robotInfo.setWorkState(imValue.getWorkState());
                                        return Flowable.just(i);
                                    }
                                }
                                return Flowable.just(-1);
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer i) throws Exception {
                                if (i != -1) {//部分数据更新
                                    messageRAdapter.notifyItemChanged(i);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            } else if ("103".equals(mImValue.getNoteCmd())) {
                //收到103时，若列表中有该设备则刷新列表
                getDataPosition(deviceId)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer i) throws Exception {
                                if (i >= 0 && !mSwipeRefreshLayout.isRefreshing()) {
                                    initNetWork();
                                }
                            }
                        });
            }
        }
        return false;
    }
}
