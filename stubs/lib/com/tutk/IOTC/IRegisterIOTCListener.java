/*
 * Stand-in for the TUTK IOTC camera SDK's IRegisterIOTCListener (com.tutk.IOTC). Written from the
 * app's implementations: what a Camera reports to the screens registered with it. Calls come on the
 * camera's own thread.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

/**
 * Receives a Camera's connection states, IO-control answers and frames.
 */
public interface IRegisterIOTCListener {

    /** A decoded picture of the channel. */
    void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap);

    /** Stream statistics; the stand-in camera does not report them. */
    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                          int frameCount, int incompleteFrameCount);

    /**
     * The session's state: 2 connected, 3 link lost, 6 connect timed out, 8 connect failed.
     */
    void receiveSessionInfo(Camera camera, int resultCode);

    /** The channel's state after start: 2 connected, 5 wrong password. */
    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    /** An IO-control message from the camera: its type and payload. */
    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

    /** A frame as received (JPEG bytes in the stand-in); frameType 2 marks a whole picture. */
    void receiveFrameRealData(Camera camera, int avChannel, byte[] data, int dataSize, int frameNo, int frameType);

    /** Extra device events; the stand-in camera sends none. */
    void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvData0, int recvData1);
}
