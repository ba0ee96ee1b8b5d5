/*
 * Keeps timeList as seven Orders in DAY_IDS order, rebuilt from each command 400 reply, and shows
 * it through a NewAppointmentListAdapter that showList recreates on every mode change. Commands go
 * through IMSocket with a ControlBean built from the RobotInfo extras. tv_batch and tv_delete
 * change meaning with isDelete, from add and delete to cancel and confirm. In delete mode,
 * broadcasts of type "10" toggle days in chooseIds, and confirming sends them in command 117,
 * which reloads the list when the result is "0". The load callbacks and the delete success
 * callback return early once the screen is destroyed.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.adapter.NewAppointmentListAdapter;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.holder.AppointmentHolder;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约列表 of an ordinary robot: one row per weekday with its cleaning time (command 400). A row
 * opens the time editor; the add button sets one time for several days; in delete mode the
 * chosen days' times are removed (command 117). Reloads on UPDATA_APPOINTMENT_TIME type "1".
 */
public class NewAppoinmentListActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_batch)
    TextView tv_batch;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    /**
     * The weekdays in list order, Monday first; Sunday is "0".
     */
    private static final String[] DAY_IDS = {"1", "2", "3", "4", "5", "6", "0"};
    private String deviceId;
    private String authCode;
    private String deviceIp;
    private String devicePort;
    /**
     * Passed to the adapter at construction, so changing it goes through setDeleteMode, which
     * rebuilds the list.
     */
    private boolean isDelete = false;
    private List<Orders> timeList = new ArrayList<>();
    /**
     * The days picked for deletion, in tap order; any mode change empties it.
     */
    private List<String> chooseIds = new ArrayList<>();
    private NewAppointmentListAdapter adapter;
    private LoadDialog dialog;
    private SelectDialog mDeleteDialog;
    private AppointmentBroadCast appointmentBroadCast;

    public static void launch(Context context, RobotInfo robotInfo) {
        Intent intent = new Intent(context, NewAppoinmentListActivity.class);
        intent.putExtra("robotInfo", robotInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_appoinment_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_AOT_Schedule"));
        // A missing robotInfo extra would throw on the next line.
        RobotInfo robotInfo = (RobotInfo) getIntent().getSerializableExtra("robotInfo");
        deviceId = robotInfo.getDeviceId();
        authCode = robotInfo.getAuthCode();
        deviceIp = robotInfo.getDeviceIp();
        devicePort = robotInfo.getDevicePort();
        dialog = new LoadDialog(this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Sets the button texts and shows the empty list before the first reply arrives.
        setDeleteMode(false);
        appointmentBroadCast = new AppointmentBroadCast();
        registerReceiver(appointmentBroadCast, new IntentFilter(BoLoUtils.UPDATA_APPOINTMENT_TIME));
        getTimeList();
    }

    private void setDeleteMode(boolean delete) {
        isDelete = delete;
        chooseIds.clear();
        tv_batch.setText(getStringValue(delete ? "COM_Cancel" : "COM_Add"));
        tv_delete.setText(getStringValue(delete ? "COM_Confirm" : "COM_Delete"));
        showList();
    }

    /**
     * Rebuilds the adapter, since the row editor takes isAll ("1" when every day is on) at
     * construction.
     */
    private void showList() {
        // An empty list counts as not all on; for example, six days on and Sunday off gives "0".
        boolean all = !timeList.isEmpty();
        for (Orders orders : timeList) {
            all = all && "1".equals(orders.getOpen());
        }
        adapter = new NewAppointmentListAdapter(this, timeList, isDelete, authCode, deviceId, deviceIp, devicePort, all ? "1" : "0");
        rv_list.setAdapter(adapter);
    }

    @OnClick({R.id.tv_batch, R.id.tv_delete})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_batch) {
            if (isDelete) {
                setDeleteMode(false);
            } else {
                // Passes the days already switched on, as built by getOpenId.
                NewBatchReservationActivity.launch(this, authCode, deviceId, deviceIp, devicePort, getOpenId());
            }
        } else if (!isDelete) {
            setDeleteMode(true);
        } else if (!chooseIds.isEmpty()) {
            showDeleteDialog();
        }
    }

    /**
     * The weekdays that have a time switched on, e.g. "1,3".
     */
    private String getOpenId() {
        String openId = "";
        for (Orders orders : timeList) {
            if ("1".equals(orders.getOpen())) {
                openId = openId.equals("") ? orders.getOrderId() : openId + "," + orders.getOrderId();
            }
        }
        return openId;
    }

    private ImMessage.ControlBean getControlBean() {
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        // The IP and port are set only when the robot info had them.
        if (deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if (devicePort != null)
            controlBean.setDevicePort(devicePort);
        return controlBean;
    }

    /**
     * Asks the robot for its week; a day it does not report is shown switched off.
     */
    public void getTimeList() {
        dialog.show();
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("400");
        IMSocket.addSendQueue(value, getControlBean(), new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> message) {
                if (ActivityUtils.isActivityDestroy(NewAppoinmentListActivity.this)) {
                    return;
                }
                dismissDialog();
                // A reply without a value or without orders still produces seven rows, all
                // switched off.
                List<Orders> orders = message.getValue() == null ? null : message.getValue().getOrders();
                timeList.clear();
                for (String day : DAY_IDS) {
                    Orders dayOrder = null;
                    if (orders != null) {
                        // The loop does not break, so if the robot reports the same day twice the
                        // last entry wins.
                        for (Orders order : orders) {
                            if (day.equals(order.getOrderId())) {
                                dayOrder = order;
                            }
                        }
                    }
                    // Example: if the robot reports only day "3", the other six rows are new
                    // Orders with open "0".
                    if (dayOrder == null) {
                        dayOrder = new Orders();
                        dayOrder.setOrderId(day);
                        dayOrder.setOpen("0");
                    }
                    timeList.add(dayOrder);
                }
                // Leaves delete mode and rebuilds the adapter with the new rows and isAll.
                setDeleteMode(false);
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (ActivityUtils.isActivityDestroy(NewAppoinmentListActivity.this)) {
                    return;
                }
                dismissDialog();
                NotificationsUtil.newShow(NewAppoinmentListActivity.this, getStringValue("CL_OPN_AOT_NetworkConnectFailed"));
            }
        });
    }

    private void showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = new SelectDialog(this, 0.8f);
        }
        mDeleteDialog.show();
        mDeleteDialog.setinistView(getStringValue("COM_ConfirmToDelete"));
        mDeleteDialog.setDissViewText(getStringValue("COM_No"));
        mDeleteDialog.setRightViewText(getStringValue("COM_Yes"));
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                mDeleteDialog.dismiss();
                if (index == 1) {
                    deleteTime();
                }
            }
        });
    }

    /**
     * Removes the times of the chosen days, sent as one comma list.
     */
    public void deleteTime() {
        String orderIds = "";
        for (String id : chooseIds) {
            // Ids keep tap order, so tapping Wednesday and then Monday sends "3,1".
            orderIds = orderIds.equals("") ? id : orderIds + "," + id;
        }
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("117");
        value.setOrderId(orderIds);
        dialog.show();
        IMSocket.addSendQueue(value, getControlBean(), new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> message) {
                if (ActivityUtils.isActivityDestroy(NewAppoinmentListActivity.this)) {
                    return;
                }
                dismissDialog();
                // Only a value with result "0" counts as success and reloads; otherwise the
                // message is shown when there is one.
                if (message.getValue() != null && "0".equals(message.getValue().getResult())) {
                    showToast(getStringValue("COM_OperateSuccesful"));
                    getTimeList();
                } else if (message.getMsg() != null) {
                    showToast(message.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                dismissDialog();
                showToast(getStringValue("COM_OperateFailed"));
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
        // Stops reload and choose broadcasts from reaching the destroyed screen.
        unregisterReceiver(appointmentBroadCast);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Type "1": a time was saved, reload. Type "10": a row's choose mark was tapped in delete mode.
     */
    public class AppointmentBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if ("1".equals(type)) {
                getTimeList();
            } else if ("10".equals(type)) {
                String orderId = intent.getStringExtra("orderId");
                // A second tap on the same day removes it again.
                boolean chosen = !chooseIds.contains(orderId);
                if (chosen) {
                    chooseIds.add(orderId);
                } else {
                    chooseIds.remove(orderId);
                }
                // When no holder is found, for example because the row is scrolled out of view,
                // only chooseIds changes and the mark is not updated here.
                RecyclerView.ViewHolder holder = rv_list.findViewHolderForAdapterPosition(intent.getIntExtra("position", -1));
                if (holder instanceof AppointmentHolder) {
                    ((AppointmentHolder) holder).iv_choose.setSelected(chosen);
                }
            }
        }
    }
}
