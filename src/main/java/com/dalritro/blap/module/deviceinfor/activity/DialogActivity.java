/*
 * Every launch overload builds the same base intent through intent(), which sets type and
 * NEW_TASK, and then adds the extras its notice needs. onCreate picks the title, text and buttons
 * by type, and onClick acts on the choice and closes. Type 8 differs: its buttons send accept or
 * deny to the cloud through ConnectApi, the screen closes only when that request answers, and
 * onDestroy disposes the subscription. All text comes from LanguageParserTool keys, with the XXX
 * and YYY placeholders filled from extras.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.login.activity.GetRobotErrorInfoActivity;
import com.dalritro.blap.module.login.activity.GetRobotErrorsListActivity;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.RxBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The notices the push channel raises while the app is in front, shown as a dialog over any
 * screen. type: "1" a robot fault with its record (opens the fault detail), "2" a robot fault
 * without one (opens the robot's fault list), "3"/"4" a firmware update that finished / failed
 * (a failure can be retried), "5", "9", "10" a message from the service, "6" the robot is on a
 * wrong charging base, "8" another user asks to share a robot (accept or deny).
 */
public class DialogActivity extends Activity implements View.OnClickListener {
    /**
     * Bound with findViewById in onCreate; orderView is always shown and hidden together with
     * tv_cancel.
     */
    TextView tv_title, tv_content, tv_cancel, tv_ok;
    View orderView;

    /**
     * The notice kind from the "type" extra; both onCreate and onClick branch on it.
     */
    private String type;
    /**
     * The pending share answer, kept so onDestroy can dispose it if the screen closes first.
     */
    private Disposable disposable;

    public static void launch(Context context, String type) {
        context.startActivity(intent(context, type));
    }

    /**
     * Its msg becomes the content text for type 8 and for any type that falls to the default
     * branch.
     */
    public static void launch(Context context, String type, String msg) {
        context.startActivity(intent(context, type).putExtra("msg", msg));
    }

    /**
     * reqId identifies a share request; for type 8, onClick hands it to answerShare.
     */
    public static void launch(Context context, String type, String msg, String reqId) {
        context.startActivity(intent(context, type).putExtra("msg", msg).putExtra("reqId", reqId));
    }

    /**
     * Carries no fault record, which fits type 2: its confirm opens the fault list using deviceIp
     * and devicePort.
     */
    public static void launch(Context context, String type, String robotModel, String deviceId,
                              String deviceIp, String devicePort) {
        context.startActivity(intent(context, type).putExtra("robotModel", robotModel).putExtra("deviceId", deviceId)
                .putExtra("deviceIp", deviceIp).putExtra("devicePort", devicePort));
    }

    /**
     * Carries the fault record for type 1: errorCode, errorCodeId and authCode are passed to
     * GetRobotErrorInfoActivity.
     */
    public static void launch(Context context, String type, String robotModel, String deviceId, String errorCode,
                              String errorCodeId, String authCode, String deviceIp, String devicePort) {
        context.startActivity(intent(context, type).putExtra("robotModel", robotModel).putExtra("deviceId", deviceId)
                .putExtra("errorCode", errorCode).putExtra("errorCodeId", errorCodeId).putExtra("authCode", authCode)
                .putExtra("deviceIp", deviceIp).putExtra("devicePort", devicePort));
    }

    /**
     * Firmware update end: deviceName is the robot's model, model the updated module.
     */
    public static void launch(Context context, String type, String deviceId, String deviceIp, String devicePort,
                              String deviceName, String model, String robotId, String authCode, String funDefine) {
        context.startActivity(intent(context, type).putExtra("deviceId", deviceId).putExtra("deviceIp", deviceIp)
                .putExtra("devicePort", devicePort).putExtra("deviceName", deviceName).putExtra("model", model)
                .putExtra("robotId", robotId).putExtra("authCode", authCode).putExtra("funDefine", funDefine));
    }

