/*
 * Stand-in for the TUTK IOTC camera SDK's Packet helper (com.tutk.IOTC). Written from the app's
 * calls only: little-endian int conversions used in IO-control payloads.
 */
package com.tutk.IOTC;

/**
 * Little-endian int to bytes and back.
 */
public class Packet {

    /** The int stored little-endian in {@code data[from..from+3]}. */
    public static int byteArrayToInt_Little(byte[] data, int from) {
        return (data[from] & 0xff) | (data[from + 1] & 0xff) << 8 | (data[from + 2] & 0xff) << 16
                | (data[from + 3] & 0xff) << 24;
    }

    /** Four bytes, lowest first. */
    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
