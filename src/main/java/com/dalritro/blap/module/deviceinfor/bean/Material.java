package com.dalritro.blap.module.deviceinfor.bean;

/**
 * A robot consumable (brush, filter, ...): its id and name, picture and shop link, and its life
 * and the time used so far, both in seconds as text.
 */
public class Material {
    private String materialId;
    private String materialName;
    private String imgUrl;
    private String shopUrl;
    private String totalTime;
    private String useTime;

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getUseTime() {
        return useTime;
    }
}
