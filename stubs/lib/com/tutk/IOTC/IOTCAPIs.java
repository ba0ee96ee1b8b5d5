/*
 * Stand-in for the TUTK IOTC camera SDK's IOTCAPIs (com.tutk.IOTC). Written from the app's calls
 * only: the session time-out setting, which the stand-in Camera uses as its connect time-out.
 */
package com.tutk.IOTC;

/**
 * Process-wide IOTC settings.
 */
public class IOTCAPIs {
    /** Seconds a connection attempt may take before the session reports a time-out. */
    static volatile int sessionAliveTimeoutSec = 10;

    public static void IOTC_Setup_Session_Alive_Timeout(int seconds) {
        sessionAliveTimeoutSec = seconds;
    }
}
