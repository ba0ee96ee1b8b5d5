/*
 * Plain text holder for a push notification's value part. Every field, including the push type and
 * the error code, is a String with a getter and a setter.
 */
package com.dalritro.blap.module.deviceinfor.bean;

/**
 * 系统通知里 "value" 的内容：推送类型（100 工作开始，101 工作结束，102 故障）、清扫记录ID、故障记录ID和故障码
 * fastjson 按 setter 填充。
 */
public class Value {
    /**
     * The type is held as text, so a check for work start compares with "100", not with the
     * integer 100.
     */
    private String pushType;
    private String clearId;
    private String errRecordId;
    private String errorCode;

    public String getPushType() {
        return pushType;
    }

    public String getClearId() {
        return clearId;
    }

    public String getErrRecordId() {
        return errRecordId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setClearId(String clearId) {
        this.clearId = clearId;
    }

    public void setErrRecordId(String errRecordId) {
        this.errRecordId = errRecordId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
