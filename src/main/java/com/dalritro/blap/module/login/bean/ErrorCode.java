/*
 * Reply item of getRobotErrorsList. ErrorListAdapter shows errorDesc, or errorCode when that is
 * null, and formats createTime as a millisecond timestamp.
 */
package com.dalritro.blap.module.login.bean;

import java.io.Serializable;

/**
 * 机器的一条故障记录：记录ID、故障码、故障说明和发生时间（毫秒）
 */
public class ErrorCode implements Serializable {
    /**
     * This is the ID that ErrorListAdapter passes as cleanId and that delRobotErrorById takes.
     */
    private String errorRecodeId;
    private String errorCode;
    private String errorDesc;
    private String createTime;

    public String getErrorRecodeId() {
        return errorRecodeId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getCreateTime() {
        return createTime;
    }
}
