package com.dalritro.blap.module.egg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An action game: its music (id, name, url, description, duration in seconds as text), the saved
 * game (proId, proName) and its actions; actionGameEgg is the company flag, "1" when games are offered.
 */
public class ActionGameInfo implements Serializable {

    private String proId;
    private String proName;
    private String musicId;
    private String musicName;
    private String musicUrl;
    private String musicDesc;
    private String duration;
    private String actionGameEgg;
    private List<BuilderBean> actions;

    public String getProId() {
        return proId;
    }

    public String getProName() {
        return proName;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicDesc() {
        return musicDesc;
    }

    public String getDuration() {
        return duration;
    }

    public String getActionGameEgg() {
        return actionGameEgg;
    }

    public List<BuilderBean> getActions() {
        return actions;
    }

    public void setActions(List<BuilderBean> actions) {
        this.actions = actions;
    }
}
