/*
 * Describes which features a robot model supports, in the shape of the sample in the field
 * comment. It holds support flags, the cleaning modes on offer as a list of ClearModel entries,
 * and a nested Network block of pairing options. All flags are Strings, so a "true" must be tested
 * by string comparison. RobotInfo.Robot reaches this object through its modules field.
 */
package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID declared, so Java derives one from the class shape. Adding
 * or removing a field therefore stops earlier serialized instances from reading back.
 */
public class Modules implements Serializable {

    /**
     * inModel, fan and waterTank sit apart from the support flags and have no entry in the sample.
     * They are plain text like the rest and stay null until set.
     */
    private String inModel;
    private String fan;
    private String waterTank;

    public String getInModel() {
        return inModel;
    }

    public void setInModel(String inModel) {
        this.inModel = inModel;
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


    /**
     * These accessors read fields declared further down; declaration order inside a class does not
     * matter to Java.
     */
    public String getSuportVoice() {
        return suportVoice;
    }

    public void setSuportVoice(String suportVoice) {
        this.suportVoice = suportVoice;
    }

    public String getSuportRecharge() {
        return suportRecharge;
    }

    public void setSuportRecharge(String suportRecharge) {
        this.suportRecharge = suportRecharge;
    }

    public String getSuportBattery() {
        return suportBattery;
    }

    public void setSuportBattery(String suportBattery) {
        this.suportBattery = suportBattery;
    }

    public String getSuportErrorRecord() {
        return suportErrorRecord;
    }

    public void setSuportErrorRecord(String suportErrorRecord) {
        this.suportErrorRecord = suportErrorRecord;
    }


    /**
     * suportVoice : true
     * suportRecharge : true
     * suportBattery : true
     * suportErrorRecord : true
     * clearModel : [{"clearModuleName":"智能模式","clearModule":0},{"clearModuleName":"扫扫模式","clearModule":1},{"clearModuleName":"扫拖模式","clearModule":2},{"clearModuleName":"拖模式","clearModule":3}]
     * suportCtrl : true
     * suportViewState : true
     * suportOrder : true
     * map : true
     * camera : true
     * voice : false
     * radar : false
     * vision : false
     * network : {"smartLink":true,"softAp":true,"softApWiFiSSID":"12","softApWiFiPwd":"12","noiseLink":false}
     * voicePacket : true
     * vmId : true
     */

    private String suportVoice;
    private String suportRecharge;
    private String suportBattery;
    private String suportCtrl;
    private String suportViewState;
    private String suportOrder;
    private String map;
    private String camera;
    private String voice;
    private String radar;
    private String vision;
    /**
     * network is a nested object, not a flag, so it stays null until a Network is set.
     */
    private Network network;
    private String voicePacket;
    private String vmId;
    private String suportErrorRecord;
    /**
     * clearModel is public and also has accessors, so code can change it either way. The getter
     * returns the stored list itself, so edits to that list change this object.
     */
    public List<ClearModel> clearModel;

    public List<ClearModel> getClearModel() {
        return clearModel;
    }

    public void setClearModel(List<ClearModel> clearModel) {
        this.clearModel = clearModel;
    }

    public String getSuportCtrl() {
        return suportCtrl;
    }

    public void setSuportCtrl(String suportCtrl) {
        this.suportCtrl = suportCtrl;
    }


    public String getSuportViewState() {
        return suportViewState;
    }

    public void setSuportViewState(String suportViewState) {
        this.suportViewState = suportViewState;
    }


    public String getSuportOrder() {
        return suportOrder;
    }

    public void setSuportOrder(String suportOrder) {
        this.suportOrder = suportOrder;
    }


    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getRadar() {
        return radar;
    }

    public void setRadar(String radar) {
        this.radar = radar;
    }

    public String getVision() {
        return vision;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }


    public String getVoicePacket() {
        return voicePacket;
    }

    public void setVoicePacket(String voicePacket) {
        this.voicePacket = voicePacket;
    }

    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    /**
     * An inner class, not a static one, so every Network holds a hidden reference to its enclosing
     * Modules. Outside code must create one with modules.new Network(), and serializing a Network
     * also serializes that Modules.
     */
    public class Network implements Serializable {

        /**
         * smartLink : true
         * softAp : true
         * softApWiFiSSID : 12
         * softApWiFiPwd : 12
         * noiseLink : false
         */

        public String smartLink;
        /**
         * These fields are public and also have accessors, and both routes reach the same value.
         * The SSID and password are plain strings with no formatting applied.
         */
        public String softAp;
        public String softApWiFiSSID;
        public String softApWiFiPwd;
        public String noiseLink;

        public String getSmartLink() {
            return smartLink;
        }

        public void setSmartLink(String smartLink) {
            this.smartLink = smartLink;
        }

        public String getSoftAp() {
            return softAp;
        }

        public void setSoftAp(String softAp) {
            this.softAp = softAp;
        }

        public String getSoftApWiFiSSID() {
            return softApWiFiSSID;
        }

        public void setSoftApWiFiSSID(String softApWiFiSSID) {
            this.softApWiFiSSID = softApWiFiSSID;
        }

        public String getSoftApWiFiPwd() {
            return softApWiFiPwd;
        }

        public void setSoftApWiFiPwd(String softApWiFiPwd) {
            this.softApWiFiPwd = softApWiFiPwd;
        }

        public String getNoiseLink() {
            return noiseLink;
        }

        public void setNoiseLink(String noiseLink) {
            this.noiseLink = noiseLink;
        }
    }
}
