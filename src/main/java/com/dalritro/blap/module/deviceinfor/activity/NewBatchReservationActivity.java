/*
 * Reads the robot's address and auth code from the launch extras and fills two wheels with
 * two-digit hours 00–23 and minutes 00–59, starting at the current time. The picked strings are
 * kept in mHourStr and mMinuteStr as the wheels move. Day icons only flip their selected state
 * until submit. The submit tap reads the icons back in Monday-first order and then does one of
 * three things: warns that no day is picked, asks through the confirmation dialog, or calls
 * submitTime. submitTime hands the request to sendRequest, which shows the loading dialog until
 * IMSocket's callback answers.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 批量预约: picks weekdays on seven day icons and a time on two wheels, then sets that time for
 * every picked day (command 149). Days that already have a schedule (openId) are named in a
 * confirmation first.
 */
public class NewBatchReservationActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.wheel_start_hour)
    WheelPicker wheel_start_hour;
    @BindView(R.id.wheel_start_minute)
    WheelPicker wheel_start_minute;
    @BindView(R.id.img_mod)
    ImageView img_mod;
    @BindView(R.id.img_tud)
    ImageView img_tud;
    @BindView(R.id.img_wed)
    ImageView img_wed;
    @BindView(R.id.img_thud)
    ImageView img_thud;
    @BindView(R.id.img_fid)
    ImageView img_fid;
    @BindView(R.id.img_sad)
    ImageView img_sad;
    @BindView(R.id.img_sund)
    ImageView img_sund;
    @BindView(R.id.text_1)
    TextView text_1;
    @BindView(R.id.text_2)
    TextView text_2;
    @BindView(R.id.text_3)
    TextView text_3;
    @BindView(R.id.text_4)
    TextView text_4;
    @BindView(R.id.text_5)
    TextView text_5;
    @BindView(R.id.text_6)
    TextView text_6;
    @BindView(R.id.text_7)
    TextView text_7;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Day codes of the seven icons, Monday first; Sunday is "0".
     */
    private static final String[] DAY_IDS = {"1", "2", "3", "4", "5", "6", "0"};
    /**
     * String keys of the day names, in the same order as DAY_IDS and the day icons, so index i
     * means the same day in all three arrays.
     */
    private static final String[] DAY_KEYS = {"CL_OPN_AOT_MON", "CL_OPN_AOT_TUE", "CL_OPN_AOT_WED",
            "CL_OPN_AOT_THU", "CL_OPN_AOT_FRI", "CL_OPN_AOT_SAT", "CL_OPN_AOT_SUN"};

    /**
     * Filled once in initMyView and starting at "00", so an item's position equals its value:
     * position 7 is "07".
     */
    private List<String> hourData = new ArrayList<>();
    private List<String> minuteData = new ArrayList<>();
    /**
     * Loading dialog shown while a request waits. onDestroy cancels it and sets it to null, which
     * is why every use checks for null.
     */
    private LoadDialog dialog;
    /**
     * Created on the first confirmation and reused after that.
     */
    private SelectDialog mCoverDialog;
    protected String authCode = "";
    protected String deviceId = "";
    /**
     * Address and port may be null; sendRequest copies them into the control bean only when they
     * are set.
     */
    protected String deviceIp;
    protected String devicePort;
    /**
     * Day codes that already have a schedule; only searched for single digits.
     */
    protected String openId;
    /**
     * Two-digit strings sent as the hour and minute. initTime sets them first, and onItemSelected
     * replaces them whenever a wheel stops on a new item.
     */
    protected String mHourStr;
    protected String mMinuteStr;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context, such as an application or
     * service context.
     */
    public static void launch(Context context, String authCode, String deviceId, String deviceIp, String devicePort, String openId) {
        Intent intent = new Intent(context, NewBatchReservationActivity.class);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        intent.putExtra("openId", openId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_batch_reservation;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMyView();
    }

    private void initMyView() {
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_AOT_Schedule"));
        // The text views are listed in DAY_KEYS order, so text_1 shows Monday and text_7 shows
        // Sunday.
        TextView[] dayTexts = {text_1, text_2, text_3, text_4, text_5, text_6, text_7};
        for (int i = 0; i < dayTexts.length; i++) {
            dayTexts[i].setText(getStringValue(DAY_KEYS[i]));
        }
        tv_submit.setText(getStringValue("COM_Submit"));
        dialog = new LoadDialog(this);
        // Any extra that was not passed reads as null. For openId, the submit path checks for
        // that.
        Intent intent = getIntent();
        authCode = intent.getStringExtra("authCode");
        deviceId = intent.getStringExtra("deviceId");
        deviceIp = intent.getStringExtra("deviceIp");
        devicePort = intent.getStringExtra("devicePort");
        openId = intent.getStringExtra("openId");

        // One loop fills both lists: values 0–23 go into both, 24–59 only into minutes. Values
        // below 10 get a leading zero, so 5 becomes "05".
        for (int i = 0; i < 60; i++) {
            String text = i < 10 ? "0" + i : "" + i;
            if (i < 24) {
                hourData.add(text);
            }
            minuteData.add(text);
        }
        wheel_start_hour.setData(hourData);
        wheel_start_minute.setData(minuteData);
        wheel_start_hour.setOnItemSelectedListener(this);
        wheel_start_minute.setOnItemSelectedListener(this);
        // HOUR_OF_DAY is 0–23 and MINUTE is 0–59, so both are valid positions in the lists built
        // above.
        Calendar calendar = Calendar.getInstance();
        initTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Turns the wheels to the given time, which is also what is sent until the user moves them.
     */
    protected void initTime(int hour, int minute) {
        // hour must be 0–23 and minute 0–59, or hourData.get or minuteData.get throws
        // IndexOutOfBoundsException.
        wheel_start_hour.setSelectedItemPosition(hour);
        wheel_start_minute.setSelectedItemPosition(minute);
        // The strings are set here as well, so a submit without touching the wheels sends exactly
        // this time.
        mHourStr = hourData.get(hour);
        mMinuteStr = minuteData.get(minute);
    }

    /**
     * Selects the day icons whose codes occur in orderIds, e.g. "1,3" selects Monday and Wednesday.
     */
    protected void initDays(String orderIds) {
        // Matching uses contains on the whole string, so the order of the codes does not matter. A
        // null orderIds throws.
        ImageView[] dayViews = dayViews();
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i].setSelected(orderIds.contains(DAY_IDS[i]));
        }
    }

    private ImageView[] dayViews() {
        return new ImageView[]{img_mod, img_tud, img_wed, img_thud, img_fid, img_sad, img_sund};
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // The picker's view id tells the two wheels apart. data is the list item itself, so
        // String.valueOf gives the two-digit text, e.g. "07".
        switch (picker.getId()) {
            case R.id.wheel_start_hour:
                mHourStr = String.valueOf(data);
                break;
            case R.id.wheel_start_minute:
                mMinuteStr = String.valueOf(data);
                break;
        }
    }

    @OnClick({R.id.img_mod, R.id.img_tud, R.id.img_wed, R.id.img_thud, R.id.img_fid, R.id.img_sad, R.id.img_sund, R.id.tv_submit})
    public void onClick(View v) {
        // All seven day icons share this handler. Tapping one only toggles it, and nothing is
        // sent.
        if (v.getId() != R.id.tv_submit) {
            v.setSelected(!v.isSelected());
            return;
        }
        // Picked days as "1,3" (Monday first) and, of those, the names of days already scheduled.
        String days = "";
        String coveredDays = "";
        ImageView[] dayViews = dayViews();
        for (int i = 0; i < dayViews.length; i++) {
            if (dayViews[i].isSelected()) {
                // The first code is added without a comma. Monday then Wednesday gives "1" and
                // then "1,3". Sunday comes last as "0", so Monday plus Sunday gives "1,0".
                days = days.equals("") ? DAY_IDS[i] : days + "," + DAY_IDS[i];
                // A null openId means no day is scheduled yet. For example, with openId "2,0" and
                // Tuesday picked, Tuesday's name is added to coveredDays.
                if (openId != null && openId.contains(DAY_IDS[i])) {
                    // Day names are joined with the ideographic comma "、", e.g. "Monday、Friday".
                    coveredDays = coveredDays.equals("") ? getStringValue(DAY_KEYS[i]) : coveredDays + "、" + getStringValue(DAY_KEYS[i]);
                }
            }
        }
        // The empty check comes first, so the confirmation never opens without a day. Only a fully
        // uncovered pick is sent without asking.
        if (days.equals("")) {
            NotificationsUtil.newShow(this, getStringValue("CL_OPN_AOT_PleaseCheckWorkingDay"));
        } else if (!coveredDays.equals("")) {
            showCoverDialog(coveredDays, days);
        } else {
            submitTime(days);
        }
    }

    private void showCoverDialog(String coveredDays, final String days) {
        if (mCoverDialog == null) {
            mCoverDialog = new SelectDialog(this, 0.8f);
        }
        mCoverDialog.show();
        // The XXX in the template is replaced by the day names in full-width parentheses, e.g.
        // "（Monday、Friday）".
        mCoverDialog.setinistView(getStringValue("CL_OPN_AOT_XXXAlreadyHaveReservation").replace("XXX", "（" + coveredDays + "）"));
        mCoverDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                mCoverDialog.dismiss();
                // Only button index 1 submits. Any other button just closes the dialog.
                if (index == 1) {
                    submitTime(days);
                }
            }
        });
    }

    /**
     * Sets the picked time for every day in days (command 149); listeners of
     * UPDATA_APPOINTMENT_TIME refresh on success.
     */
    protected void submitTime(String days) {
        YRLog.e("选中的预约orderId", days);
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("149");
        value.setOrderIds(days);
        value.setHour(mHourStr);
        value.setMinute(mMinuteStr);
        // The refresh intent is built now but broadcast only after the robot reports result "0".
        Intent doneIntent = new Intent();
        doneIntent.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
        doneIntent.putExtra("type", "1");
        sendRequest(value, doneIntent);
    }

    /**
     * Sends value to this robot; result "0" broadcasts doneIntent and closes the screen, any other
     * result shows the robot's message and keeps it open.
     */
    protected void sendRequest(ImRequestValue value, final Intent doneIntent) {
        // Addresses the command to deviceId with the screen's auth code.
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        if (deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if (devicePort != null)
            controlBean.setDevicePort(devicePort);
        // dialog is null once onDestroy has run.
        if (dialog != null)
            dialog.show();
        IMSocket.addSendQueue(value, controlBean, new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> message) {
                dismissDialog();
                // A null value or any result other than "0" leaves the screen open. If msg is also
                // null, the only visible effect is the dialog closing.
                if (message.getValue() != null && "0".equals(message.getValue().getResult())) {
                    showToast(getStringValue("COM_OperateSuccesful"));
                    sendBroadcast(doneIntent);
                    finish();
                } else if (message.getMsg() != null) {
                    showToast(message.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // Any transport failure gets the same generic failure toast, whatever the error
                // code.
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
        // Cancelling and clearing the dialog here means a callback that arrives later only reaches
        // dismissDialog's null check.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
}
