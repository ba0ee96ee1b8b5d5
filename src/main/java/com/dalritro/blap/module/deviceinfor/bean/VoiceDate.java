/*
 * Wraps a list of VoiceInfo entries together with an extParam string.
 */
package com.dalritro.blap.module.deviceinfor.bean;

import java.util.List;

public class VoiceDate  {
    private List<VoiceInfo> voices;

    /**
     * The fully qualified VoiceInfo here is the same type as the field's simple name, since both
     * are in this package. The list is stored and returned by reference, so callers share it with
     * this object.
     */
    public List<com.dalritro.blap.module.deviceinfor.bean.VoiceInfo> getVoices() {
        return voices;
    }

    public void setVoices(List<com.dalritro.blap.module.deviceinfor.bean.VoiceInfo> voices) {
        this.voices = voices;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    private String extParam;
}
