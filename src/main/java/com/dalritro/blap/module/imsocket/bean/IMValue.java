/*
 * Holds a flat set of String fields, each with its own getter and setter. No field is parsed,
 * checked or converted, so values that look numeric, such as battery or fan, stay as text and
 * callers must parse them. Every field is null until a setter fills it, and getters return
 * whatever was stored, including null. toString builds a readable line of most fields for logging.
 */
package com.dalritro.blap.module.imsocket.bean;

/**
 * No constructor is declared, so the default no-argument one is the only way to create an
 * instance, and all fields start as null.
 */
public class IMValue {
    /**
     * pushType, cleanModule and extParam do not appear in toString, so logged output of this
     * object leaves them out.
     */
    private String pushType;
    private String cleanModule;
    private String extParam;
    private String errorCode;
    private String errRecordId;
    private String result;
    private String waterTank;

    /**
     * Declared above the field it returns; Java resolves fields regardless of where they appear,
     * so this order has no effect.
     */
    public String getClearId() {
        return clearId;
    }

    public String getClearTime() {
        return clearTime;
    }

    /**
     * Like the fields above, each of these has a plain getter and setter with no default value and
     * no check on what is stored.
     */
    private String workMode;
    private String battery;
    private String workState;
    private String brush;
    private String error;
    private String voice;
    private String fan;
    private String direction;
    private String noteCmd;
    private String clearTime;
    private String clearId;
    /**
     * Separate from cleanModule above: the two are stored and read independently, so setting one
     * leaves the other unchanged.
     */
    private String clearModule;
    private String  track;
    private String  clearArea;
    private String  map;

    public String getPushType() {
        return pushType;
    }

    public String getWorkState() {
        return workState;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getCleanModule() {
        return cleanModule;
    }

    public void setCleanModule(String cleanModule) {
        this.cleanModule = cleanModule;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrRecordId() {
        return errRecordId;
    }

    public void setErrRecordId(String errRecordId) {
        this.errRecordId = errRecordId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getWaterTank() {
        return waterTank;
    }

    public void setWaterTank(String waterTank) {
        this.waterTank = waterTank;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public String getBrush() {
        return brush;
    }

    public void setBrush(String brush) {
        this.brush = brush;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getFan() {
        return fan;
    }

    public void setFan(String fan) {
        this.fan = fan;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setNoteCmd(String noteCmd) {
        this.noteCmd = noteCmd;
    }

    public void setClearTime(String clearTime) {
        this.clearTime = clearTime;
    }

    public void setClearId(String clearId) {
        this.clearId = clearId;
    }

    public void setClearModule(String clearModule) {
        this.clearModule = clearModule;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public void setClearArea(String clearArea) {
        this.clearArea = clearArea;
    }

    public void setMap(String map) {
        this.map = map;
    }


    public String getNoteCmd() {
        return noteCmd;
    }

    public String getClearModule() {
        return clearModule;
    }

    public String getTrack() {
        return track;
    }

    public String getClearArea() {
        return clearArea;
    }

    public String getMap() {
        return map;
    }

    @Override
    public String toString() {
        // Built by string concatenation in an order that differs from declaration order; a null
        // field prints as the word null inside its quotes, for example battery='null'.
        return "IMValue{" +
                "noteCmd='" + noteCmd + '\'' +
                ", clearTime='" + clearTime + '\'' +
                ", clearId='" + clearId + '\'' +
                ", clearModule='" + clearModule + '\'' +
                ", track='" + track + '\'' +
                ", clearArea='" + clearArea + '\'' +
                ", map='" + map + '\'' +
                ", battery='" + battery + '\'' +
                ", workState='" + workState + '\'' +
                ", brush='" + brush + '\'' +
                ", error='" + error + '\'' +
                ", voice='" + voice + '\'' +
                ", fan='" + fan + '\'' +
                ", workMode='" + workMode + '\'' +
                ", waterTank='" + waterTank + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errRecordId='" + errRecordId + '\'' +
                ", result='" + result + '\'' +
                ", direction='" + direction + '\'' +
                '}';
    }

}
