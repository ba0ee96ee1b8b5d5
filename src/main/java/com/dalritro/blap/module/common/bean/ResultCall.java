package com.dalritro.blap.module.common.bean;

/**
 * The cloud's JSON answer to the form posts of the Api classes. result "0" means success; msg and
 * errorDetail describe a failure. version is the user's data version that login returns.
 */
public class ResultCall<T> {
    private String result;
    private String msg;
    private String errorDetail;
    private String version;
    private T data;
    private Page page;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getVersion() {
        return version;
    }

    public T getData() {
        return data;
    }

    public Page getPage() {
        return page;
    }
}
