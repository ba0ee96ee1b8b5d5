/*
 * Read-only holder for a saved fault alert's image, name and model. With no setters, its values
 * can only be filled by reflection-based parsing such as Gson.
 */
package com.dalritro.blap.module.main.bean;

/**
 * 保存的机器故障提醒：机器图片、名称和型号
 */
public class FaultNotificationInfo {
    private String image;
    private String name;
    private String model;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }
}
