/*
 * Lets the user pick an hour and a minute on two cyclic wheels and sends that time to a device
 * over IMSocket, either to add an appointment or, when type is "2", to change or delete the one
 * identified by orderId. onCreate reads the intent and fills the 24 hour and 60 minute strings. It
 * then registers the wheel listeners and only after that positions the wheels in initMyView. The
 * change listeners keep mHourStr and mMinuteStr in step with the wheels, and submitTime sends
 * those strings. A reply whose result is "0" makes the screen broadcast UPDATA_APPOINTMENT_TIME
 * and finish.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dalritro.blap.module.deviceinfor.adapter.CalendarHourTextAdapter;
import com.dalritro.blap.module.deviceinfor.adapter.CalendarMinuteTextAdapter;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.widget.wheel.OnWheelChangedListener;
import com.dalritro.blap.widget.wheel.OnWheelScrollListener;
import com.dalritro.blap.widget.wheel.WheelView;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.Calendar;

public class AppointmentTimeActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    /**
     * Only "2" shows the delete button and moves the wheels to the passed time; any other value
     * starts both wheels at "00".
     */
    String type = "1";//1是添加预约2是修改预约
    String orderId = "";

    private String authCode = "";
    private String deviceId = "";
    /**
     * Optional, like devicePort; each is added to the request's control bean only when not null.
     */
    private String deviceIp;
    private String devicePort;

    String hour = "";


    /**
     * Created on the first delete tap and reused on later taps.
     */
    private SelectDialog mDeleteDialog;

    /**
     * 小时WheelView1
     */
    @BindView(R.id.hour_wv)
    WheelView mHourWheelView;

    /**
     * 小时滚轮适配器
     */
    private CalendarHourTextAdapter mHourAdapter;

    /**
     * 分钟WheelView
     */
    @BindView(R.id.minute_wv)
    WheelView mMinuteWheelView;

    /**
     * 分钟滚轮适配器
     */
    private CalendarMinuteTextAdapter mMinuteAdapter;


    /**
     * 字体最大
     */
    private final int MAX_TEXT_SIZE = 18;

    /**
     * 字体小
     */
    private final int MIN_TEXT_SIZE = 16;


    /**
     * 小时数据
     */
    private ArrayList<String> arry_hour = new ArrayList<>();

    /**
     * 分钟数据
     */
    private ArrayList<String> arry_minute = new ArrayList<>();


    /**
     * 进来的时候当前小时id
     */
    private int nowHourId = 0;


    /**
     * 进来的时候当前分钟id
     */
    private int nowMinuteId = 0;

    // 小时选中的文字
    private String mHourStr;

    //分钟选中的文字
    private String mMinuteStr;

    /**
     * Loading dialog shown during each socket request; created in initMyView and released in
     * onDestroy.
     */
    private LoadDialog dialog;

    /**
     * 进入的时候 选择的小时
     */
    private String selecteHour = "00";

    /**
     * 进入的时候 选择的分钟
     */
    private String selecteMin = "00";

    /**
     * 进入当前页面
     * @param context
     * @param type 1添加预约2修改预约
     */
    public static void launch(Context context, String type, String title, String orderId,
                              String authCode, String deviceId, String deviceIp, String devicePort) {
        // Carries no hour or minute extras, so it suits type "1"; onCreate and initMyView parse
        // those extras only when type is "2".
        Intent intent = new Intent(context, AppointmentTimeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("orderId", orderId);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        // NEW_TASK lets the activity be started from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入当前页面
     * @param context
     * @param type 1添加预约2修改预约
     */
    public static void launch(Context context, String type, String title, String orderId,
                              String hour, String minute, String authCode, String deviceId,
                              String deviceIp, String devicePort) {
        // Used for type "2": hour and minute must be decimal strings, since onCreate and
        // initMyView pass both to Integer.parseInt, which throws NumberFormatException otherwise.
        Intent intent = new Intent(context, AppointmentTimeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("orderId", orderId);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be present; a missing extra yields null and the equals call below would throw
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        if (type.equals("2")) {//是修改预约由跳转要显示目前预约的时间,1添加预约2修改预约
            String hour = getIntent().getStringExtra("hour");
            String minute = getIntent().getStringExtra("minute");
            tv_delete.setVisibility(View.VISIBLE);
            nowHourId = Integer.parseInt(hour);
            nowMinuteId = Integer.parseInt(minute);
            // Pads single digits to two so the text matches the list entries; e.g. "7" and "07"
            // both parse to 7 and give "07", while "15" is kept as passed.
            if (nowHourId < 10) {
                selecteHour = "0" + nowHourId;
            } else {
                selecteHour = hour;
            }
            if (nowMinuteId < 10) {
                selecteMin = "0" + nowMinuteId;
            } else {
                selecteMin = minute;
            }
        }
        // The lists and adapters must exist before initListener reads them and before initMyView
        // moves the wheels, so this call order matters.
        initHour();
        initMinute();
        initListener();
        initMyView();
    }

    /**
     * 初始化标题、参数和滚轮位置
     */
    public void initMyView() {
        initToolbar(tbTool);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tbTool.setCenterTitle(title);
        dialog = new LoadDialog(this);
        orderId = intent.getStringExtra("orderId");
        authCode = intent.getStringExtra("authCode");
        deviceId = intent.getStringExtra("deviceId");
        deviceIp = intent.getStringExtra("deviceIp");
        devicePort = intent.getStringExtra("devicePort");
        // Hidden by default, then shown again below only for type "2".
        tv_delete.setVisibility(View.GONE);
        // 循环滚轮的偏移量：位于滚轮中部且对应下标0
        if (type.equals("2")) {
            String hour = intent.getStringExtra("hour");
            String minute = intent.getStringExtra("minute");
            tv_delete.setVisibility(View.VISIBLE);
            YRLog.e("跳转过来的nowHourId", "" + nowHourId);
            YRLog.e("跳转过来的nowMinuteId", "" + nowMinuteId);
            // Both offsets are whole multiples of their list sizes (24 and 60), so the change
            // listeners' index modulo list size equals the passed value; e.g. hour "07" leaves
            // remainder 7 and selects "07".
            mHourWheelView.setCurrentItem(Integer.parseInt(hour) + 1073741808);
            mMinuteWheelView.setCurrentItem(Integer.parseInt(minute) + 1073741820);
        } else {
            // With no passed time both wheels go to an index whose remainder is 0, which the
            // change listeners map to "00".
            mHourWheelView.setCurrentItem(1073741808);
            mMinuteWheelView.setCurrentItem(1073741820);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appointment_time;
    }

    @OnClick({R.id.tv_submit, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
                case R.id.tv_submit:
                submitTime();
                break;
            case R.id.tv_delete:
                showPopuWin();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the chosen time for orderId as command "115"; the hour and minute are the strings last
     * stored by initHour, initMinute or the change listeners, all of which run in onCreate before
     * any tap.
     */
    public void submitTime() {
        YRLog.e("选中的预约orderId",orderId);
        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd("115");
        imRequestValue.setOrderId(orderId);
        imRequestValue.setHour(""+mHourStr);
        imRequestValue.setMinute(""+mMinuteStr);

        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if(deviceIp != null){
            controlBean.setDeviceIp(deviceIp);
        }
        if(devicePort != null){
            controlBean.setDevicePort(devicePort);
        }

        // Each callback closes it again through dismissDialog.
        dialog.show();

        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> appointmentTimeImMessage) {
                dismissDialog();
                // Success needs a value whose result is exactly "0"; any other reply falls
                // through, shows the server message if there is one and keeps the screen open for
                // another try.
                if(appointmentTimeImMessage.getValue() != null){
                    if(appointmentTimeImMessage.getValue().getResult() != null && appointmentTimeImMessage.getValue().getResult().equals("0")){
                        //成功了
                        showToast(getString(R.string.操作成功));
                        Intent intent = new Intent();
                        intent.putExtra("type","1");
                        // The type extra is "1" for both submit and delete; receivers only learn
                        // that this action occurred.
                        intent.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
                        sendBroadcast(intent);
                        finish();
                        return;
                    }
                }
                if(appointmentTimeImMessage.getMsg() != null){
                    showToast(appointmentTimeImMessage.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode code) {
                dismissDialog();
                showToast(getString(R.string.操作失败));
            }
        });
    }


    /**
     * Removes the appointment for orderId with command "117"; the request carries only the order
     * id, no time.
     */
    public void deleteTime() {
        YRLog.e("选中的预约orderId",orderId);
        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd("117");
        imRequestValue.setOrderId(orderId);

        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if(deviceIp != null){
            controlBean.setDeviceIp(deviceIp);
        }
        if(devicePort != null){
            controlBean.setDevicePort(devicePort);
        }

        dialog.show();

        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> appointmentTimeImMessage) {
                dismissDialog();
                if(appointmentTimeImMessage.getValue() != null){
                    if(appointmentTimeImMessage.getValue().getResult() != null && appointmentTimeImMessage.getValue().getResult().equals("0")){
                        //成功了
                        showToast(getString(R.string.操作成功));
                        Intent intent = new Intent();
                        intent.putExtra("type","1");
                        intent.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
                        sendBroadcast(intent);
                        finish();
                        return;
                    }
                }
                if(appointmentTimeImMessage.getMsg() != null){
                    showToast(appointmentTimeImMessage.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode code) {
                dismissDialog();
                showToast(getString(R.string.操作失败));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field lets dismissDialog skip it when a socket reply arrives after the
        // screen is destroyed.
        if(dialog != null){
            dialog.cancel();
            dialog = null;
        }
    }

    public void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * 给滚轮设置点击事件
     */
    private void initListener() {
        // Each change both restyles the visible texts and stores the selected hour; the index is
        // reduced modulo the list size because wheel indices run far past 24, e.g. index 31 maps
        // to entry 7, "07".
        mHourWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mHourAdapter);
                mHourStr = "" + (String) arry_hour.get(wheel.getCurrentItem() % arry_hour.size());
                Log.e("选中的小时", mHourStr);
            }
        });

        // Restyles once more when scrolling stops so the text that ends in the middle is the
        // highlighted one; mHourStr is not touched here.
        mHourWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mHourAdapter);
            }
        });

        mMinuteWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mMinuteAdapter);
                // Same modulo mapping over 60 entries; e.g. index 125 gives entry 5, "05".
                mMinuteStr = "" + (String) arry_minute.get(wheel.getCurrentItem() % arry_minute.size());
                Log.e("选中的分钟", mMinuteStr);

            }
        });

        mMinuteWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mMinuteAdapter);
            }
        });
    }

    /**
     * 初始化分钟
     */
    private void initMinute() {
        // Builds "00" to "59" and sets nowMinuteId to the index of the current minute, which
        // equals the minute itself.
        Calendar calendar = Calendar.getInstance();
        int currentMinute = calendar.get(Calendar.MINUTE);
        arry_minute.clear();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                arry_minute.add("0" + i);
            } else {
                arry_minute.add("" + i);
            }
            if (currentMinute == i) {
                nowMinuteId = arry_minute.size() - 1;
            }
        }
        mMinuteAdapter = new CalendarMinuteTextAdapter(this, arry_minute, nowMinuteId, MAX_TEXT_SIZE, MIN_TEXT_SIZE,selecteMin);
        mMinuteWheelView.setVisibleItems(5);
        mMinuteWheelView.setViewAdapter(mMinuteAdapter);
        mMinuteWheelView.setCurrentItem(nowMinuteId);
        // Seeds mMinuteStr so submitTime has a value even if the wheel never reports a change.
        mMinuteStr = "" + (String) arry_minute.get(nowMinuteId);
        setTextViewStyle(mMinuteStr, mMinuteAdapter);
    }

    /**
     * 初始化小时
     */
    private void initHour() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        arry_hour.clear();
        // Builds "00" to "23"; nowHourId is taken as the list size right after the current hour is
        // added, so it equals the current hour plus one.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                arry_hour.add("0" + i);
            } else {
                arry_hour.add("" + i);
            }
            if (currentHour == i) {
                nowHourId = arry_hour.size();
            }
        }
        mHourAdapter = new CalendarHourTextAdapter(this, arry_hour, nowHourId, MAX_TEXT_SIZE, MIN_TEXT_SIZE,selecteHour);
        mHourWheelView.setVisibleItems(5);
        mHourWheelView.setViewAdapter(mHourAdapter);
        mHourWheelView.setCurrentItem(nowHourId);
        // nowHourId reaches 24 when the current hour is 23, so this falls back to the last entry,
        // "23", instead of reading past the end.
        if(nowHourId < arry_hour.size())
        {
            mHourStr = "" +  (String) arry_hour.get(nowHourId);
        }
        else
        {
            mHourStr = "" +  (String) arry_hour.get(arry_hour.size()-1);
        }
        setTextViewStyle(mHourStr, mHourAdapter);
    }


    /**
     * 设置textview样式
     *
     * @param curriteItemText
     * @param adapter
     */
    public void setTextViewStyle(String curriteItemText, CalendarHourTextAdapter adapter) {
        // Enlarges and colors red every text view from the adapter whose text equals the
        // selection, and resets the rest to the small size and text_11 color; matching is by text,
        // so every visible copy of the chosen value is highlighted.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(MAX_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.tv_red));
            } else {
                textvew.setTextSize(MIN_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.text_11));
            }
        }
    }


    /**
     * 设置textview样式
     *
     * @param curriteItemText
     * @param adapter
     */
    public void setTextViewStyle(String curriteItemText, CalendarMinuteTextAdapter adapter) {
        // Same styling as the hour overload, applied to the minute adapter's views.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(MAX_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.tv_red));
            } else {
                textvew.setTextSize(MIN_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.text_11));
            }
        }
    }

    /**
     * Position 1 closes the dialog and then deletes, position 0 only closes it; the listener is
     * passed again on each show.
     */
    public void showPopuWin() {
        if (mDeleteDialog == null) {
            mDeleteDialog = new SelectDialog(this, 0.8f);
        }
        mDeleteDialog.show();
        mDeleteDialog.setinistView(getString(R.string.是否删除当前预约时间));
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int position){
                switch (position){
                    case 0:
                        mDeleteDialog.dismiss();
                        break;
                    case 1:
                        mDeleteDialog.dismiss();
                        deleteTime();
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
