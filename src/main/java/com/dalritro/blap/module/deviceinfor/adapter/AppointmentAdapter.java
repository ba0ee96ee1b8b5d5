/*
 * Shows a fixed set of seven appointment rows, one per Orders entry, each with a day label, a
 * zero-padded time and either a choose icon (delete mode) or a launch icon. Tapping the choose
 * icon, or the row in delete mode, toggles the row in two parallel records: chooseList holds
 * selected positions for redrawing recycled holders, and idStr holds the selected orderIds for
 * getChooseId. In other modes a row tap either broadcasts an update request or opens
 * AppointmentTimeActivity, depending on workState and the order's open flag. updateListView swaps
 * in new data and clears both selection records.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.common.listener.MyItemLongClickListener;
import com.dalritro.blap.module.deviceinfor.activity.AppointmentTimeActivity;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.module.deviceinfor.holder.AppointmentHolder;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.YRLog;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentHolder> {
    Context context;
    /**
     * Indexed directly by positions 0 to 6, so it must hold at least seven orders or get throws
     * IndexOutOfBoundsException.
     */
    List<Orders> timeList = new ArrayList<>();
    /**
     * When true, rows whose open flag is not "0" show the choose icon, and row taps toggle
     * selection instead of opening the editor.
     */
    boolean isDelete = false;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    /**
     * Comma-terminated list of selected orderIds, e.g. selecting orders "1" then "3" gives "1,3,";
     * read through getChooseId.
     */
    String idStr = "";
    private String deviceId = "";
    private String authCode = "";
    private String deviceIp, devicePort;
    /**
     * Selected row positions stored as strings such as "2"; onBindViewHolder reads it to restore
     * the selected state, because a recycled holder's icon may still carry another row's state.
     */
    List<String> chooseList = new ArrayList<>();
    /**
     * Compared with "30", "31", "32" and "0" in the row click handler; a null value would throw
     * NullPointerException there.
     */
    private String workState = "";

    public AppointmentAdapter(Context context, List<Orders> timeList, boolean isDelete, String authCode, String deviceId, String deviceIp, String devicePort, String workState) {
        this.context = context;
        this.timeList = timeList;
        this.isDelete = isDelete;
        this.deviceId = deviceId;
        this.authCode = authCode;
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        this.workState = workState;
    }

    @NonNull
    @Override
    public AppointmentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_appointment, viewGroup, false);
        // The listeners are read here, so setOnItemClickListener and setOnItemLongClickListener
        // only reach holders created after they are called.
        return new AppointmentHolder(view, mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(final @NonNull AppointmentHolder holder, final int position) {
        final Orders order = timeList.get(position);
        String dayStr = "";
        // Each orderId from "0" to "6" picks its own string resource; any other id leaves the
        // label empty, and a null orderId throws NullPointerException.
        if (order.getOrderId().equals("1")) {
            dayStr = context.getString(R.string.星期一);
        } else if (order.getOrderId().equals("2")) {
            dayStr = context.getString(R.string.星期二);
        } else if (order.getOrderId().equals("3")) {
            dayStr = context.getString(R.string.星期三);
        } else if (order.getOrderId().equals("4")) {
            dayStr = context.getString(R.string.星期四);
        } else if (order.getOrderId().equals("5")) {
            dayStr = context.getString(R.string.星期五);
        } else if (order.getOrderId().equals("6")) {
            dayStr = context.getString(R.string.星期六);
        } else if (order.getOrderId().equals("0")) {
            dayStr = context.getString(R.string.星期日);
        }
        holder.tv_day.setText(dayStr);
        // Raw text first, e.g. "9:5"; it stays only when open is not "0" and hour or minute is
        // null, where the null part prints as "null".
        holder.tv_time.setText("" + order.getHour() + ":" + order.getMinute());
        // A closed order ("0") shows "--:--" in gray with the launch icon, even in delete mode, so
        // its choose icon is hidden.
        if (order.getOpen() != null && order.getOpen().equals("0")) {
            holder.tv_time.setText("--:--");
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.gray_word));
            holder.iv_choose.setVisibility(View.GONE);
            holder.iv_launch.setVisibility(View.VISIBLE);
        } else {
            if (order.getHour() != null && order.getMinute() != null) {
                if (isDelete) {
                    holder.iv_choose.setVisibility(View.VISIBLE);
                    holder.iv_launch.setVisibility(View.GONE);
                } else {
                    holder.iv_choose.setVisibility(View.GONE);
                    holder.iv_launch.setVisibility(View.VISIBLE);
                }
                // Both parts must be numeric strings or parseInt throws NumberFormatException.
                // Values under 10 get a leading zero: hour "9" and minute "5" show "09:05", hour
                // "14" and minute "30" show "14:30".
                int hour = Integer.parseInt(order.getHour());
                int minute = Integer.parseInt(order.getMinute());
                if (hour < 10) {
                    if (minute < 10) {
                        holder.tv_time.setText("0" + order.getHour() + ":0" + order.getMinute());
                    } else {
                        holder.tv_time.setText("0" + order.getHour() + ":" + order.getMinute());
                    }
                } else {
                    if (minute < 10) {
                        holder.tv_time.setText("" + order.getHour() + ":0" + order.getMinute());
                    } else {
                        holder.tv_time.setText("" + order.getHour() + ":" + order.getMinute());
                    }

                }
            }
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
        }
        // Restores the selected state from chooseList rather than relying on the recycled holder's
        // icon.
        boolean isChoose = false;
        for (String setPoi : chooseList) {
            if (setPoi.equals("" + position)) {
                isChoose = true;
            }
        }
        if (isChoose) {
            holder.iv_choose.setSelected(true);
        } else {
            holder.iv_choose.setSelected(false);
        }
        holder.iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state decides whether this tap adds or removes. Removing
                // deletes "orderId," from idStr, e.g. "1,3," minus order "1" gives "3,"; adding
                // appends, so idStr stays comma-terminated.
                if (holder.iv_choose.isSelected()) {
                    chooseList.remove("" + position);
                    holder.iv_choose.setSelected(false);
                    if (idStr.contains(",")) {
                        idStr = idStr.replace(order.getOrderId() + ",", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    chooseList.add("" + position);
                    holder.iv_choose.setSelected(true);
                    if (idStr.equals("")) {
                        idStr = order.getOrderId() + ",";
                    } else {
                        idStr = idStr + order.getOrderId() + ",";
                    }
                }
                YRLog.e("预约时间选中的Id", idStr);

            }
        });
        holder.rv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In these work states, and in "0" below, a row tap only broadcasts
                // UPDATA_APPOINTMENT_TIME with type "4", whatever the delete mode.
                if (workState.equals("30") || workState.equals("31") || workState.equals("32")) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "4");
                    intent.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
                    context.sendBroadcast(intent);
                } else {
                    if (workState.equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "4");
                        intent.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
                        context.sendBroadcast(intent);
                    } else {
                        // In delete mode a row tap toggles the row as the choose icon does, in
                        // chooseList and idStr.
                        if (isDelete) {
                            if (holder.iv_choose.isSelected()) {
                                chooseList.remove("" + position);
                                holder.iv_choose.setSelected(false);
                                if (idStr.contains(",")) {
                                    idStr = idStr.replace(order.getOrderId() + ",", "");
                                    YRLog.e("预约时间选中的Id 111=", idStr);
                                } else {
                                    idStr = "";
                                }
                            } else {
                                chooseList.add("" + position);
                                holder.iv_choose.setSelected(true);
                                if (idStr.equals("")) {
                                    idStr = order.getOrderId() + ",";
                                } else {
                                    idStr = idStr + order.getOrderId() + ",";
                                }
                                YRLog.e("预约时间选中的Id 222=", idStr);

                            }
                            YRLog.e("预约时间选中的Id 333=", idStr);
                        } else {
                            // The day label is read back from the bound view, so it is the text
                            // set in onBindViewHolder.
                            String dayStr = holder.tv_day.getText().toString();
                            // An open order ("1") passes mode "2" with its hour and minute; any
                            // other open value, including null, passes mode "1" without a time.
                            if (order.getOpen() != null && order.getOpen().equals("1")) {
                                YRLog.e("预约时间hour=", order.getHour());
                                YRLog.e("预约时间minute=", order.getMinute());
                                AppointmentTimeActivity.launch(context, "2", dayStr, order.getOrderId(), order.getHour(), order.getMinute(), authCode, deviceId, deviceIp, devicePort);
                            } else {
                                AppointmentTimeActivity.launch(context, "1", dayStr, order.getOrderId(), authCode, deviceId, deviceIp, devicePort);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns idStr without its trailing comma, so "1,3," gives "1,3"; idStr itself is kept. With
     * nothing selected it returns "".
     */
    public String getChooseId() {
        String chooseId = idStr;
        if (chooseId.length() > 1) {
            chooseId = chooseId.substring(0, chooseId.length() - 1);
        }
        YRLog.e("预约时间选中的Id 444=", chooseId);
        return chooseId;
    }

    /**
     * Also empties idStr and chooseList, since their positions and ids belong to the old list;
     * then every row is rebound.
     */
    public void updateListView(List<Orders> timeList, boolean isDelete, String workState) {
        this.timeList = timeList;
        this.isDelete = isDelete;
        this.workState = workState;
        idStr = "";
        chooseList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Fixed at seven regardless of timeList's size, matching the seven day labels chosen in
        // onBindViewHolder.
        return 7;
    }

    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public void setOnItemLongClickListener(MyItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }


}
