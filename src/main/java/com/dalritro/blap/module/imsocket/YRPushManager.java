/*
 * Holds process-wide push state behind one lazily created instance. It keeps a map from sequence
 * number to the callback waiting for that reply, a list of notice listeners, a fixed error
 * listener that only logs, and the current robot read from preferences. A caller registers a
 * callback under a packet's sequence number before sending, and the receiving side looks it up and
 * removes it by the same number. The cached robot supplies the target id and auth code for default
 * messages.
 */
package com.dalritro.blap.module.imsocket;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.utils.IMLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送管理：按序号保存等待回包的回调（YRBroadcastReceiver 收到回包时按序号取出），
 * 保存推送通知的监听，并记住当前机器人，用来生成默认消息。
 */
public class YRPushManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile YRPushManager singleton;
    /**
     * A concurrent map, so registration, lookup and removal need no outer lock. Putting the same
     * sequence number twice keeps only the latest callback.
     */
    private final Map<Integer, ImCallback> seqCalls = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so it can be iterated while listeners are added or removed.
     */
    private final List<NoticeListening> noticeListenings = new CopyOnWriteArrayList<>();
    private final ErrorListening errorListening = new ErrorListening() {
        @Override
        public void onReceive(String params) {
            IMLog.e("YRPushManager", "==没有回调的推送错误==" + params);
        }
    };
    private volatile RobotMsg robotMsg;

    public static YRPushManager getInstance() {
        if (singleton == null) {
            synchronized (YRPushManager.class) {
                if (singleton == null) {
                    singleton = new YRPushManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 登记某个序号的回调，须在发包之前调用
     */
    public void addSeqCall(int seq, ImCallback callback) {
        seqCalls.put(seq, callback);
    }

    public ImCallback getSeqCall(int seq) {
        return seqCalls.get(seq);
    }

    public void removeSeq(int seq) {
        seqCalls.remove(seq);
    }

    /**
     * 收到没有回调的推送（包括 IM 状态）时依次通知的监听
     */
    public List<NoticeListening> getNoticeYRIMListening() {
        return noticeListenings;
    }

    /**
     * 没有回调的错误交给它（记日志）
     */
    public ErrorListening getErrorListening() {
        return errorListening;
    }

    /**
     * 重新读取保存的当前机器人
     */
    public void refreshRobotMsg() {
        robotMsg = YouRenPreferences.getRobotMsg(DalriTroApplication.getInstance());
    }

    /**
     * 默认消息：目标为当前机器人
     */
    public ImMessage getImMessageDefault() {
        // Loads the saved robot only on first use. Later calls reuse it until refreshRobotMsg is
        // called again.
        if (robotMsg == null) {
            refreshRobotMsg();
        }
        ImMessage message = ImMessage.obtain();
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        control.setTargetType("1");
        control.setTargetId(robotMsg.getDeviceId());
        control.setAuthCode(robotMsg.getAuthCode());
        message.setControl(control);
        message.setVersion("1.6.12");
        return message;
    }

    /**
     * 推送通知的监听；返回值表示是否已处理
     */
    public interface NoticeListening {
        boolean onReceive(ImMessage<String> message);
    }

    /**
     * 没有回调的错误的监听
     */
    public interface ErrorListening {
        void onReceive(String params);
    }
}
