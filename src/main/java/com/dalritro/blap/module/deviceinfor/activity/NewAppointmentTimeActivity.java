package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The time editor opened from the weekly schedule list: one weekday's schedule (orderId), added
 * (type "1") or edited (type "2", with its hour and minute and the list's isAll flag), with the
 * wheels, commands and broadcasts of AppointmentTimeActivity.
 */
public class NewAppointmentTimeActivity extends AppointmentTimeActivity {

    public static void launch(Context context, String type, String title, String orderId,
                              String authCode, String deviceId, String deviceIp, String devicePort) {
        context.startActivity(intent(context, type, title, orderId, authCode, deviceId, deviceIp, devicePort));
    }

    public static void launch(Context context, String type, String title, String orderId,
                              String hour, String minute, String authCode, String deviceId,
                              String deviceIp, String devicePort, String isAll) {
        Intent intent = intent(context, type, title, orderId, authCode, deviceId, deviceIp, devicePort);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("isAll", isAll);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, String type, String title, String orderId,
                                 String authCode, String deviceId, String deviceIp, String devicePort) {
        Intent intent = new Intent(context, NewAppointmentTimeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("orderId", orderId);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
