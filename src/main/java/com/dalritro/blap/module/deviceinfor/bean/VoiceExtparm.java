/*
 * Plain mutable holder for five independent String values, each read and written only through its
 * own getter and setter pair. Nothing validates, converts or links the fields, so each stays null
 * until its setter is called.
 */
package com.dalritro.blap.module.deviceinfor.bean;

public class VoiceExtparm {

   private String useVoiceSign;

    private String upVoiceSign;

    private String existVoiceSign;

    private String cleanModule;

    private String ctrlBy;

    public String getUseVoiceSign() {
        return useVoiceSign;
    }

    public void setUseVoiceSign(String useVoiceSign) {
        this.useVoiceSign = useVoiceSign;
    }

    public String getUpVoiceSign() {
        return upVoiceSign;
    }

    public void setUpVoiceSign(String upVoiceSign) {
        this.upVoiceSign = upVoiceSign;
    }

    public String getExistVoiceSign() {
        return existVoiceSign;
    }

    public void setExistVoiceSign(String existVoiceSign) {
        this.existVoiceSign = existVoiceSign;
    }

    public String getCleanModule() {
        return cleanModule;
    }

    public void setCleanModule(String cleanModule) {
        this.cleanModule = cleanModule;
    }

    public String getCtrlBy() {
        return ctrlBy;
    }

    public void setCtrlBy(String ctrlBy) {
        this.ctrlBy = ctrlBy;
    }
}
