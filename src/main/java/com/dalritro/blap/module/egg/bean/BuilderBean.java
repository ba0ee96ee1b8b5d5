/*
 * Serializable holder of four text fields, with statePoint starting at "0". clone gives a shallow
 * copy, and because every field is an immutable String, the copy and the original can change
 * independently.
 */
package com.dalritro.blap.module.egg.bean;

import java.io.Serializable;

public class BuilderBean implements Serializable, Cloneable {

    private String actionType;
    private String step;
    private String buildId;
    private String statePoint = "0";

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getStatePoint() {
        return statePoint;
    }

    public void setStatePoint(String statePoint) {
        this.statePoint = statePoint;
    }

    @Override
    public BuilderBean clone() {
        // The catch cannot trigger, because the class implements Cloneable, so clone never returns
        // null here.
        BuilderBean bean = null;
        try {
            bean = (BuilderBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
