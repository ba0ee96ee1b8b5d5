package com.dalritro.blap;

import com.dalritro.blap.module.common.bean.Page;

/**
 * The cloud's JSON answer as the Retrofit interfaces receive it. result "0" means success; any
 * other value is an error described by msg and, for some calls, code.
 */
public class HttpResult<T> {
    private String result;
    private String msg;
    private String code;
    private T data;
    private Page page;

    public boolean isResultOk() {
        return "0".equals(result);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Page getPage() {
        return page;
    }
}
