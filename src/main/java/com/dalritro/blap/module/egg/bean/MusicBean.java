/*
 * Serializable wrapper around a list of ActionGameInfo, so the whole list can travel as one value;
 * the list is stored as given, not copied.
 */
package com.dalritro.blap.module.egg.bean;

import java.io.Serializable;
import java.util.List;

public class MusicBean implements Serializable {

    private List<ActionGameInfo> actionGameInfoList;

    public List<ActionGameInfo> getActionGameInfoList() {
        return actionGameInfoList;
    }

    public void setActionGameInfoList(List<ActionGameInfo> actionGameInfoList) {
        this.actionGameInfoList = actionGameInfoList;
    }
}
