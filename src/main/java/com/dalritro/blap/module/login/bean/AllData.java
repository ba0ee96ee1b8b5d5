/*
 * One reply type shared by login, uploadFile, uploadLog and getUnAcceptShareNum in LoginApi. Any
 * field that a given reply leaves out stays null after parsing, so callers read only the fields
 * their own call returns.
 */
package com.dalritro.blap.module.login.bean;

/**
 * 多个接口共用的应答数据：登录（token、h5Token、头像、昵称、用户ID、未同意的协议、推送开关）、
 * 上传文件（fileId、url）和待接受的分享数（shareNum）
 */
public class AllData {
    private String token;
    private String h5Token;
    private String face;
    private String nickName;
    private String userId;
    /**
     * agreement arrives as plain text here, not as an Agreement object.
     */
    private String agreement;
    private String isOpenPush;
    private String fileId;
    private String url;
    /**
     * shareNum is kept as a String like every other field here, so it is not converted to a number
     * in this class.
     */
    private String shareNum;

    public String getToken() {
        return token;
    }

    public String getH5Token() {
        return h5Token;
    }

    public String getFace() {
        return face;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getIsOpenPush() {
        return isOpenPush;
    }

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    public String getShareNum() {
        return shareNum;
    }
}
