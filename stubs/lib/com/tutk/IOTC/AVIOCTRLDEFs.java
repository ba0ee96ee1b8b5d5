/*
 * Stand-in for the TUTK IOTC camera SDK's AVIOCTRLDEFs (com.tutk.IOTC). Written from the app's
 * calls only: the payloads of the IO-control requests the app sends. The request types are the
 * numbers the app passes to sendIOCtrl; the layouts are the stand-in's own, read by the camera
 * stand-in server (stubs/server/com/dalritro/standin/CameraServer.java):
 *   800 set stream:        int32 LE channel, byte quality (1 = HD, 5 = SD), 3 reserved bytes
 *   808 get streams:       4 reserved bytes
 *   810 get audio format:  int32 LE channel, 4 reserved bytes
 *   816 get device info:   4 reserved bytes
 */
package com.tutk.IOTC;

/**
 * Builders of IO-control request payloads.
 */
public class AVIOCTRLDEFs {

    /** Asks which video streams the camera offers (request 808). */
    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Asks for the camera's model, vendor and version (request 816). */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Asks for the audio format of channel 0 (request 810). */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    /** Sets a channel's picture quality (request 800). */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            byte[] data = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
            data[4] = quality;
            return data;
        }
    }
}
