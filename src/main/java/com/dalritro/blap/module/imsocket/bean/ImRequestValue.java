/*
 * Carries the value of a pass-through command in both directions. The sender sets transitCmd and
 * whichever parameters that command needs, and a reply fills result along with the status, map and
 * schedule fields. Every parameter is held as a string, except the two area fields, the schedule
 * list and the update list. Fields that are never set stay null, so one class can describe any
 * command.
 */
package com.dalritro.blap.module.imsocket.bean;

import com.dalritro.blap.module.deviceinfor.bean.MapArea;
import com.dalritro.blap.module.deviceinfor.bean.Orders;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;

import java.util.List;

/**
 * 透传给机器人的命令（transitCmd 加上该命令的参数），也是机器人回复的内容（result 及状态、地图等）。
 * cleanArea/forbiddenArea 发出时是区域列表，机器人回复时是区域列表的 JSON 文本。
 */
public class ImRequestValue {
    /**
     * The command number as text. For example, JAppoinmentListActivity sends "400" to read the
     * schedule list and "404" to delete schedule entries.
     */
    private String transitCmd;
    private String mode;
    private String fan;
    private String waterTank;
    private String direction;
    private String tag;
    private String carpetColor;
    private String volume;
    private String isOpen;
    /**
     * sTime and eTime are plain strings, and nothing here checks their format.
     */
    private String sTime;
    private String eTime;
    private String isStop;
    private String mapSign;
    private String trackNum;
    private String hour;
    private String minute;
    /**
     * orderId and orderIds are separate fields, and setting one does not touch the other.
     */
    private String orderId;
    private String orderIds;
    private String setTime;
    /**
     * For "404" this is one entry sign or several signs joined by commas, for example "2" or
     * "1,2,5".
     */
    private String signs;
    private String state;
    private String gameType;
    private String dance;
    /**
     * The fields from result through isMove have getters but no setters, so the shown code only
     * ever reads them.
     */
    private String result;
    private String mapType;
    private String map;
    private String track;
    private String chargerPos;
    private String clearTime;
    private String clearArea;
    private String workMode;
    private String clearSign;
    private String leftMaxPoint;
    private String rightMaxPoint;
    private String centerPoint;
    private String voice;
    private String isMove;
    /**
     * Declared as Object so it can hold either form of the area data. Readers must check the
     * runtime type before casting.
     */
    private Object cleanArea;
    private Object forbiddenArea;
    /**
     * The schedule entries. Each Orders carries a sign and an orderId, as the schedule screen uses
     * them.
     */
    private List<Orders> orders;
    private List<VersionData> update;
    /**
     * voiceSign and voiceUrl have both accessors, unlike the read-only reply group above.
     */
    private String voiceSign;
    private String voiceUrl;

    public String getTransitCmd() {
        return transitCmd;
    }

    public void setTransitCmd(String transitCmd) {
        this.transitCmd = transitCmd;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFan() {
        return fan;
    }

    public void setFan(String fan) {
        this.fan = fan;
    }

    public String getWaterTank() {
        return waterTank;
    }

    public void setWaterTank(String waterTank) {
        this.waterTank = waterTank;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCarpetColor() {
        return carpetColor;
    }

    public void setCarpetColor(String carpetColor) {
        this.carpetColor = carpetColor;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getIsStop() {
        return isStop;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    public String getMapSign() {
        return mapSign;
    }

    public void setMapSign(String mapSign) {
        this.mapSign = mapSign;
    }

    public String getTrackNum() {
        return trackNum;
    }

    public void setTrackNum(String trackNum) {
        this.trackNum = trackNum;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public String getSigns() {
        return signs;
    }

    public void setSigns(String signs) {
        this.signs = signs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getDance() {
        return dance;
    }

    public void setDance(String dance) {
        this.dance = dance;
    }

    /**
     * Nothing in the shown code sets this, so it stays null unless the object is filled from a
     * reply.
     */
    public String getResult() {
        return result;
    }

    public String getMapType() {
        return mapType;
    }

    public String getMap() {
        return map;
    }

    public String getTrack() {
        return track;
    }

    public String getChargerPos() {
        return chargerPos;
    }

    public String getClearTime() {
        return clearTime;
    }

    public String getClearArea() {
        return clearArea;
    }

    public String getWorkMode() {
        return workMode;
    }

    public String getClearSign() {
        return clearSign;
    }

    public String getLeftMaxPoint() {
        return leftMaxPoint;
    }

    public String getRightMaxPoint() {
        return rightMaxPoint;
    }

    public String getCenterPoint() {
        return centerPoint;
    }

    public String getVoice() {
        return voice;
    }

    public String getIsMove() {
        return isMove;
    }

    /**
     * Returns Object: a List<MapArea> after setCleanArea, or whatever form a reply left in the
     * field. Check with instanceof before casting.
     */
    public Object getCleanArea() {
        return cleanArea;
    }

    /**
     * Accepts only a List<MapArea>, so through this setter the field always holds a list or null.
     */
    public void setCleanArea(List<MapArea> cleanArea) {
        this.cleanArea = cleanArea;
    }

    /**
     * Has the same mixed typing as getCleanArea.
     */
    public Object getForbiddenArea() {
        return forbiddenArea;
    }

    /**
     * Like setCleanArea, it stores the given list as the field's value.
     */
    public void setForbiddenArea(List<MapArea> forbiddenArea) {
        this.forbiddenArea = forbiddenArea;
    }

    public List<Orders> getOrders() {
        return orders;
    }

    /**
     * Keeps the caller's own list rather than a copy, so later changes to that list show through.
     */
    public void setOrders(List<Orders> orders) {
        this.orders = orders;
    }

    public List<VersionData> getUpdate() {
        return update;
    }

    public void setUpdate(List<VersionData> update) {
        this.update = update;
    }

    public String getVoiceSign() {
        return voiceSign;
    }

    public void setVoiceSign(String voiceSign) {
        this.voiceSign = voiceSign;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
