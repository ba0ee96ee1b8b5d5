package com.dalritro.blap.module.common.listener;

import com.dalritro.blap.module.common.bean.YRReceivedData;

/**
 * 长连接和局域网链路把收到的数据交给它（IMService 实现）。
 */
public interface PushListening {
    /**
     * 该序号的请求是否还在等待回包
     */
    boolean isSendBack(int seq);

    /**
     * 收到一条回复、通知或状态
     */
    void onReceived(YRReceivedData data);

    /**
     * 某个序号的请求失败
     */
    void onError(int cmd, int seq, String msg);
}
