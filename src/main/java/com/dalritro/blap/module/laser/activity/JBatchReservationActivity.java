package com.dalritro.blap.module.laser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalritro.blap.module.deviceinfor.activity.NewBatchReservationActivity;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.utils.BoLoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or edits one schedule entry of a laser robot: the weekdays and the time of the entry named
 * by sign, saved with command 402. The day and time pickers are those of the batch screen; the
 * list screens refresh on the JAPPOINMENT broadcast with type "3".
 */
public class JBatchReservationActivity extends NewBatchReservationActivity {
    private String sign;

    /**
     * sign names the entry (an unused one to add); hour, minute and orderIds are its current
     * values, empty to add. openId holds the days other entries already use.
     */
    public static void launch(Context context, String authCode, String deviceId, String deviceIp, String devicePort,
                              String openId, String sign, String hour, String minute, String orderIds) {
        Intent intent = new Intent(context, JBatchReservationActivity.class);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        intent.putExtra("openId", openId);
        intent.putExtra("sign", sign);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("orderIds", orderIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sign = intent.getStringExtra("sign");
        String orderIds = intent.getStringExtra("orderIds");
        String hour = intent.getStringExtra("hour");
        String minute = intent.getStringExtra("minute");
        if (!TextUtils.isEmpty(orderIds)) {
            initDays(orderIds);
        }
        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
            initTime(Integer.parseInt(hour), Integer.parseInt(minute));
        }
    }

    /**
     * Saves the entry switched on, with the time unpadded ("07" is sent as "7").
     */
    @Override
    protected void submitTime(String days) {
        Orders orders = new Orders();
        orders.setSign(sign);
        orders.setOrderId(days);
        orders.setHour(String.valueOf(Integer.parseInt(mHourStr)));
        orders.setMinute(String.valueOf(Integer.parseInt(mMinuteStr)));
        orders.setValid("1");
        List<Orders> list = new ArrayList<>();
        list.add(orders);
        ImRequestValue value = new ImRequestValue();
        value.setTransitCmd("402");
        value.setOrders(list);
        Intent doneIntent = new Intent();
        doneIntent.setAction(BoLoUtils.JAPPOINMENT);
        doneIntent.putExtra("type", "3");
        sendRequest(value, doneIntent);
    }
}
