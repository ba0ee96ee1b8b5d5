/*
 * Abstract hook taking a command, sequence number and raw parameter string.
 */
package com.dalritro.blap.module.imsocket;

public abstract class ResultIM {
    public abstract void received(int cmd, int seq, String params);

}
