/*
 * Shows the robot's schedule list and lets the user delete or add entries. On start it shows the
 * list cached under user id plus device id, then asks the robot for the current one; each reply
 * replaces the cache and redraws the list. Delete mode swaps the add button for delete-all and
 * tells the adapter to show per-row delete controls. Every request targets the robot through a
 * control built from the launch extras. Every list and delete success callback first checks that
 * the activity is still alive.
 */
package com.dalritro.blap.module.laser.activity;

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
import com.dalritro.blap.module.deviceinfor.utils.CorrectTimeUtils;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.laser.adapter.JAppoinmnetAdapter;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/***
 * 激光机预约列表: lists the robot's schedule entries (command 400), deletes one or all (404) and
 * opens JBatchReservationActivity to add or edit one. The rows report taps through the
 * JAPPOINMENT broadcast: type "1" delete, "2" edit, "3" reload.
 */
public class JAppoinmentListActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.rv_list)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.refreshL)
    LinearLayout refreshL;
    @BindView(R.id.keep)
    TextView keep;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.tv_all_delete)
    TextView tv_all_delete;
    @BindView(R.id.tv_all_delete1)
    TextView tv_all_delete1;
    @BindView(R.id.ll_refreshL)
    LinearLayout ll_refreshL;
    @BindView(R.id.nothingMsgTV)
    TextView nothingMsgTV;

    private String deviceId;
    private String authCode;
    private String deviceIp;
    private String devicePort;
    private String userId;
    /**
     * The delete mode flag. The adapter receives it with each data update, and showList forces it
     * off when the list becomes empty.
     */
    private boolean isShowDelete = false;
    /**
     * The one list instance given to the adapter. showList clears and refills it in place rather
     * than replacing it.
     */
    private List<Orders> timeList = new ArrayList<>();
    private JAppoinmnetAdapter appoinmnetAdapter;
    private LoadDialog dialog;
    private SelectDialog mDeleteDialog;
    private JappoinmentBroadCast jappoinmentBroadCast;

    /**
     * deviceIp and devicePort may be null, in which case getControlBean leaves them unset in the
     * control.
     */
    public static void launch(Context context, String deviceId, String authCode, String deviceIp, String devicePort) {
        Intent intent = new Intent(context, JAppoinmentListActivity.class);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CorrectTimeUtils.setCorrectTime();
        getTimeList();
        jappoinmentBroadCast = new JappoinmentBroadCast();
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        registerReceiver(jappoinmentBroadCast, new IntentFilter(BoLoUtils.JAPPOINMENT));
    }

    private void initView() {
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_AOT_Schedule"));
        keep.setText(getStringValue("COM_Complete"));
        tv_all_delete.setText(getStringValue("COM_Add"));
        tv_all_delete1.setText(getStringValue("COM_Add"));
        nothingMsgTV.setText(getStringValue("CL_OPN_AOT_YouHaveNotSetReservation"));
        deviceId = getIntent().getStringExtra("deviceId");
        authCode = getIntent().getStringExtra("authCode");
        deviceIp = getIntent().getStringExtra("deviceIp");
        devicePort = getIntent().getStringExtra("devicePort");
        // Together with deviceId this forms the cache key, so each user and robot pair has its own
        // saved list.
        userId = YouRenPreferences.getAccount(this).getUserId();
        dialog = new LoadDialog(this);
        appoinmnetAdapter = new JAppoinmnetAdapter(this, timeList, isShowDelete);
        mRecyclerView.setAdapter(appoinmnetAdapter);
        // Shows the last list the robot sent until the new one arrives.
        AppointmentTime cached = YouRenPreferences.getAppointmentTime(this, userId + deviceId);
        // A cache without orders leaves the views in their layout state until the request returns.
        if (cached != null && cached.getOrders() != null) {
            showList(cached.getOrders());
        }
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.tv_red));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTimeList();
            }
        });
    }

    @OnClick({R.id.iv_delete, R.id.keep, R.id.tv_all_delete, R.id.tv_all_delete1, R.id.refreshL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_delete:
                // In delete mode this button deletes every entry. The signs of all listed entries
                // are joined with commas, so signs 1, 2 and 4 give "1,2,4".
                if (isShowDelete) {
                    String signs = "";
                    for (Orders orders : timeList) {
                        signs = signs.equals("") ? orders.getSign() : signs + "," + orders.getSign();
                    }
                    showDeleteDialog(getStringValue("COM_ConfirmToDelete"), signs);
                } else {
                    // Outside delete mode it adds an entry. It passes getOpenId(null), which is
                    // every entry's orderId, and getNewSign, with empty hour, minute and orderIds.
                    JBatchReservationActivity.launch(this, authCode, deviceId, deviceIp, devicePort,
                            getOpenId(null), getNewSign(), "", "", "");
                }
                break;
            // The add button shown with the empty hint. It always adds, whatever the delete mode.
            case R.id.tv_all_delete1:
                JBatchReservationActivity.launch(this, authCode, deviceId, deviceIp, devicePort,
                        getOpenId(null), getNewSign(), "", "", "");
                break;
            case R.id.iv_delete:
                setDeleteMode(true);
                break;
            case R.id.keep:
                setDeleteMode(false);
                break;
            // The retry row is hidden before reloading, and onError shows it again if the request
            // fails.
            case R.id.refreshL:
                ll_refreshL.setVisibility(View.GONE);
                getTimeList();
                break;
        }
    }

    private void setDeleteMode(boolean delete) {
        isShowDelete = delete;
        keep.setVisibility(delete ? View.VISIBLE : View.GONE);
        iv_delete.setVisibility(delete ? View.GONE : View.VISIBLE);
        // In delete mode the shared button reads delete-all; otherwise it reads add.
        tv_all_delete.setText(getStringValue(delete ? "COM_DeleteAllRecord" : "COM_Add"));
        appoinmnetAdapter.setData(timeList, isShowDelete);
    }

    /**
     * The weekdays used by every entry except the one signed exceptSign, e.g. "1,3,0".
     */
    private String getOpenId(String exceptSign) {
        String openId = "";
        for (Orders orders : timeList) {
            // Skips entries without an orderId, and exceptSign leaves out the entry being edited.
            // For example, entries signed 1 and 2 with orderIds "1,3" and "5" give "5" for
            // exceptSign "1" and "1,3,5" for null.
            if (orders.getOrderId() != null && (exceptSign == null || !exceptSign.equals(orders.getSign()))) {
                openId = openId.equals("") ? orders.getOrderId() : openId + "," + orders.getOrderId();
            }
        }
        return openId;
    }

    /**
     * The smallest number from 1 that no entry uses as its sign.
     */
    private String getNewSign() {
        // A linear search from 1. With signs 1, 2 and 4 in use it returns "3", and with no entries
        // it returns "1". The loop always ends because the list is finite.
        for (int sign = 1; ; sign++) {
            boolean used = false;
            for (Orders orders : timeList) {
                if (String.valueOf(sign).equals(orders.getSign())) {
                    used = true;
                }
            }
            if (!used) {
                return String.valueOf(sign);
            }
        }
    }

    /**
     * Shows the entries, or the empty hint with its own add button (tv_all_delete1) when there are
     * none.
     */
    private void showList(List<Orders> orders) {
        timeList.clear();
        if (orders != null) {
            timeList.addAll(orders);
        }
        boolean empty = timeList.isEmpty();
        // An empty list leaves delete mode and resets the button text, so the next filled list
        // starts in add mode.
        if (empty && isShowDelete) {
            isShowDelete = false;
            tv_all_delete.setText(getStringValue("COM_Add"));
        }
        // An empty list shows the empty hint and its add button and hides the list buttons. A
        // non-empty list does the reverse, with iv_delete and keep chosen by delete mode.
        refreshL.setVisibility(empty ? View.VISIBLE : View.GONE);
        ll_refreshL.setVisibility(empty ? View.VISIBLE : View.GONE);
        tv_all_delete.setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_all_delete1.setVisibility(empty ? View.VISIBLE : View.GONE);
        iv_delete.setVisibility(empty || isShowDelete ? View.GONE : View.VISIBLE);
        keep.setVisibility(!empty && isShowDelete ? View.VISIBLE : View.GONE);
        appoinmnetAdapter.setData(timeList, isShowDelete);
    }

    private ImMessage.ControlBean getControlBean() {
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        // No targetType is set here, unlike the default message built by YRPushManager.
        controlBean.setTargetId(deviceId);
        if (deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if (devicePort != null)
            controlBean.setDevicePort(devicePort);
        return controlBean;
    }

    /****
     * 获取预约列表
     */
    public void getTimeList() {
        // The loading dialog is skipped during a pull-to-refresh, which shows its own spinner, and
        // is not shown twice.
        if (!swipeLayout.isRefreshing() && dialog != null && !dialog.isShowing())
            dialog.show();
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("400");
        IMSocket.addSendQueue(value, getControlBean(), new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> json) {
                // A reply can arrive after the activity is gone, and views are not touched then.
                if (ActivityUtils.isActivityDestroy(JAppoinmentListActivity.this)) {
                    return;
                }
                swipeLayout.setRefreshing(false);
                dismissDialog();
                AppointmentTime appointmentTime = json.getValue();
                // A reply with no value clears the list to the empty state. The cache is
                // overwritten only by a non-null value.
                if (appointmentTime != null) {
                    YouRenPreferences.setAppointmentTime(JAppoinmentListActivity.this, appointmentTime, userId + deviceId);
                    showList(appointmentTime.getOrders());
                } else {
                    showList(null);
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (ActivityUtils.isActivityDestroy(JAppoinmentListActivity.this)) {
                    return;
                }
                swipeLayout.setRefreshing(false);
                dismissDialog();
                // On failure the current list stays, and the retry row is shown.
                refreshL.setVisibility(View.VISIBLE);
                ll_refreshL.setVisibility(View.VISIBLE);
                NotificationsUtil.newShow(JAppoinmentListActivity.this, getStringValue("CL_OPN_AOT_NetworkConnectFailed"));
            }
        });
    }

    /****
     * 删除预约: signs is one sign or several joined by commas.
     */
    public void deleteTime(String signs) {
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("404");
        value.setSigns(signs);
        dialog.show();
        IMSocket.addSendQueue(value, getControlBean(), new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> message) {
                if (ActivityUtils.isActivityDestroy(JAppoinmentListActivity.this)) {
                    return;
                }
                dismissDialog();
                // Succeeds only when the reply value's result is "0", and the list is then fetched
                // again rather than edited locally. Any other result shows the server message if
                // there is one; otherwise nothing is shown.
                if (message.getValue() != null && "0".equals(message.getValue().getResult())) {
                    showToast(getStringValue("COM_OperateSuccesful"));
                    getTimeList();
                } else if (message.getMsg() != null) {
                    showToast(message.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // Any failure shows a generic failed message, and the list is not changed.
                dismissDialog();
                showToast(getStringValue("COM_OperateFailed"));
            }
        });
    }

    public void showDeleteDialog(String message, final String signs) {
        // The dialog is created once and reused. Each call replaces its text and listener, so the
        // latest signs are the ones deleted.
        if (mDeleteDialog == null)
            mDeleteDialog = new SelectDialog(this, 0.8f);
        mDeleteDialog.show();
        mDeleteDialog.setinistView(message);
        mDeleteDialog.setDissViewText(getStringValue("COM_No"));
        mDeleteDialog.setRightViewText(getStringValue("COM_Yes"));
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int btnIndex) {
                mDeleteDialog.dismiss();
                // Only index 1 deletes; any other index just closes the dialog.
                if (btnIndex == 1) {
                    deleteTime(signs);
                }
            }
        });
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Pairs with the registration in onCreate.
        unregisterReceiver(jappoinmentBroadCast);
    }

    public class JappoinmentBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String sign = intent.getStringExtra("sign");
            if ("1".equals(type)) {
                // Type "1" asks before deleting the single entry whose sign came with the
                // broadcast.
                showDeleteDialog(getStringValue("CL_OPN_AOT_DeleteAllScheduleSetting"), sign);
            } else if ("2".equals(type)) {
                // Type "2" edits the entry in place. It keeps the entry's sign, passes its current
                // hour, minute and orderIds, and passes the orderIds of all other entries.
                JBatchReservationActivity.launch(JAppoinmentListActivity.this, authCode, deviceId, deviceIp, devicePort,
                        getOpenId(sign), sign, intent.getStringExtra("hour"), intent.getStringExtra("minute"),
                        intent.getStringExtra("orderIds"));
            } else if ("3".equals(type)) {
                // Type "3" reloads the list; any other type is ignored.
                getTimeList();
            }
        }
    }
}
