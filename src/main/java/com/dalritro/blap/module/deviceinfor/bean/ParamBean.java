/*
 * Holds one text value, mapDis, reachable through its getter and setter.
 */
package com.dalritro.blap.module.deviceinfor.bean;

public class ParamBean {
    private String mapDis;

    public String getMapDis() {
        return mapDis;
    }

    public void setMapDis(String mapDis) {
        this.mapDis = mapDis;
    }
}
