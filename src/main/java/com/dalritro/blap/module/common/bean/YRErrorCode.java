package com.dalritro.blap.module.common.bean;

/**
 * An error handed to callbacks: the server's result code (or a local one: 1 bad answer, 2 send
 * failure, 6 request too frequent) and its message.
 */
public class YRErrorCode {
    private int errorCode;
    private String errorMsg;

    public YRErrorCode() {
    }

    public YRErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "YRErrorCode{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
