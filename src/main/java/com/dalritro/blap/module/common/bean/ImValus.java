package com.dalritro.blap.module.common.bean;

/**
 * The value of a robot's reply to a relayed command that only reports its outcome; result "0"
 * means done.
 */
public class ImValus {
    private String result;

    public String getResult() {
        return result;
    }
}
