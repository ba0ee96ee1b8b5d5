/*
 * Binds a list of robot records to rows that show the robot's image, its display name and a
 * colored work-state label, and lets the user make a row's robot the current one. Tapping a row's
 * set-current button calls the default-robot API. On success it stores the returned auth code and
 * the device id in preferences, sends a broadcast and posts an RxBus event so other screens
 * reload, then shows a toast. Click and long-click listeners reach a row only when its holder is
 * created, so set them before the list is first laid out. updateListView swaps in a new list and
 * redraws every row.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.listener.MyItemClickListener;
import com.dalritro.blap.module.common.listener.MyItemLongClickListener;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotCode;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.deviceinfor.holder.MyDeviceHolder;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.GlideUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.UIUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceAdapter extends RecyclerView.Adapter<MyDeviceHolder>{
    /**
     * The constructor and updateListView store the caller's list reference as given, so
     * getItemCount and binding read straight from it.
     */
    List<RobotInfoData> robotInfoList = new ArrayList<>();
    Context context;
    /**
     * Both listeners are passed into holders only in onCreateViewHolder, so a holder keeps
     * whatever listener was set when it was created.
     */
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;//长点击事件

    public MyDeviceAdapter(Context context,List<RobotInfoData> robotInfoList){
        this.context = context;
        this.robotInfoList = robotInfoList;
    }


    @Override
    public MyDeviceHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_my_device, viewGroup,
                false);
        return new MyDeviceHolder(view,mItemClickListener,mItemLongClickListener);

    }

    @Override
    public void onBindViewHolder(MyDeviceHolder holder, int position) {
        final RobotInfoData robotInfo = robotInfoList.get(position);
        if(robotInfo.getRobotImg()!= null){
            GlideUtils.displayCustomQualityImage(robotInfo.getRobotImg(),holder.iv_device_imag,100);
        }
        // A non-empty user-given device name wins; a null or empty one falls back to the robot
        // name, e.g. deviceName "" and robotName "R1" shows "R1".
        if(robotInfo.getDeviceName()!= null && !robotInfo.getDeviceName().equals("")){
            holder.tv_device_name.setText(robotInfo.getDeviceName());
        }else{
            if(robotInfo.getRobotName() !=null ){
                holder.tv_device_name.setText(robotInfo.getRobotName());
            }
        }
        //robotInfo.getWorkState()机器人工作状态:0-离线,1- 工作中,2-待机,3-完成工作,4-回充中,5-充电中,6-充电完成,7-故障,8-电量不足,100-在线
        if(robotInfo.getWorkState().equals("7")){
            // State "7" is the only one that shows the fault marker, in red with the device_h
            // icon; every other state hides the marker so a recycled row doesn't keep it.
            holder.tv_device_state.setText(context.getString(R.string.故障));
            Drawable a = context.getResources().getDrawable(
                    R.drawable.device_h);
            holder.tv_device_state.setCompoundDrawablesWithIntrinsicBounds(a, null, null, null);
            holder.tv_device_state.setTextColor(context.getResources().getColor(R.color.tv_red));
            holder.iv_device_fault.setVisibility(View.VISIBLE);
        }else{
            holder.iv_device_fault.setVisibility(View.GONE);
            // State "0" is drawn in gray with the device_hd icon.
            if(robotInfo.getWorkState().equals("0")){
                holder.tv_device_state.setText(context.getString(R.string.离线));
                Drawable a = context.getResources().getDrawable(
                        R.drawable.device_hd);
                holder.tv_device_state.setCompoundDrawablesWithIntrinsicBounds(a, null, null, null);
                holder.tv_device_state.setTextColor(context.getResources().getColor(R.color.gray_word));
            }else{
                // All remaining states share red text and the device_h icon and differ only in
                // label text.
                Drawable a = context.getResources().getDrawable(
                        R.drawable.device_h);
                holder.tv_device_state.setCompoundDrawablesWithIntrinsicBounds(a, null, null, null);
                holder.tv_device_state.setTextColor(context.getResources().getColor(R.color.tv_red));
                // A state code not matched by any branch below leaves the label text unchanged.
                if(robotInfo.getWorkState().equals("1")){
                    holder.tv_device_state.setText(context.getString(R.string.工作中));
                }else if(robotInfo.getWorkState().equals("2")){
                    holder.tv_device_state.setText(context.getString(R.string.待机));
                }else if(robotInfo.getWorkState().equals("3")){
                    holder.tv_device_state.setText(context.getString(R.string.完成工作));
                }else if(robotInfo.getWorkState().equals("4")){
                    holder.tv_device_state.setText(context.getString(R.string.回充中));
                }else if(robotInfo.getWorkState().equals("5")){
                    holder.tv_device_state.setText(context.getString(R.string.充电中));
                }else if(robotInfo.getWorkState().equals("6")){
                    holder.tv_device_state.setText(context.getString(R.string.充电完成));
                }else if(robotInfo.getWorkState().equals("8")){
                    holder.tv_device_state.setText(context.getString(R.string.电量不足));
                }else if(robotInfo.getWorkState().equals("100")){
                    holder.tv_device_state.setText(UIUtils.getString(R.string.在线));
                }
            }
        }
        // The listener is attached again on every bind and captures this row's robotInfo, so a tap
        // always acts on the robot the row currently shows.
        holder.iv_set_current.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                /**调用设置默认机器人接口,保存authcode,deviceId成功后,发送广播重新设置authcode,deviceId*/
                ConnectApi.getInstans().setMyDefaultRobot(robotInfo.getDeviceId(), "")
                        .subscribe(new Consumer<HttpResult<RobotCode>>(){
                            @Override
                            public void accept(@NonNull HttpResult<RobotCode> result) throws Exception {
                                // On success the new auth code from the response and this row's
                                // device id are saved as the current robot with device type "1",
                                // replacing the stored one.
                                if (result.isResultOk()) {
                                    RobotMsg mRobotMsg = new RobotMsg();
                                    mRobotMsg.setAuthCode(result.getData().getAuthCode());
                                    mRobotMsg.setDeviceId(robotInfo.getDeviceId());
                                    mRobotMsg.setDeviceType("1");
                                    YouRenPreferences.storeRobotMsg(context, mRobotMsg);
                                    // Broadcast type "0" with the device id tells
                                    // UPDATA_MY_DEFAULT_ROBOT receivers to reload; the RxBus post
                                    // of "true" on SET_CURRENT_ROBOT notifies subscribers on that
                                    // bus as well.
                                    Intent updataIntent = new Intent();
                                    updataIntent.putExtra("type", "0");
                                    updataIntent.putExtra("deviceId",robotInfo.getDeviceId());
                                    updataIntent.setAction(BoLoUtils.UPDATA_MY_DEFAULT_ROBOT);
                                    context.sendBroadcast(updataIntent);
                                    RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                                    NotificationsUtil.newShow(context, context.getString(R.string.操作成功));
                                } else {
                                    // A rejected request shows the server's message and changes
                                    // nothing stored.
                                    NotificationsUtil.newShow(context, result.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Network or parse errors only print the stack trace; the user
                                // sees no message.
                                throwable.printStackTrace();
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if(robotInfoList != null &&!robotInfoList.isEmpty()){
            return robotInfoList.size();
        }else {
            return 0;
        }
    }

    /**
     * 更新列表
     * @param people
     */
    public void updateListView(List<RobotInfoData> people) {
        // Every row is redrawn with no item-level diffing.
        this.robotInfoList = people;
        this.notifyDataSetChanged();
    }


    /**
     * 暴露接口
     * @param mItemClickListener
     */
    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        // Takes effect only for holders created after this call.
        this.mItemClickListener = mItemClickListener;
    }
    public void setOnItemLongClickListener(MyItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

}
