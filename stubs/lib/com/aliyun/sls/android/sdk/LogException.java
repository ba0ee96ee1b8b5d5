/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 */
package com.aliyun.sls.android.sdk;

/**
 * A post that failed: no answer, or an HTTP status other than 2xx.
 */
public class LogException extends Exception {
    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