    private static Intent intent(Context context, String type) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("type", type);
        // Started from the application, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the buttons close the notice.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_dialog);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        orderView = findViewById(R.id.orderView);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        tv_title.setText(getStringValue("COM_Notice"));
        tv_cancel.setText(getStringValue("COM_Cancel"));
        tv_ok.setText(getStringValue("COM_Confirm"));
        // The default layout has a single button; types 1, 2, 4 and 8 reveal cancel and the
        // divider through showCancel.
        tv_cancel.setVisibility(View.GONE);
        orderView.setVisibility(View.GONE);
        // type must not be null, because a switch on a null String throws.
        switch (type) {
            case "1":
            case "2":
                tv_title.setText(getStringValue("COM_Warning"));
                // String.valueOf keeps a null from reaching replace: a missing robotModel is
                // inserted as the word "null".
                tv_content.setText(getStringValue("COM_XXXRobotMalfunctionGoToCheckTheFaultDetails")
                        .replace("XXX", String.valueOf(intent.getStringExtra("robotModel"))));
                showCancel();
                break;
            case "3":
                tv_content.setText(getStringValue("CL_OPN_FUT_XXXRobotYYYModeUpdatedSuccessfully")
                        .replace("XXX", String.valueOf(intent.getStringExtra("deviceName")))
                        .replace("YYY", String.valueOf(intent.getStringExtra("model"))));
                break;
            case "4":
                tv_content.setText(getStringValue("CL_OPN_FUT_UpdateXXXModuleFailed")
                        .replace("XXX", String.valueOf(intent.getStringExtra("model"))));
                showCancel();
                // Confirm becomes "try again", and onClick then reopens the update screen.
                tv_ok.setText(getStringValue("COM_TryAgain"));
                break;
            case "6":
                tv_content.setText(getStringValue("CL_MAP_UsingWrongChargingBase"));
                break;
            // Both buttons go to answerShare, so cancel means deny here.
            case "8":
                tv_content.setText(intent.getStringExtra("msg"));
                showCancel();
                tv_cancel.setText(getStringValue("CT_Deny"));
                tv_ok.setText(getStringValue("CT_Accept"));
                break;
            // Types 5, 9 and 10, and any unknown type, show the msg extra with only the confirm
            // button.
            default:
                tv_content.setText(intent.getStringExtra("msg"));
                break;
        }
    }

    private void showCancel() {
        tv_cancel.setVisibility(View.VISIBLE);
        orderView.setVisibility(View.VISIBLE);
    }

    private String getStringValue(String key) {
        return LanguageParserTool.getInstance().getStringValue(key);
    }

    @Override
    public void onClick(View view) {
        Intent intent = getIntent();
        // Only tv_ok and tv_cancel have this listener, so any click that is not on tv_ok counts as
        // cancel or deny.
        boolean sure = view.getId() == R.id.tv_ok;
        // Returns without calling finish(); answerShare closes the screen once the request
        // answers.
        if ("8".equals(type)) {
            answerShare(intent.getStringExtra("reqId"), sure);
            return;
        }
        // For the other types, cancel just closes the notice, and confirm on types 3, 6 and the
        // message types does the same.
        if (sure) {
            String deviceId = intent.getStringExtra("deviceId");
            if ("1".equals(type)) {
                GetRobotErrorInfoActivity.launch(this, intent.getStringExtra("errorCode"), deviceId,
                        intent.getStringExtra("authCode"), intent.getStringExtra("errorCodeId"));
            } else if ("2".equals(type)) {
                // The type 2 launch carries no authCode, so it is looked up in the app's robot
                // list and may be null.
                GetRobotErrorsListActivity.launch(this, deviceId, getAuthCode(deviceId),
                        intent.getStringExtra("deviceIp"), intent.getStringExtra("devicePort"));
            } else if ("4".equals(type)) {
                // A type 4 retry reopens the update screen with the robot, auth code and funDefine
                // from the firmware-end launch.
                UpdateVersionActivity.launch(this, deviceId, intent.getStringExtra("robotId"), "1",
                        intent.getStringExtra("authCode"), true, intent.getStringExtra("funDefine"));
            }
        }
        // Runs for every type except 8, whether or not another screen was opened.
        finish();
    }

    /**
     * The auth code of one of the user's robots, from the list the app keeps; null when unknown.
     */
    private String getAuthCode(String deviceId) {
        // Linear scan: the first entry with a matching non-null deviceId wins, so duplicates
        // resolve to the earliest entry.
        for (RobotInfoData robotInfoData : DalriTroApplication.robotInfoList) {
            if (robotInfoData.getDeviceId() != null && robotInfoData.getDeviceId().equals(deviceId)) {
                return robotInfoData.getAuthCode();
            }
        }
        return null;
    }

    /**
     * Accepts or denies the share request, then tells the shared-robot screens to reload.
     */
    private void answerShare(String reqId, boolean accept) {
        // Both requests yield the same result type, so one subscriber serves accept and deny
        // alike.
        Flowable<HttpResult<String>> request = accept ? ConnectApi.getInstans().acceptReqRobot(reqId)
                : ConnectApi.getInstans().refuseReqRobot(reqId);
        disposable = request.subscribe(new Consumer<HttpResult<String>>() {
            @Override
            public void accept(HttpResult<String> result) throws Exception {
                // The reload event is posted whether the server reported success or failure; only
                // the toast differs.
                BaseActivity.showToast(getStringValue(result.isResultOk() ? "COM_OperateSuccesful" : "COM_OperateFailed"));
                RxBus.get().post(BoLoUtils.SHARE_ROBOT_NOTION, "true");
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request shows the failure toast and closes without posting the reload
                // event.
                BaseActivity.showToast(getStringValue("COM_OperateFailed"));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
