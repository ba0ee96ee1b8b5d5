/*
 * Holds one saved login: the account, its type, the password, and the tokens and profile values
 * that login returns. Values go in through setters and come out through getters. However, h5Token,
 * face, nickName, version and isOpenPush can be set but have no getter in this class.
 */
package com.dalritro.blap.module.login.bean;

/**
 * 本地保存的登录账号（加密后存放）：账号、类型（1手机 2邮箱）、密码和登录得到的 token 等
 */
public class Account {
    private String account;
    /**
     * accountType uses the same "1"/"2" codes that LoginApi.login and changeAccount send.
     */
    private String accountType;
    private String passWord;
    private String token;
    private String h5Token;
    private String userId;
    private String face;
    private String nickName;
    private String version;
    private String isOpenPush;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setH5Token(String h5Token) {
        this.h5Token = h5Token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsOpenPush(String isOpenPush) {
        this.isOpenPush = isOpenPush;
    }
}
