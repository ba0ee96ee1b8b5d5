/*
 * Turns each raw received callback into exactly one PushListening call: errors go to onError with
 * the text parsed from the JSON params, and everything else is wrapped in a YRReceivedData tagged
 * as status, reply or notice.
 */
package com.dalritro.blap.module.common.listener;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.module.common.bean.YRReceivedData;
import com.dalritro.blap.module.common.blenum.YRReceiveMsgType;
import com.dalritro.blap.module.imsocket.ResultIM;

/**
 * 把 IM 工作线程的 received(cmd, seq, params) 转给 {@link PushListening}：
 * cmd -1 为 seq 对应请求的错误（params 为 {"msg":..,"result":1}），cmd -2 为 IM 连接状态（seq 为状态码），
 * 其余为回复或推送。
 */
public class PushReceiveImp extends ResultIM {
    private static final int CMD_ERROR = -1;
    private static final int CMD_STATUS = -2;
    private final PushListening listening;

    public PushReceiveImp(PushListening listening) {
        this.listening = listening;
    }

    @Override
    public void received(int cmd, int seq, String params) {
        if (cmd == CMD_ERROR) {
            // params must be a JSON object carrying a msg field; cmd is passed through and is
            // always -1 here.
            listening.onError(cmd, seq, JSON.parseObject(params).getString("msg"));
            return;
        }
        // cmd is narrowed to short; the status value -2 keeps its value through the cast.
        YRReceivedData data = new YRReceivedData((short) cmd, seq);
        data.setParams(params);
        if (cmd == CMD_STATUS) {
            data.setMsgType(YRReceiveMsgType.STATUS);
        } else {
            // A seq that the listener still awaits marks an answer to our own request; any other
            // seq is an unsolicited push.
            data.setMsgType(listening.isSendBack(seq) ? YRReceiveMsgType.REPLY : YRReceiveMsgType.NOTICE);
        }
        listening.onReceived(data);
    }
}
