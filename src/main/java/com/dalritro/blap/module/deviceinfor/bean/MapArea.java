package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;

/**
 * A zone of the laser map (a partition to clean or a forbidden zone): the robot's coordinate text
 * in area, its sign (the time the zone was made), and the rectangle the map draws.
 */
public class MapArea implements Serializable {
    private String area;
    private String sign;
    private Areafloat areafloats;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Areafloat getAreafloats() {
        return areafloats;
    }

    public void setAreafloats(Areafloat areafloats) {
        this.areafloats = areafloats;
    }
}
