/*
 * Read-only reply item of getRobotHelpList; being Serializable, it can be put into an Intent or
 * Bundle.
 */
package com.dalritro.blap.module.login.bean;

import java.io.Serializable;

/**
 * 一条使用帮助：标题和正文
 */
public class RobotHelp implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
