/*
 * Carries the command, sequence number, JSON params text and message category through an Intent as
 * a Parcelable. writeToParcel writes cmd, seq, params and msgType in that order, and the Parcel
 * constructor reads them back in the same order. CREATOR rebuilds the object on the receiving
 * side.
 */
package com.dalritro.blap.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalritro.blap.module.common.blenum.YRReceiveMsgType;

/**
 * One message received on the push channel or a robot's LAN socket: command, sequence number and
 * JSON params. It travels to YRBroadcastReceiver in the Intent extra "actionData".
 */
public class YRReceivedData implements Parcelable {
    private int cmd;
    private int seq;
    private String params;
    private YRReceiveMsgType msgType;

    public YRReceivedData() {
    }

    /**
     * The short command widens to int with its sign, so negative commands such as -2 keep their
     * value.
     */
    public YRReceivedData(short cmd, int seq) {
        this.cmd = cmd;
        this.seq = seq;
    }

    protected YRReceivedData(Parcel in) {
        cmd = in.readInt();
        seq = in.readInt();
        params = in.readString();
        // The read order must match writeToParcel exactly, so a new field has to be added at the
        // same place in both. msgType travels as a Serializable enum and comes back null if it was
        // never set.
        msgType = (YRReceiveMsgType) in.readSerializable();
    }

    public static final Creator<YRReceivedData> CREATOR = new Creator<YRReceivedData>() {
        @Override
        public YRReceivedData createFromParcel(Parcel in) {
            return new YRReceivedData(in);
        }

        @Override
        public YRReceivedData[] newArray(int size) {
            return new YRReceivedData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmd);
        dest.writeInt(seq);
        dest.writeString(params);
        dest.writeSerializable(msgType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setMsgType(YRReceiveMsgType msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "YRReceivedData{cmd=" + cmd + ", seq=" + seq + ", params=" + params + "}";
    }
}
