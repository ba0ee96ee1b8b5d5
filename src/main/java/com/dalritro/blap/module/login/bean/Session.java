/*
 * Parsed reply of initSoft, split into two nested groups filled from the reply's soft and system
 * objects, with every value held as a string. timesTamp is the only field with a setter, so it is
 * the one value the app writes itself after parsing.
 */
package com.dalritro.blap.module.login.bean;

/**
 * initSoft 返回的会话：soft 是APP开关（日志 lg/sl、商城、协议、服务器时间），system 是会话Cookie、
 * 可显示语言、默认语言、语言包是否要更新和客服联系方式。timesTamp 是本地保存的时间。
 */
public class Session {
    private Soft soft;
    private SystemInfo system;
    /**
     * A primitive long, so it reads 0 until setTimesTamp is called.
     */
    private long timesTamp;

    public Soft getSoft() {
        return soft;
    }

    public SystemInfo getSystem() {
        return system;
    }

    public long getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        this.timesTamp = timesTamp;
    }

    public static class Soft {
        private String lg;
        private String sl;
        /**
         * sysTime is kept as text like every other field here and is not converted to a time in
         * this class.
         */
        private String sysTime;
        private String openShop;
        private String isHadAgreement;

        public String getLg() {
            return lg;
        }

        public String getSl() {
            return sl;
        }

        public String getSysTime() {
            return sysTime;
        }

        public String getOpenShop() {
            return openShop;
        }

        public String getIsHadAgreement() {
            return isHadAgreement;
        }
    }

    public static class SystemInfo {
        private String cookie;
        private String showLanguage;
        private String defaultLanguage;
        /**
         * languageResult is held as raw text; this class gives no meaning to its values.
         */
        private String languageResult;
        private String suggestPhone;
        private String suggestMail;

        public String getCookie() {
            return cookie;
        }

        public String getShowLanguage() {
            return showLanguage;
        }

        public String getDefaultLanguage() {
            return defaultLanguage;
        }

        public String getLanguageResult() {
            return languageResult;
        }

        public String getSuggestPhone() {
            return suggestPhone;
        }

        public String getSuggestMail() {
            return suggestMail;
        }
    }
}
