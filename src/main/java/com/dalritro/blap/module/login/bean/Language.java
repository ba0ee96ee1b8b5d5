/*
 * Holds a single language code with plain get and set access and no other state.
 */
package com.dalritro.blap.module.login.bean;

/**
 * APP使用的语言（语言代码，如 en、zh-CN）
 */
public class Language {
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
