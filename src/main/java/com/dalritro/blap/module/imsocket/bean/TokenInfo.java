package com.dalritro.blap.module.imsocket.bean;

/**
 * 云端 getAppToken 返回的 IM 登录 token。
 */
public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
