/*
 * Shows a device's appointment list and lets the user add, edit, switch on or off and delete
 * entries, all through requests queued on IMSocket. Fetches (transit command "400") fill the
 * shared timeList, which the adapter renders and most other actions read from. Toggles ("402") and
 * deletions ("404") go out the same way, then trigger a fresh fetch on success. A dynamically
 * registered broadcast receiver lets other screens ask this one to delete, edit or reload. Screen
 * mode (normal or delete) lives in isShowDelete and in which of the iv_delete/keep views is
 * visible, and each handler keeps the two in step.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.utils.CorrectTimeUtils;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.laser.activity.JBatchReservationActivity;
import com.dalritro.blap.module.laser.adapter.CombinationAppoinmentAdapter;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/***
 * 预约列表显示页面
 *
 * */
public class CombinationAppoinmentListActivity extends BaseActivity {
    // 是否显示删除按钮
    private boolean isShowDelete = false;
    /**
     * Enters delete mode when clicked; visible only while the list is non-empty and delete mode is
     * off.
     */
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    /**
     * Leaves delete mode; shown in place of iv_delete while delete mode is on.
     */
    @BindView(R.id.keep)
    TextView keep;
    @BindView(R.id.rv_list)
    LoadMoreRecyclerView mRecyclerView;
    /**
     * Built in initView over the same timeList instance that every setData call passes back in.
     */
    CombinationAppoinmentAdapter appoinmnetAdapter;
    /**
     * Read from the launch intent and sent in every fetch and delete request.
     */
    String authCode;
    String deviceId;
    String cleanId;
    @BindView(R.id.tv_all_delete)
    TextView tv_all_delete;
    @BindView(R.id.tv_all_delete1)
    TextView tv_all_delete1;
    @BindView(R.id.nothingMsgTV)
    TextView nothingMsgTV;
    /**
     * Rebuilt by the broadcast receiver as a comma-joined list of the other entries' order ids
     * before opening the batch screen.
     */
    String openId = "";
    /**
     * Holds the comma-joined signs of every entry when the user confirms a delete-all.
     */
    String signs = "";
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.ll_refreshL)
    LinearLayout ll_refreshL;
    @BindView(R.id.refreshL)
    LinearLayout refreshL;
    /**
     * Shared loading dialog, created in initView and shown while a request is in flight;
     * dismissDialog hides it.
     */
    Dialog dialog;
    /**
     * Starts at 1 and the pull-to-refresh handler resets it to 1, so both fetches replace the list
     * rather than append.
     */
    int page = 1;
    /**
     * The single list backing the adapter; fetches clear and refill it in place so the adapter's
     * reference stays valid.
     */
    List<Orders> timeList = new ArrayList<Orders>();
    String userId;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * One-shot flag: set just before a pull-to-refresh fetch so that fetch skips the loading
     * dialog, then cleared by the fetch itself.
     */
    private boolean isRefresh = false;
    int pageCount;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * receiver leaks or unregistering throws.
     */
    JappoinmentBroadCast jappoinmentBroadCast;
    private SelectDialog mDeleteDialog;
    private String deviceIp;
    private String devicePort;
    private SelectDialog mSelectDialog;
    /**
     * Reused for several things: rebuilt from each fetch result, cleared after a delete and
     * overwritten by the broadcast receiver with the sign it receives.
     */
    String sign;

    /**
     * The four extra keys written here must match the ones initView reads back; ip and port may be
     * null, which the request builders then skip.
     */
    public static void launch(Context context, String deviceId, String authCode,
                              String deviceIp, String devicePort) {
        Intent intent = new Intent(context,
                CombinationAppoinmentListActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jappoinmentlist;
    }

    /**
     * initView must run before the first fetch because it reads the intent ids and creates the
     * adapter and loading dialog that getTimeList uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CorrectTimeUtils.setCorrectTime();

        getTimeList();
        // The receiver can call showPopuWin and getTimeList, so it is registered only after the
        // views and adapter exist.
        jappoinmentBroadCast = new JappoinmentBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BoLoUtils.JAPPOINMENT);
        registerReceiver(jappoinmentBroadCast, intentFilter);

    }

    /**
     * Binds toolbar texts, reads the launch extras, wires adapter item callbacks and sets up the
     * swipe-to-refresh handler.
     */
    private void initView() {
        initToolbar(tbTool);
        keep.setText(getStringValue("COM_Complete"));
        tbTool.setTitle(getStringValue("CL_AOT_Schedule"));
        tv_all_delete.setText(getStringValue("COM_Add"));
        tv_all_delete1.setText(getStringValue("COM_Add"));
        nothingMsgTV.setText(getStringValue("CL_OPN_AOT_YouHaveNotSetReservation"));
        tbTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the preferences report the main screen as gone, it is relaunched first so
                // closing this page does not leave the task empty.
                if (YouRenPreferences.getIsDestroyMain(CombinationAppoinmentListActivity.this)) {
                    MainActivity.launch(CombinationAppoinmentListActivity.this);
                }
                finish();
            }
        });
        deviceId = getIntent().getStringExtra("deviceId");
        authCode = getIntent().getStringExtra("authCode");
        deviceIp = getIntent().getStringExtra("deviceIp");
        devicePort = getIntent().getStringExtra("devicePort");
        // userId combines with deviceId to form the key under which fetched appointments are
        // cached.
        userId = YouRenPreferences.getAccount(this).getUserId();
        appoinmnetAdapter = new CombinationAppoinmentAdapter(this, timeList, isShowDelete);
        appoinmnetAdapter.setItemClick(new CombinationAppoinmentAdapter.onItemClickListener() {
            @Override
            public void onSaveSelectClick(int position) {
                // Mode "2" with the tapped order opens the batch screen for editing; the add paths
                // pass mode "1" and null instead.
                CombinationBatchReservationActivity.launch(CombinationAppoinmentListActivity.this, "2", timeList.get(position), timeList);
            }

            @Override
            public void onOpenClick(int position) {
                submitTime(position, true);
            }

            @Override
            public void onCloseClick(int position) {
                submitTime(position, false);
            }

            @Override
            public void onDeleteClick(int position) {
                // Deleting one row passes only that row's sign and submitAll=false, so delete mode
                // stays on after confirming.
                showPopuWin(getStringValue("CL_OPN_AOT_DeleteAllScheduleSetting"), timeList.get(position).getSign(), false, position);
            }
        });

        dialog = new LoadDialog(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(
                R.color.tv_red));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The fetch runs one second after the pull, and isRefresh is set inside the
                // delayed task so only this fetch skips the loading dialog.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        page = 1;
                        getTimeList1();
                    }
                }, 1000);
                // Called right away, before the delayed fetch starts, to clear any load-more state
                // on the list.
                mRecyclerView.setLoadMoreFinish();
            }
        });
    }

    /**
     * One handler for every bound button; tv_all_delete serves two roles depending on its current
     * label.
     */
    @OnClick({R.id.iv_delete, R.id.keep, R.id.tv_all_delete, R.id.tv_all_delete1, R.id.refreshL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_delete:
                // The label decides the action: "COM_Add" (normal mode) opens the add screen, any
                // other label (set when entering delete mode) asks to delete every entry.
                if (tv_all_delete.getText().equals(getStringValue("COM_Add"))) {
                    CombinationBatchReservationActivity.launch(this, "1", null, timeList);
                } else {
                    // For entries signed "a", "b", "c" this yields "a,b,c", and deleteTime sends
                    // that whole string in one request.
                    signs = getOpenId();
                    showPopuWin(getStringValue("COM_ConfirmToDelete"), signs, true, 0);
                }

                break;
            case R.id.tv_all_delete1:
                CombinationBatchReservationActivity.launch(this, "1", null, timeList);

                break;
            case R.id.iv_delete:
                // Toggling delete mode only swaps visible buttons and relabels tv_all_delete;
                // setData redraws rows with the new flag.
                isShowDelete = true;
                keep.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);
                tv_all_delete.setText(getStringValue("COM_DeleteAllRecord"));
                appoinmnetAdapter.setData(timeList, isShowDelete);

                break;
            case R.id.keep:
                isShowDelete = false;
                keep.setVisibility(View.GONE);
                iv_delete.setVisibility(View.VISIBLE);
                tv_all_delete.setText(getStringValue("COM_Add"));
                appoinmnetAdapter.setData(timeList, isShowDelete);

                break;
            // Retry after an empty or failed fetch; hides the placeholder and action buttons until
            // the new response decides what to show.
            case R.id.refreshL:
                ll_refreshL.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                tv_all_delete.setVisibility(View.GONE);
                getTimeList();

                break;
        }
    }

    /**
     * Joins every entry's sign with commas, no separator before the first: signs "a" and "b" give
     * "a,b"; an empty list gives "".
     */
    public String getOpenId() {
        String openId = "";
        for (Orders orders : timeList) {
            if (openId.equals("")) {
                openId = orders.getSign();
            } else {
                openId = openId + "," + orders.getSign();
            }
        }
        return openId;
    }

    /**
     * Dismissing the dialog here avoids leaving a window attached to a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        unregisterReceiver(jappoinmentBroadCast);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /****
     * 是否删除所有预约弹出框
     */
    public void showPopuWin(String message, final String sign, final boolean submitAll, final int postion) {
        // One dialog instance is reused; each call replaces its button listener, so confirming
        // acts on the sign and flags of the latest call.
        if (mDeleteDialog == null)
            mDeleteDialog = new SelectDialog(this, 0.8f);
        mDeleteDialog.show();
        mDeleteDialog.setinistView(message);
        mDeleteDialog.setDissViewText(getStringValue("COM_No"));
        mDeleteDialog.setRightViewText(getStringValue("COM_Yes"));
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int btnIndex) {
                // Index 0 is the "No" button and only closes the dialog; index 1 is "Yes" and runs
                // the delete.
                switch (btnIndex) {
                    case 0:
                        mDeleteDialog.dismiss();
                        break;
                    case 1:
                        mDeleteDialog.dismiss();
                        // The delete request is async; the UI mode changes below happen
                        // immediately, not after the server answers.
                        deleteTime(sign, postion);
                        // A delete-all also leaves delete mode, restoring the add label; a
                        // single-row delete keeps delete mode visible.
                        if (submitAll) {
                            isShowDelete = false;
                            keep.setVisibility(View.GONE);
                            iv_delete.setVisibility(View.VISIBLE);
                            tv_all_delete.setText(getStringValue("COM_Add"));
                            appoinmnetAdapter.setData(timeList, isShowDelete);
                        } else {
                            keep.setVisibility(View.VISIBLE);
                            iv_delete.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /****
     * 获取预约列表
     */
    public void getTimeList() {

        // Reattaching the adapter on each fetch keeps the list bound even if the view was reset.
        mRecyclerView.setAdapter(appoinmnetAdapter);
        // The loading dialog shows for normal fetches only, and only when not already showing, to
        // avoid stacking it.
        if (!isRefresh) {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }
        isRefresh = false;

        YRLog.e("获取预约时间", "获取预约时间");
        ImRequestValue value = new ImRequestValue();
        // Fetch request; the reply is parsed as AppointmentTime whose orders replace timeList.
        value.setTransitCmd("400");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        // Ip and port are added only when the launch intent supplied them.
        if (deviceIp != null) {
            controlBean.setDeviceIp(deviceIp);
        }
        if (devicePort != null) {
            controlBean.setDevicePort(devicePort);
        }
        IMSocket.addSendQueue(
                value,
                controlBean,
                new ImCallback<ImMessage<com.dalritro.blap.module.deviceinfor.bean.AppointmentTime>>() {

                    @Override
                    public void onError(YRErrorCode errorCode) {
                        // The callback may arrive after the screen is gone, so views are touched
                        // only while the activity is alive.
                        if (!ActivityUtils.isActivityDestroy(CombinationAppoinmentListActivity.this)) {
                            if (swipeLayout != null)
                                swipeLayout.setRefreshing(false);
                            YRLog.e("获取预约时间", "获取预约时间错误***");
                            dismissDialog();
                            // On failure the retry placeholder is shown and every list action is
                            // hidden, since timeList may no longer match the device.
                            refreshL.setVisibility(View.VISIBLE);
                            ll_refreshL.setVisibility(View.VISIBLE);
                            iv_delete.setVisibility(View.GONE);
                            tv_all_delete.setVisibility(View.GONE);
                            keep.setVisibility(View.GONE);
                            NotificationsUtil.newShow(CombinationAppoinmentListActivity.this, getStringValue("CL_OPN_AOT_NetworkConnectFailed"));
                        }
                    }

                    @Override
                    public void onSuccess(ImMessage<AppointmentTime> json) {
                        if (!ActivityUtils.isActivityDestroy(CombinationAppoinmentListActivity.this)) {
                            if (page == 1)
                                swipeLayout.setRefreshing(false);
                            dismissDialog();
                            AppointmentTime appointmentTime = ((com.dalritro.blap.module.deviceinfor.bean.AppointmentTime) json
                                    .getValue());
                            // Builds a sign string with a trailing comma per entry: signs "a" and
                            // "b" give "a,b,".
                            sign = "";
                            if (json.getValue().getOrders() != null) {
                                for (int j = 0; j < json.getValue().getOrders().size(); j++) {
                                    String orderId = json.getValue().getOrders().get(j).getSign() + ",";
                                    sign = sign + orderId;
                                    YRLog.e("获取预约时间11111111111111111111111111111111111111111", sign);
                                }
                            }
                            // The response is cached before the null checks on its orders, so an
                            // empty result also overwrites the cache.
                            YouRenPreferences.setAppointmentTime(CombinationAppoinmentListActivity.this, appointmentTime, userId + deviceId);
                            timeList.clear();
                            if (appointmentTime.getOrders() != null) {
                                YRLog.e("获取预约时间", "获取预约时间正确返回");
                                // An empty orders list shows the retry placeholder in place of the
                                // list and hides the action buttons.
                                if (json.getValue().getOrders() == null || json.getValue().getOrders().isEmpty()) {
                                    timeList.clear();
                                    appoinmnetAdapter.setData(timeList, isShowDelete);
                                    refreshL.setVisibility(View.VISIBLE);
                                    ll_refreshL.setVisibility(View.VISIBLE);
                                    iv_delete.setVisibility(View.GONE);
                                    tv_all_delete.setVisibility(View.GONE);
                                    keep.setVisibility(View.GONE);
                                } else {

                                    // Normal path: show list and actions, leave delete mode's keep
                                    // button hidden and fill timeList from the reply.
                                    if (json.getValue() != null && !json.getValue().equals("")) {
                                        iv_delete.setVisibility(View.VISIBLE);
                                        refreshL.setVisibility(View.GONE);
                                        ll_refreshL.setVisibility(View.GONE);
                                        tv_all_delete.setVisibility(View.VISIBLE);

                                        // Always true on the shown paths, since page stays 1; the
                                        // list was already cleared above.
                                        if (page == 1) {
                                            timeList.clear();
                                        }
                                        keep.setVisibility(View.GONE);
                                        timeList.addAll(json.getValue().getOrders());
                                        appoinmnetAdapter.setData(timeList, isShowDelete);
                                    } else {
                                        timeList.clear();
                                        appoinmnetAdapter.setData(timeList, isShowDelete);
                                        refreshL.setVisibility(View.VISIBLE);
                                        ll_refreshL.setVisibility(View.VISIBLE);
                                        iv_delete.setVisibility(View.GONE);
                                        tv_all_delete.setVisibility(View.GONE);
                                        keep.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                timeList.clear();
                                appoinmnetAdapter.setData(timeList, isShowDelete);
                                refreshL.setVisibility(View.VISIBLE);
                                ll_refreshL.setVisibility(View.VISIBLE);
                                iv_delete.setVisibility(View.GONE);
                                tv_all_delete.setVisibility(View.GONE);
                                keep.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /****
     * 刷新获取预约列表
     */
    public void getTimeList1() {

        // Same request as getTimeList, used after pull-to-refresh and after a delete; it differs
        // in keeping delete mode as it was.
        mRecyclerView.setAdapter(appoinmnetAdapter);
        if (!isRefresh) {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }
        isRefresh = false;

        YRLog.e("获取预约时间", "获取预约时间");
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("400");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if (deviceIp != null) {
            controlBean.setDeviceIp(deviceIp);
        }
        if (devicePort != null) {
            controlBean.setDevicePort(devicePort);
        }
        IMSocket.addSendQueue(
                value,
                controlBean,
                new ImCallback<ImMessage<com.dalritro.blap.module.deviceinfor.bean.AppointmentTime>>() {

                    @Override
                    public void onError(YRErrorCode errorCode) {
                        if (!ActivityUtils.isActivityDestroy(CombinationAppoinmentListActivity.this)) {
                            if (swipeLayout != null)
                                swipeLayout.setRefreshing(false);
                            YRLog.e("获取预约时间", "获取预约时间错误***");
                            dismissDialog();
                            refreshL.setVisibility(View.VISIBLE);
                            ll_refreshL.setVisibility(View.VISIBLE);
                            // Unlike getTimeList, iv_delete's visibility is left as it was on
                            // error.
                            tv_all_delete.setVisibility(View.GONE);
                            keep.setVisibility(View.GONE);
                            NotificationsUtil.newShow(CombinationAppoinmentListActivity.this, getStringValue("CL_OPN_AOT_NetworkConnectFailed"));
                        }
                    }

                    @Override
                    public void onSuccess(ImMessage<AppointmentTime> json) {
                        if (!ActivityUtils.isActivityDestroy(CombinationAppoinmentListActivity.this)) {
                            if (page == 1)
                                swipeLayout.setRefreshing(false);
                            dismissDialog();
                            AppointmentTime appointmentTime = ((com.dalritro.blap.module.deviceinfor.bean.AppointmentTime) json
                                    .getValue());
                            sign = "";
                            if (json.getValue().getOrders() != null) {
                                for (int j = 0; j < json.getValue().getOrders().size(); j++) {
                                    String orderId = json.getValue().getOrders().get(j).getSign() + ",";
                                    sign = sign + orderId;
                                    YRLog.e("获取预约时间11111111111111111111111111111111111111111", sign);
                                }
                            }
                            YouRenPreferences.setAppointmentTime(CombinationAppoinmentListActivity.this, appointmentTime, userId + deviceId);
                            timeList.clear();
                            if (appointmentTime.getOrders() != null) {
                                YRLog.e("获取预约时间", "获取预约时间正确返回");
                                if (json.getValue().getOrders() == null || json.getValue().getOrders().isEmpty()) {
                                    timeList.clear();
                                    appoinmnetAdapter.setData(timeList, isShowDelete);
                                    refreshL.setVisibility(View.VISIBLE);
                                    ll_refreshL.setVisibility(View.VISIBLE);
                                    iv_delete.setVisibility(View.GONE);
                                    tv_all_delete.setVisibility(View.GONE);
                                    keep.setVisibility(View.GONE);
                                } else {

                                    if (json.getValue() != null && !json.getValue().equals("")) {
                                        // Keeps the delete-mode button state: while deleting,
                                        // iv_delete stays hidden and keep's visibility is not
                                        // touched.
                                        iv_delete.setVisibility(isShowDelete ? View.GONE : View.VISIBLE);
                                        refreshL.setVisibility(View.GONE);
                                        ll_refreshL.setVisibility(View.GONE);
                                        tv_all_delete.setVisibility(View.VISIBLE);

                                        if (page == 1) {
                                            timeList.clear();
                                        }

                                        // No keep.setVisibility here, so a user still in delete
                                        // mode keeps the finish button after refreshing.
                                        timeList.addAll(json.getValue().getOrders());
                                        appoinmnetAdapter.setData(timeList, isShowDelete);
                                    } else {
                                        timeList.clear();
                                        appoinmnetAdapter.setData(timeList, isShowDelete);
                                        refreshL.setVisibility(View.VISIBLE);
                                        ll_refreshL.setVisibility(View.VISIBLE);
                                        tv_all_delete.setVisibility(View.GONE);
                                        keep.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                timeList.clear();
                                appoinmnetAdapter.setData(timeList, isShowDelete);
                                refreshL.setVisibility(View.VISIBLE);
                                ll_refreshL.setVisibility(View.VISIBLE);
                                tv_all_delete.setVisibility(View.GONE);
                                keep.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /****
     * 删除预约
     */
    public void deleteTime(String signs, int postion) {
        YRLog.e("选中的预约orderId", signs);
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("404");
        value.setSigns(signs);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if (deviceIp != null) {
            controlBean.setDeviceIp(deviceIp);
        }
        if (devicePort != null) {
            controlBean.setDevicePort(devicePort);
        }
        // The dialog is shown before the request is queued and dismissed by either callback.
        dialog.show();
        IMSocket.addSendQueue(
                value,
                controlBean,
                new ImCallback<ImMessage<AppointmentTime>>() {

                    @Override
                    public void onError(YRErrorCode errorCode) {
                        // This callback does not check whether the activity is destroyed before
                        // dismissing and toasting.
                        dismissDialog();
                        BaseActivity.showToast(getStringValue("COM_OperateFailed"));
                    }

                    @Override
                    public void onSuccess(ImMessage<AppointmentTime> resultImMessage) {
                        if (ActivityUtils.isActivityDestroy(CombinationAppoinmentListActivity.this)) {
                            return;
                        }
                        dismissDialog();
                        // Only a result of "0" counts as success; then the list is reloaded with
                        // getTimeList1, so delete mode is kept.
                        if (resultImMessage.getValue() != null && resultImMessage.getValue().getResult() != null && resultImMessage.getValue().getResult().equals("0")) {
                            BaseActivity.showToast(getStringValue("COM_OperateSuccesful"));
                            sign = "";
                            getTimeList1();
                        } else if (resultImMessage.getMsg() != null) {
                            BaseActivity.showToast(resultImMessage.getMsg());
                        }
                    }

                });
    }

    /***
     * 关闭开启预约
     */
    public void submitTime(final int postion, final boolean isOpen) {
        // Optimistically flips the entry's valid flag ("1" on, "0" off) before sending, then
        // undoes it if the request fails.
        final List<Orders> list = new ArrayList<Orders>();
        final Orders Datastr = timeList.get(postion);
        if (isOpen) {
            Datastr.setValid("1");
        } else {
            Datastr.setValid("0");
        }
        // The request carries only the one changed entry, wrapped in a single-element list.
        list.add(timeList.get(postion));
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("402");
        value.setOrders(list);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        // Unlike the fetch and delete paths, the target here comes from the stored robot info, not
        // the intent, and no ip or port is set.
        RobotInfo robot = YouRenPreferences.getRobotInfo();
        if (robot != null && robot.getAuthCode() != null) {
            controlBean.setAuthCode(robot.getAuthCode());
        }
        if (robot != null && robot.getDeviceId() != null) {
            controlBean.setTargetId(robot.getDeviceId());
        }
        dialog.show();
        IMSocket.addSendQueue(value, controlBean,
                new ImCallback<ImMessage<AppointmentTime>>() {

                    @Override
                    public void onError(YRErrorCode errorCode) {
                        dismissDialog();
                        // Rollback: opening had set "1", so a failure puts back "0", and vice
                        // versa; setData redraws the switch.
                        Datastr.setValid(isOpen ? "0" : "1");
                        appoinmnetAdapter.setData(timeList, isShowDelete);
                        NotificationsUtil.newShow(CombinationAppoinmentListActivity.this, getStringValue("COM_OperateFailed"));
                    }

                    @Override
                    public void onSuccess(ImMessage<AppointmentTime> resultImMessage) {
                        if (ActivityUtils.isActivityDestroy(CombinationAppoinmentListActivity.this)) {
                            return;
                        }
                        dismissDialog();
                        if (resultImMessage.getValue() != null && resultImMessage.getValue().getResult() != null && resultImMessage.getValue().getResult().equals("0")) {
                            NotificationsUtil.newShow(CombinationAppoinmentListActivity.this, getStringValue("COM_OperateSuccesful"));
                            // After a confirmed toggle the list is refetched with getTimeList,
                            // which also clears delete mode's keep button.
                            getTimeList();
                        } else {
                            // Any result other than "0" undoes the optimistic change the same way
                            // as a transport error.
                            Datastr.setValid(isOpen ? "0" : "1");
                            appoinmnetAdapter.setData(timeList, isShowDelete);
                            if (resultImMessage.getMsg() != null) {
                                NotificationsUtil.newShow(CombinationAppoinmentListActivity.this, resultImMessage.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Lets other screens drive this list via the "type" extra: "1" asks to confirm deleting the
     * given sign, "2" opens the batch editor for one entry, "3" reloads the list.
     */
    public class JappoinmentBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            YRLog.e("预约广播", "预约广播");
            String extraInfo = intent.getStringExtra("type");
            if (extraInfo.equals("1")) {
                YRLog.e("预约广播1", "预约广播1");
                sign = intent.getStringExtra("sign");
                // Opens the same single-delete dialog as a row's delete button, with the
                // broadcast's sign.
                showPopuWin(getStringValue("CL_OPN_AOT_DeleteAllScheduleSetting"), sign, false, 0);
            } else if (extraInfo.equals("2")) {
                YRLog.e("预约广播1", "预约广播1");
                sign = intent.getStringExtra("sign");
                String minute = intent.getStringExtra("minute");
                String hour = intent.getStringExtra("hour");
                String orderIds = intent.getStringExtra("orderIds");

                YRLog.e("minute222222", minute);
                YRLog.e("hour22222", hour);
                // Collects the order ids of every other entry that has one: orders with ids
                // "11","12","13" where the second matches sign give "11,13".
                openId = "";
                for (Orders orders : timeList) {
                    if (orders.getOrderId() != null && !sign.equals(orders.getSign())) {
                        openId = openId.equals("") ? orders.getOrderId() : openId + "," + orders.getOrderId();
                    }
                }
                // Passes the edited entry's sign, time and order ids along with the other entries'
                // ids to the batch screen.
                JBatchReservationActivity.launch(
                        CombinationAppoinmentListActivity.this,
                        authCode, deviceId, deviceIp, devicePort, openId, sign, hour, minute, orderIds);
            } else if (extraInfo.equals("3")) {
                // Reloads with the dialog-showing fetch, which also resets delete-mode buttons.
                getTimeList();
            }
        }

    }
}
