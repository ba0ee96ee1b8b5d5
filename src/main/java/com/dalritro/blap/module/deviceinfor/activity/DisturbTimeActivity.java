/*
 * Reads the current period from the sTime and eTime extras and splits it into four numbers, each
 * used as an index into its wheel's list of two-digit strings. onItemSelected keeps time[] in step
 * with the wheels, and the save button sends time[] back over IMSocket as two "HH:mm" strings.
 * isOpen is passed through unchanged. A result of "0" broadcasts and closes the screen; any other
 * answer shows the reply's message and leaves the screen open.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 免打扰时间: edits the start and end ("HH:mm") of the robot's do-not-disturb period on four
 * wheels and saves them with the switch state (command 213). On success the settings screens
 * re-read the period (UPDATA_DEVICE_NAME with type "5").
 */
public class DisturbTimeActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_start_title)
    TextView tv_start_title;
    @BindView(R.id.tv_end_title)
    TextView tv_end_title;
    @BindView(R.id.wheel_start_hour)
    WheelPicker wheel_start_hour;
    @BindView(R.id.wheel_start_minute)
    WheelPicker wheel_start_minute;
    @BindView(R.id.wheel_end_hour)
    WheelPicker wheel_end_hour;
    @BindView(R.id.wheel_end_minute)
    WheelPicker wheel_end_minute;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * The switch state from the launcher, sent back as it is; this screen never changes it.
     */
    private String isOpen;
    private String authCode;
    private String deviceId;
    private String deviceIp;
    private String devicePort;
    /**
     * The four parts of the period as two-digit text: start hour, start minute, end hour, end minute.
     */
    private String[] time = new String[4];
    /**
     * Shown while a request is pending; onDestroy cancels it and sets it to null, which
     * dismissDialog checks.
     */
    private LoadDialog dialog;

    /**
     * sTime and eTime must be "HH:mm" with hours 0–23 and minutes 0–59, or onCreate fails while
     * parsing them.
     */
    public static void launch(Context context, String isOpen, String sTime, String eTime, String authCode,
                              String deviceId, String deviceIp, String devicePort) {
        Intent intent = new Intent(context, DisturbTimeActivity.class);
        intent.putExtra("isOpen", isOpen);
        intent.putExtra("sTime", sTime);
        intent.putExtra("eTime", eTime);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disturb_time;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_OPN_DisturbTime"));
        tv_start_title.setText(getStringValue("CL_MAP_StartTime"));
        tv_end_title.setText(getStringValue("CL_MAP_EndTime"));
        tv_submit.setText(getStringValue("COM_Save"));
        dialog = new LoadDialog(this);
        Intent intent = getIntent();
        isOpen = intent.getStringExtra("isOpen");
        authCode = intent.getStringExtra("authCode");
        deviceId = intent.getStringExtra("deviceId");
        deviceIp = intent.getStringExtra("deviceIp");
        devicePort = intent.getStringExtra("devicePort");

        List<String> hourData = new ArrayList<>();
        List<String> minuteData = new ArrayList<>();
        // One loop fills both lists, and indexes 0–23 also go into the hours list, so each
        // position equals the number it shows: index 7 is "07".
        for (int i = 0; i < 60; i++) {
            String text = i < 10 ? "0" + i : "" + i;
            if (i < 24) {
                hourData.add(text);
            }
            minuteData.add(text);
        }
        WheelPicker[] wheels = wheels();
        // Joining with ":" gives one four-part array in wheels() order: "22:30" and "07:05" become
        // [22, 30, 07, 05].
        String[] parts = (intent.getStringExtra("sTime") + ":" + intent.getStringExtra("eTime")).split(":");
        for (int i = 0; i < wheels.length; i++) {
            // Even indexes are hour wheels and odd indexes are minute wheels.
            List<String> data = i % 2 == 0 ? hourData : minuteData;
            // The parsed number is used directly as the list position; an out-of-range value such
            // as hour 24 makes data.get throw.
            int position = Integer.parseInt(parts[i].trim());
            // Seeding time[] means saving without touching a wheel sends the period back
            // unchanged, with single digits padded, so "7" becomes "07".
            time[i] = data.get(position);
            wheels[i].setData(data);
            wheels[i].setSelectedItemPosition(position);
            wheels[i].setOnItemSelectedListener(this);
        }
    }

    /**
     * The order of this array fixes what each index of time[] and parts[] means.
     */
    private WheelPicker[] wheels() {
        return new WheelPicker[]{wheel_start_hour, wheel_start_minute, wheel_end_hour, wheel_end_minute};
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        WheelPicker[] wheels = wheels();
        for (int i = 0; i < wheels.length; i++) {
            // Identity comparison finds which of the four wheels fired; data is the two-digit
            // string it now shows.
            if (wheels[i] == picker) {
                time[i] = String.valueOf(data);
            }
        }
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        ImRequestValue requestValue = new ImRequestValue();
        requestValue.setTransitCmd("213");
        requestValue.setIsOpen(isOpen);
        // For example, time {22, 30, 07, 05} gives sTime 22:30 and eTime 07:05; an end earlier
        // than the start is sent as it is.
        requestValue.setsTime(time[0] + ":" + time[1]);
        requestValue.seteTime(time[2] + ":" + time[3]);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        // IP and port are set only when the launcher passed them.
        if (deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if (devicePort != null)
            controlBean.setDevicePort(devicePort);
        dialog.show();
        IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> response) {
                dismissDialog();
                // Success needs a value whose result is "0"; a missing value or any other result
                // falls to the msg branch, which stays silent when msg is null.
                if (response.getValue() != null && "0".equals(response.getValue().getResult())) {
                    showToast(getStringValue("COM_OperateSuccesful"));
                    Intent intent = new Intent();
                    intent.setAction(BoLoUtils.UPDATA_DEVICE_NAME);
                    // Type "5" plus deviceId tell the receivers which setting of which robot to
                    // re-read.
                    intent.putExtra("type", "5");
                    intent.putExtra("deviceId", deviceId);
                    sendBroadcast(intent);
                    finish();
                } else if (response.getMsg() != null) {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                dismissDialog();
                // Any error shows a generic failure and keeps the screen open for another try.
                showToast(getStringValue("COM_OperateFailed"));
            }
        });
    }

    /**
     * The null check matters because onDestroy clears dialog while a request may still answer.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
}
