/*
 * Describes one module's new firmware. Every field has a getter and a setter, and the class is
 * Serializable, so the whole object, including its list of download addresses and the local hide
 * flag, can be written out.
 */
package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机器一个模块的新固件：模块名、版本号、是否强制（"true"/"false"）和固件文件地址。
 * hideUpdate 是本地标记：已发出升级后隐藏升级按钮。
 */
public class VersionData implements Serializable {
    private String softName;
    private String softVer;
    /**
     * This is the text "true" or "false", not a boolean, so compare it as a string.
     */
    private String isForce;
    private List<UpdateUrl> updateUrls;
    /**
     * Defaults to false, so a freshly built object shows its update button until the flag is set.
     */
    private boolean hideUpdate;

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public List<UpdateUrl> getUpdateUrls() {
        return updateUrls;
    }

    public void setUpdateUrls(List<UpdateUrl> updateUrls) {
        this.updateUrls = updateUrls;
    }

    public boolean isHideUpdate() {
        return hideUpdate;
    }

    public void setHideUpdate(boolean hideUpdate) {
        this.hideUpdate = hideUpdate;
    }
}
