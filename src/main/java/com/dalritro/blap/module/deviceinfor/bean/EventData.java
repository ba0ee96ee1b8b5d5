package com.dalritro.blap.module.deviceinfor.bean;

/**
 * One usage event of the pairing steps, uploaded with the others as a JSON array: the module
 * ("pw"), the event sign, its status, the reason behind it (e.g. the Wi-Fi's BSSID), its start time,
 * and extra parameters as JSON text.
 */
public class EventData {
    private String module;
    private String eventSign;
    private String status;
    private String reason;
    private String staTime;
    private String extParam;

    public void setModule(String module) {
        this.module = module;
    }

    public String getEventSign() {
        return eventSign;
    }

    public void setEventSign(String eventSign) {
        this.eventSign = eventSign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStaTime(String staTime) {
        this.staTime = staTime;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }
}
