/*
 * Profile data from getUserInfo. Each profile field except version has both a getter and a setter.
 * version can only be set, while clean and errorMsg can only be read and start at "1".
 */
package com.dalritro.blap.module.login.bean;

/**
 * 用户资料；clean、errorMsg 是工作提醒和故障提醒的开关（"1" 打开）。应用里没有改这两个开关的地方，
 * 所以默认打开
 */
public class User {
    private String userId;
    private String nickName;
    private String faceImg;
    private String address;
    /**
     * birthday is text in the same yyyy-MM-dd form that setUserInfo sends.
     */
    private String birthday;
    private String country;
    private String countryCode;
    private String email;
    private String phone;
    /**
     * sex uses the "1"/"2" codes of LoginApi.setUserInfo.
     */
    private String sex;
    private String version;
    /**
     * These initializers run when the object is constructed. When Gson builds the object, a reply
     * that omits clean or errorMsg keeps "1", but an explicit null in the reply overwrites it.
     */
    private String clean = "1";
    private String errorMsg = "1";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClean() {
        return clean;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
