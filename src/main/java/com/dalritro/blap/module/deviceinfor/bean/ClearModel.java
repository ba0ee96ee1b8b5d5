package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;

/**
 * A cleaning mode that a robot model offers: its sign (the mode value sent to the robot) and its name.
 */
public class ClearModel implements Serializable {
    private String clearSign;
    private String clearName;

    public String getClearSign() {
        return clearSign;
    }

    public void setClearSign(String clearSign) {
        this.clearSign = clearSign;
    }

    public String getClearName() {
        return clearName;
    }

    public void setClearName(String clearName) {
        this.clearName = clearName;
    }
}
