package com.dalritro.blap.module.laser.bean;

/**
 * Extra parameters of a laser robot's cleaning record: the map centre and its two extreme
 * corners, each as "x,y" text.
 */
public class ExtParamBean {
    private String centerPoint;
    private String leftMaxPoint;
    private String rightMaxPoint;

    public String getCenterPoint() {
        return centerPoint;
    }

    public String getLeftMaxPoint() {
        return leftMaxPoint;
    }

    public String getRightMaxPoint() {
        return rightMaxPoint;
    }
}
