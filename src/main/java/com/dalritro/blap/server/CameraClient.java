/*
 * Reuses the whole pairing flow of its parent and hooks in at two points. pairForm creates a new
 * camera password and adds it to the form. onAccepted then puts the encrypted form of that same
 * password into the RobotMsg.
 */
package com.dalritro.blap.server;

import android.content.Context;

import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.sign.DES3edeHelper;

import java.security.SecureRandom;
import java.util.Map;

/**
 * 带摄像头的机器人配网（softAp 为 SA_CAMERA）：同 NormalSoftConnectClient，另把摄像头密码从出厂密码改成随机六位数
 * （表单多一项 cameraPwd）。机器人应答里的 uid 是摄像头 UID，新密码加密后作为 desPassWord 随 RobotMsg 去绑定；
 * 机器人不肯改密码时回调 120。
 */
public class CameraClient extends NormalSoftConnectClient {

    /**
     * Shared between the two hooks; pair always calls pairForm before any answer can reach
     * onAccepted.
     */
    private String cameraPassword;

    public CameraClient(Context context, RobotNetwork robotNetwork, String type) {
        super(context, robotNetwork, type);
    }

    @Override
    protected Map<String, String> pairForm(ConnectInfo connectInfo) {
        Map<String, String> form = super.pairForm(connectInfo);
        // 100000 plus a value in 0..899999 gives 100000..999999, always six digits, and a new
        // value on each pair call.
        cameraPassword = "" + (100000 + new SecureRandom().nextInt(900000));
        form.put("cameraPwd", cameraPassword);
        return form;
    }

    @Override
    protected void onAccepted(RobotMsg robotMsg) throws Exception {
        // If getDes throws, the parent's error path reports it as a send failure.
        robotMsg.setDesPassWord(DES3edeHelper.getDes(cameraPassword));
    }

    @Override
    protected int refusedCode() {
        return RobotConnectFactory.CODE_FAIL_CAMERA_CHANGE_PASS_ERROR;
    }
}
