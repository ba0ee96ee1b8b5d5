/*
 * Stand-in for the TUTK IOTC camera SDK's MRegisterMonitiorListener (com.tutk.IOTC). Written from
 * the app's implementation: events of a Monitor view.
 */
package com.tutk.IOTC;

/**
 * Receives a Monitor's events. The stand-in Monitor sends event 1 ("first picture shown", length =
 * that frame's byte count) after each attachCamera.
 */
public interface MRegisterMonitiorListener {
    void receiveMonitorInfo(int s32Event, int s32Length, int avChannel);
}
