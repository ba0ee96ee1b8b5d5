/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 */
package com.aliyun.sls.android.sdk.result;

/**
 * The log service's answer to a post: its HTTP status.
 */
public class PostLogResult {
    private final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "PostLogResult{statusCode=" + statusCode + "}";
    }
}
