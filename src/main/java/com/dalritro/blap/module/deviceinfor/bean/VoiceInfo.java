package com.dalritro.blap.module.deviceinfor.bean;

/**
 * A voice package a robot can use: its sign (the id the robot reports as in use), its name and
 * the address the robot downloads it from.
 */
public class VoiceInfo {
    private String voiceSign;
    private String voiceName;
    private String voiceUrl;

    public String getVoiceSign() {
        return voiceSign;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}
