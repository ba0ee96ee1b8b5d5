/*
 * Shows a week of appointment entries one per row, with a weekday label, a zero-padded time or
 * "--:--" when the entry is off, and icons that depend on whether the list is in delete mode. In
 * delete mode, tapping the choose icon broadcasts the entry's order id and position so the hosting
 * screen can track the selection. Outside delete mode, tapping a row opens
 * NewAppointmentTimeActivity to edit an enabled entry or set one up. It passes along the device
 * auth code, id, address and port given to the constructor. updateListView swaps in a new list and
 * mode and resets the selection fields.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.common.listener.MyItemLongClickListener;
import com.dalritro.blap.module.deviceinfor.activity.NewAppointmentTimeActivity;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.module.deviceinfor.holder.AppointmentHolder;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.YRLog;

import java.util.ArrayList;
import java.util.List;

public class NewAppointmentListAdapter extends RecyclerView.Adapter<AppointmentHolder> {
    List<Orders> timeList = new ArrayList<>();
    /**
     * When true, enabled rows show the choose icon instead of the launch icon, and row taps open
     * nothing.
     */
    boolean isDelete = false;
    Context context;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;//长点击事件
    /**
     * Static, so one value is shared by every instance of this adapter; it is reset in
     * updateListView.
     */
    static String idStr = "";
    private String deviceId = "";
    private String authCode = "";
    /**
     * Cleared together with idStr whenever the list is replaced.
     */
    List<String> chooseList = new ArrayList<>();
    private String workState = "";
    /**
     * Forwarded to the activity only when editing an entry that is already enabled.
     */
    String isAll = "";
    private String deviceIp;
    private String devicePort;

    public NewAppointmentListAdapter(Context context, List<Orders> timeList, boolean isDelete,
                                     String authCode, String deviceId, String deviceIp, String devicePort,
                                     String isAll){
        this.context = context;
        this.timeList = timeList;
        this.isDelete = isDelete;
        this.deviceId = deviceId;
        this.authCode = authCode;
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        this.isAll = isAll;
    }


    @Override
    public AppointmentHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_appoimne, viewGroup,
                false);
        return new AppointmentHolder(view, mItemClickListener, mItemLongClickListener);

    }

    @Override
    public void onBindViewHolder(final AppointmentHolder holder, final int position) {
        // Nothing is bound when the list is empty.
        if(timeList.size()>0){
            final Orders order = timeList.get(position);
            String week = "";
            // The order id doubles as the weekday: "1" to "6" pick the Monday to Saturday labels
            // and "0" the Sunday label, each looked up by key through LanguageParserTool; any
            // other id leaves the day label empty.
            if(order.getOrderId().equals("1")){
                week = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_MON");
            }else if(order.getOrderId().equals("2")){
                week = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_TUE");
            }else if(order.getOrderId().equals("3")){
                week = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_WED");
            }else if(order.getOrderId().equals("4")){
                week = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_THU");
            }else if(order.getOrderId().equals("5")){
                week = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_FRI");
            }else if(order.getOrderId().equals("6")){
                week = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SAT");
            }else if(order.getOrderId().equals("0")){
                week = LanguageParserTool.getInstance().getStringValue("CL_OPN_AOT_SUN");
            }
            holder.tv_day.setText(week);
            // This unpadded time is overwritten below in both the disabled and the padded case.
            holder.tv_time.setText(order.getHour() + ":" + order.getMinute());
            //判断是否是打开状态
            if(order.getOpen() != null && order.getOpen().equals("0")){
                //已经关闭了闹钟
                holder.tv_time.setText("--:--");
                // A disabled entry is shown in gray and never gets the choose icon, so it can't be
                // picked in delete mode.
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.gray_word));
                if(isDelete){
                    holder.iv_choose.setVisibility(View.GONE);
                    holder.iv_launch.setVisibility(View.GONE);
                }else{
                    holder.iv_choose.setVisibility(View.GONE);
                    holder.iv_launch.setVisibility(View.VISIBLE);
                }
            }else{
                // Each part below 10 gets a leading zero, e.g. hour "7" and minute "5" give
                // "07:05", while "12" and "30" stay "12:30"; non-numeric text makes
                // Integer.parseInt throw NumberFormatException.
                if(order.getHour() != null && order.getMinute() != null){
                    int  hour = Integer.parseInt(order.getHour());
                    int  minute = Integer.parseInt(order.getMinute());
                    if(hour < 10){//长度是1
                        if(minute < 10){
                            holder.tv_time.setText("0" + order.getHour() + ":" + "0" + order.getMinute());
                        }else{
                            holder.tv_time.setText("0" + order.getHour() + ":" + order.getMinute());
                        }
                    }else{
                        if(minute < 10){
                            holder.tv_time.setText(order.getHour() + ":" + "0" + order.getMinute());
                        }else{
                            holder.tv_time.setText(order.getHour() + ":" + order.getMinute());
                        }

                    }
                }
                // Enabled entries are drawn in red.
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
                if(isDelete){
                    holder.iv_choose.setVisibility(View.VISIBLE);
                    holder.iv_launch.setVisibility(View.GONE);
                }else{
                    holder.iv_choose.setVisibility(View.GONE);
                    holder.iv_launch.setVisibility(View.VISIBLE);
                }
            }
            /**选择,取消选择按钮*/
            holder.iv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Broadcast type "10" on UPDATA_APPOINTMENT_TIME carries the order id and the
                    // position captured at bind time; the receiver decides what selecting means.
                    Intent updataIntent = new Intent();
                    updataIntent.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
                    updataIntent.putExtra("type","10");
                    updataIntent.putExtra("orderId",order.getOrderId());
                    updataIntent.putExtra("position",position);
                    context.sendBroadcast(updataIntent);
                }
            });
            holder.rv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are ignored in delete mode.
                    if(!isDelete){
                        // The weekday label is read back from the view, so the activity gets the
                        // same localized text the row shows.
                        String weekStr = holder.tv_day.getText().toString();
                        if(order.getOpen() != null && order.getOpen().equals("1")){
                            //已经打开闹钟
                            YRLog.e("预约时间hour=",order.getHour());
                            YRLog.e("预约时间minute=",order.getMinute());
                            // Mode "2" edits an enabled entry and passes its current hour, minute
                            // and isAll; disabled entries use mode "1" and the overload without
                            // time or isAll.
                            NewAppointmentTimeActivity.launch(context,"2",weekStr,order.getOrderId(),
                                    order.getHour(),order.getMinute(),authCode,deviceId,deviceIp,devicePort,isAll);
                        }else{
                            //没打开闹钟
                            NewAppointmentTimeActivity.launch(context,"1",weekStr,order.getOrderId(),authCode,
                                    deviceId,deviceIp,devicePort);
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; unlike MyDeviceAdapter there is no null check here.
        return timeList.size();
    }

    /**
     * 更新列表
     * @param people
     */
    public void updateListView(List<Orders> people,boolean isDelete) {
        // Resetting idStr and chooseList here means each new list or mode starts with nothing
        // selected.
        this.timeList = people;
        this.isDelete = isDelete;
        idStr = "";
        chooseList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 暴露接口
     * @param mItemClickListener
     */
    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        // Only holders created after this call receive the listener.
        this.mItemClickListener = mItemClickListener;
    }
    public void setOnItemLongClickListener(MyItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }
}
