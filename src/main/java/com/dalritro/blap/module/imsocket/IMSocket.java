/*
 * Builds IM request messages, sends them over the IM socket, and adds or removes listeners for
 * pushed notices. Most senders fill an ImMessage with a control block and a value, serialize it to
 * JSON with fastjson, and pack it with a command number through SocketMsgPacket. They then read an
 * int from the packed bytes as the sequence key, register the callback under that key in
 * YRPushManager, and hand the bytes to IMService. YRBroadcastReceiver later matches the reply back
 * to the callback by that key. addSendQueue instead passes its message to TransitCmdManager.
 */
package com.dalritro.blap.module.imsocket;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.adddevice.bean.ImMapBean;
import com.dalritro.blap.module.common.bean.DeviceInfo;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.imsocket.bean.ImLoginInfo;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.module.imsocket.utli.TransitCmdManager;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.utils.IMLog;

public class IMSocket {

    /**
     * 登录IM接口
     *
     * @param googleToken
     * @param callback
     */
    public static void loginIm(String googleToken, String token, String userId, ImCallback callback) {
        // On API 26 and later, while the app runs in the background, no login is sent:
        // reLoginIMTag is set to true and the method returns without registering or calling the
        // callback.
        if (DalriTroApplication.getInstance().isRunInBackground() && Build.VERSION.SDK_INT >= 26) {
            DalriTroApplication.reLoginIMTag = true;
            IMLog.e("IMSocket", "===属于不发登陆的信息==");
            return;
        }

        try {
            ImMessage message = YRPushManager.getInstance().getImMessageDefault();
            ImLoginInfo value = new ImLoginInfo();
            value.setDeviceType("3");
            value.setUserId(userId);
            value.setToken(token);
            value.setGoogleToken(googleToken);
            value.setDeviceId(DalriTroApplication.getImei());
            value.setAppKey("YOUR_IM_APP_KEY");
            message.setValue(value);
            String data = JSON.toJSONString(message);
            byte[] bytes = SocketMsgPacket.socketSendBytes((short) 16, data);
            // The int read from the packed bytes is the sequence key. The callback is registered
            // under it before sending, so YRBroadcastReceiver can find it through getSeqCall even
            // if the reply arrives at once.
            int seq = PacketUtils.bytesToInt(bytes);
            YRPushManager.getInstance().addSeqCall(seq, callback);
            IMLog.e("yr", "===登陆IM信息==" + userId);
            IMService.sendPacket(PacketUtils.bytesToInt(bytes), bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 增加一个发送信息排
     *
     * @param value
     * @param control
     * @param callback
     */
    public static void addSendQueue(ImRequestValue value, ImMessage.ControlBean control, ImCallback callback) {
        // The device IP and port are looked up from stored preferences by the control's target id
        // and copied into the control before the message is built.
        DeviceInfo deviceInfo = YouRenPreferences.getDeviceInfo(DalriTroApplication.getInstance(), control.getTargetId());
        control.setDeviceIp(deviceInfo.getDeviceIp());
        control.setDevicePort(deviceInfo.getDevicePort());
        ImMessage message = ImMessage.obtain();
        message.setControl(control);
        control.setTargetType("1");
        message.setValue(value);
        message.setVersion("1.6.12");
        // Unlike the other senders, this one neither packs nor registers a sequence here; the
        // message and callback are handed to TransitCmdManager as they are.
        TransitCmdManager.getInstance().sendImMessage(message, callback);

    }

    /**
     * IM获取地图信息
     */
    public static void addIMSendQueue(ImMapBean imMapBean, ImCallback callback) {
        ImMessage message = ImMessage.obtain();
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        message.setControl(control);
        // Map requests go out as command 36 with target type 6, target id 0 and a fixed version
        // string.
        control.setTargetType("6");
        control.setTargetId("0");
        message.setValue(imMapBean);
        message.setVersion("1.6.12");
        String data = JSON.toJSONString(message);
        IMLog.e("yr", "=== 获取IM地图数据==" + data);
        byte[] bytes = SocketMsgPacket.socketSendBytes((short) 36, data);
        int seq = PacketUtils.bytesToInt(bytes);
        YRPushManager.getInstance().addSeqCall(seq, callback);
        IMService.sendPacket(PacketUtils.bytesToInt(bytes), bytes);

    }

    /**
     * 获取机器的模式、水箱、风机状态
     *
     * @param imMapBean
     * @param callback
     */
    public static void checkRobotState(ImMapBean imMapBean, ImCallback callback) {
        // All three checkRobotState overloads pack with command 34 and target type 1. This one
        // targets id 0 and sets a version, while the other two take the target id and auth code
        // from their arguments and set no version.
        ImMessage message = ImMessage.obtain();
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        message.setControl(control);
        control.setTargetType("1");
        control.setTargetId("0");
        message.setValue(imMapBean);
        message.setVersion("1.6.12");
        String data = JSON.toJSONString(message);
        IMLog.e("yr", "=== 获取机器的模式水箱风机数据==" + data);
        byte[] bytes = SocketMsgPacket.socketSendBytes((short) 34, data);
        int seq = PacketUtils.bytesToInt(bytes);
        YRPushManager.getInstance().addSeqCall(seq, callback);
        IMService.sendPacket(PacketUtils.bytesToInt(bytes), bytes);
    }

    /**
     * 检查机器人状态
     *
     * @param imMapBean
     * @param callback
     */
    public static void checkRobotState(RobotMsg imMapBean, ImCallback callback) {
        ImMessage message = ImMessage.obtain();
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        message.setControl(control);
        control.setTargetType("1");
        // The device id and auth code are read from the RobotMsg, which is also sent whole as the
        // message value.
        control.setTargetId(imMapBean.getDeviceId());
        control.setAuthCode(imMapBean.getAuthCode());
        message.setValue(imMapBean);
        String data = JSON.toJSONString(message);
        IMLog.e("yr", "=== 检查机器人状态==" + data);
        byte[] bytes = SocketMsgPacket.socketSendBytes((short) 34, data);
        int seq = PacketUtils.bytesToInt(bytes);
        YRPushManager.getInstance().addSeqCall(seq, callback);
        IMService.sendPacket(PacketUtils.bytesToInt(bytes), bytes);
    }


    public static void checkRobotState(String deviceId, String authCode, ImCallback callback) {
        ImMessage message = ImMessage.obtain();
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        message.setControl(control);
        control.setTargetType("1");
        control.setTargetId(deviceId);
        control.setAuthCode(authCode);
        // Builds the RobotMsg from the two strings, with device type 1, so callers need not create
        // one.
        RobotMsg robotMsg = new RobotMsg();
        robotMsg.setDeviceId(deviceId);
        robotMsg.setDeviceType("1");
        robotMsg.setAuthCode(authCode);
        message.setValue(robotMsg);
        String data = JSON.toJSONString(message);
        IMLog.e("yr", "=== 检查机器人状态==" + data);
        byte[] bytes = SocketMsgPacket.socketSendBytes((short) 34, data);
        int seq = PacketUtils.bytesToInt(bytes);
        YRPushManager.getInstance().addSeqCall(seq, callback);
        IMService.sendPacket(PacketUtils.bytesToInt(bytes), bytes);
    }

    /**
     * 添加IM的状态广播监听
     *
     * @param callback
     */
    public static void addNoticeLing(YRPushManager.NoticeListening callback) {
        // Listeners added here are the ones YRBroadcastReceiver.pushMethod walks for each pushed
        // notice, and each keeps getting notices until removed.
        YRPushManager.getInstance().getNoticeYRIMListening().add(callback);
    }

    /**
     * 移除IM的广播状态
     *
     * @param callback
     */
    public static boolean removeNoticeLing(YRPushManager.NoticeListening callback) {
        // Returns the result of remove on the listener collection: true when the listener was
        // found and taken out.
        return YRPushManager.getInstance().getNoticeYRIMListening().remove(callback);
    }
}
