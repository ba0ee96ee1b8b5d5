/*
 * Reply data of getCommonLastAgreement. It has getters only, so its fields are filled by parsing
 * and cannot be changed afterwards through this class.
 */
package com.dalritro.blap.module.login.bean;

import java.io.Serializable;

/**
 * 最新的用户协议：标题、正文和发布时间（发布时间变了就要重新同意）
 */
public class Agreement implements Serializable {
    private String title;
    private String content;
    private String publishTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
