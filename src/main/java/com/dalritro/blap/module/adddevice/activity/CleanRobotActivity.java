/*
 * Screen for starting or stopping a cleaning run on one robot, described by the RobotInfo and work
 * state it is launched with. The cleaning button's look comes from two string fields, workState
 * and cleanModule, which changeButtonState turns into enabled state, selected state and label.
 * These fields are refreshed from two sources. One is a single status query sent through IMSocket
 * when the launch state is "11" or "6"; the other is the push messages delivered to onReceive
 * while the activity is registered with IMSocket, between onCreate and onDestroy. A button press
 * sends command "420" to the same robot and shows a loading dialog until the send reports success
 * or error.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.VoiceExtparm;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.IMValue;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.YRLog;
import com.google.gson.Gson;

public class CleanRobotActivity extends BaseActivity implements View.OnClickListener, YRPushManager.NoticeListening {

    private RobotInfo robotInfo;

    /**
     * Both fields start empty, so no equals check against "2", "6" or "11" matches before data
     * arrives. workState may also be null if the launch extra is missing, and the checks tolerate
     * that.
     */
    private String workState = "";
    private String cleanModule = "";

    LoadDialog loadDialog;
    /**
     * controlBean and mImRequestValue are created on the first send and reused for later ones.
     */
    ImMessage.ControlBean controlBean;//im

    ImRequestValue mImRequestValue;
    private Gson gson;

    @BindView(R.id.tb_tool)
    BLToolbar blToolbar;
    @BindView(R.id.text_clean_btn)
    TextView btnClean;
    @BindView(R.id.text_content_one)
    TextView tvContentOne;
    @BindView(R.id.text_content_two)
    TextView tvContentTwo;
    @BindView(R.id.text_content_three)
    TextView tvContentThree;


    public static void start(Context context, RobotInfo robotInfo, String workState) {
        Intent intent = new Intent(context, CleanRobotActivity.class);
        intent.putExtra("robotInfo", robotInfo);
        intent.putExtra("workState", workState);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Registration lets onReceive get push messages. It is undone in onDestroy, so the two
        // calls must stay paired.
        IMSocket.addNoticeLing(this);

    }

    private void initView() {
        gson = new Gson();
        robotInfo = (RobotInfo) getIntent().getSerializableExtra("robotInfo");
        workState = getIntent().getStringExtra("workState");
        initToolbar(blToolbar);
        blToolbar.setTitle(getStringValue("CL_WIN_CleanTheDevice"));
        tvContentOne.setText(getStringValue("CL_WIN_TurnOnThePower"));
        tvContentTwo.setText(getStringValue("CL_WIN_ClickCleaning"));
        tvContentThree.setText(getStringValue("CL_WIN_CleaningMethod"));

        loadDialog = new LoadDialog(this);
        btnClean.setOnClickListener(this);

        // The status query is sent only when the launch state already enables the button.
        // Otherwise the button starts disabled and only a push message can enable it.
        if ("11".equals(workState) || "6".equals(workState)) {
            getRobotState();
        }

        changeButtonState();
    }

    private void changeButtonState() {
        YRLog.e("获取workState=", workState);
        // Only states "11" and "6" enable the button. For example, workState "6" with cleanModule
        // "2" gives an enabled, selected button labelled CL_WIN_StopCleaning. workState "6" with
        // cleanModule "" shows CL_WIN_StartCleaning, and any other state disables the button with
        // the start label.
        if ("11".equals(workState) || "6".equals(workState)) {
            btnClean.setEnabled(true);
            btnClean.setSelected(true);
            if ("2".equals(cleanModule)) {
                btnClean.setText(getStringValue("CL_WIN_StopCleaning"));
            } else {
                btnClean.setText(getStringValue("CL_WIN_StartCleaning"));
            }
        } else {
            btnClean.setEnabled(false);
            btnClean.setSelected(false);
            btnClean.setText(getStringValue("CL_WIN_StartCleaning"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IMSocket.removeNoticeLing(this);
    }

    @Override
    public boolean onReceive(ImMessage<String> result) {
        if (result != null) {
            if (result.getControl() != null) {
                if (result.getControl().getTargetId() != null) {
                    IMValue imValue;
                    // The value is parsed before the device check, so every message with a target
                    // id is parsed, including messages meant for other devices.
                    imValue = JSONObject.parseObject(result.getValue(), IMValue.class);
                    String deviceId = result.getControl().getTargetId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        // Only note command "102" for this robot's device id updates the fields.
                        // workState is taken even when the message's state is null, which then
                        // disables the button.
                        if ("102".equals(imValue.getNoteCmd())) {
                            if (deviceId.equals(robotInfo.getDeviceId())) {
                                workState = imValue.getWorkState();
                                if (imValue.getExtParam() != null) {
                                    VoiceExtparm voiceExtparm = gson.fromJson(imValue.getExtParam(), VoiceExtparm.class);
                                    // cleanModule keeps its previous value when the extra
                                    // parameters are missing or carry no clean module.
                                    if (voiceExtparm.getCleanModule() != null) {
                                        cleanModule = voiceExtparm.getCleanModule();
                                    }
                                }
                                YRLog.e("获取cleanmode=", cleanModule);
                                changeButtonState();
                            }
                        }
                    }

                }
            }
        }
        // Returns false for every message.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_clean_btn:
                // The state sent follows the label: "1" while cleanModule is "2" (stop label
                // shown), and "2" otherwise.
                if ("2".equals(cleanModule)) {
                    sendRobotMsg("420", "1");
                } else {
                    sendRobotMsg("420", "2");
                }
                break;
        }
    }

    private void sendRobotMsg(String cmd, String state) {
        // Nothing is sent when workState is null or empty; the button is disabled in that case
        // anyway, since only "11" or "6" enable it.
        if (TextUtils.isEmpty(workState)) {
            return;
        }
        // The single loadDialog is dismissed first if it is already up, then shown again for this
        // send.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog.show();
        //im
        if (mImRequestValue == null) {
            mImRequestValue = new ImRequestValue();
        }
        mImRequestValue.setTransitCmd(cmd);
        mImRequestValue.setState(state);

        if (controlBean == null) {
            controlBean = new ImMessage.ControlBean();
        }
        // Because controlBean is reused, an empty IP or port here leaves the value from an earlier
        // send in place.
        if (!TextUtils.isEmpty(robotInfo.getDeviceIp())) {
            controlBean.setDeviceIp(robotInfo.getDeviceIp());
        }

        if (!TextUtils.isEmpty(robotInfo.getDevicePort())) {
            controlBean.setDevicePort(robotInfo.getDevicePort());
        }
        controlBean.setAuthCode(robotInfo.getAuthCode());
        controlBean.setTargetId(robotInfo.getDeviceId());
        //发送消息
        IMSocket.addSendQueue(mImRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> result) {
                YRLog.iOpen("发送  onSuccess");
                // The destroy check keeps the callback from touching the dialog of a finished
                // screen; success and error both just close the dialog.
                if (ActivityUtils.isActivityDestroy(CleanRobotActivity.this)) {
                    return;
                }
                loadDialog.dismiss();
            }

            @Override
            public void onError(YRErrorCode code) {
                YRLog.iOpen("发送  onError");
                if (ActivityUtils.isActivityDestroy(CleanRobotActivity.this)) {
                    return;
                }
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Unlike sendRobotMsg, this method builds fresh request and control objects on each call and
     * asks with command "98" for the robot's current state.
     */
    private void getRobotState() {
        ImRequestValue requestValue = new ImRequestValue();
        requestValue.setTransitCmd("98");
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();

        if (!TextUtils.isEmpty(robotInfo.getDeviceIp())) {
            controlBean.setDeviceIp(robotInfo.getDeviceIp());
        }
        if (!TextUtils.isEmpty(robotInfo.getDevicePort())) {
            controlBean.setDevicePort(robotInfo.getDevicePort());
        }
        controlBean.setAuthCode(robotInfo.getAuthCode());
        controlBean.setTargetId(robotInfo.getDeviceId());

        IMSocket.addSendQueue(requestValue, controlBean, new ImCallback<ImMessage<MapDetailInfo>>() {
            @Override
            public void onSuccess(ImMessage<MapDetailInfo> t) {
                // A null result, a null value or a destroyed activity ends the callback without
                // change. Each field is overwritten only by a non-null value, and the button is
                // redrawn afterwards.
                if (t != null) {
                    if (t.getValue() != null) {
                        if (ActivityUtils.isActivityDestroy(CleanRobotActivity.this)) {
                            return;
                        }
                        MapDetailInfo mapDetailInfo = t.getValue();
                        if (mapDetailInfo.getExtParam() != null) {
                            VoiceExtparm voiceExtparm = gson.fromJson(mapDetailInfo.getExtParam(), VoiceExtparm.class);
                            if (voiceExtparm.getCleanModule() != null) {
                                cleanModule = voiceExtparm.getCleanModule();
                            }
                        }
                        if (mapDetailInfo.getWorkState() != null) {
                            workState = mapDetailInfo.getWorkState();
                        }
                        changeButtonState();
                    }
                }
            }

            @Override
            public void onError(YRErrorCode code) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_robot;
    }
}
