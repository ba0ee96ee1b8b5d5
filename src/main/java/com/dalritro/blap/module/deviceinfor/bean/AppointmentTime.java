package com.dalritro.blap.module.deviceinfor.bean;

import java.util.List;

/**
 * The robot's answer to the schedule and do-not-disturb commands (400/402/404, 115/117/149,
 * 211/213): result "0" on success, the schedule entries, and the do-not-disturb period with its
 * switch ("1" on). Also cached per user and robot by YouRenPreferences.
 */
public class AppointmentTime {
    private String result;
    private List<Orders> orders;
    private String sTime;
    private String eTime;
    private String isOpen;

    public String getResult() {
        return result;
    }

    public List<Orders> getOrders() {
        return orders;
    }

    public String getsTime() {
        return sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public String getIsOpen() {
        return isOpen;
    }
}
