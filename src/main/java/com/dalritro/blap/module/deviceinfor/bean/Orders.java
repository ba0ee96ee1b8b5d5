package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;

/**
 * One cleaning schedule entry of a robot. orderId is a weekday ("0" Sunday to "6" Saturday) or,
 * for laser robots, a comma list of weekdays; orderIds is the comma list of a combined entry.
 * sign identifies the entry on the robot; open/valid are "1" when the entry is switched on; mode,
 * fan and waterTank are the cleaning settings of a combined entry.
 */
public class Orders implements Serializable {
    private String orderId;
    private String orderIds;
    private String sign;
    private String hour;
    private String minute;
    private String open;
    private String valid;
    private String mode;
    private String fan;
    private String waterTank;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFan() {
        return fan;
    }

    public void setFan(String fan) {
        this.fan = fan;
    }

    public String getWaterTank() {
        return waterTank;
    }

    public void setWaterTank(String waterTank) {
        this.waterTank = waterTank;
    }
}
