/*
 * onCreate reads the device id, target version and notice flag, draws the first state from the
 * launch extras, sets the in-update preference and registers the receiver. onDestroy clears that
 * preference and unregisters the receiver, so the two steps must stay paired. Each push goes
 * through UpdateStateBroadCast, which drops pushes about other devices. While the update runs it
 * calls showPercent; once it ends it calls showEnd, which hides the reboot hint and shows the
 * finish button.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;

/**
 * 固件升级进度: follows one robot's firmware update from the robot's state pushes
 * (UPDATE_VERSION_PERCENT: type "1" with a percentage, "2" without, "3" done, "4" failed). While it
 * is open the app marks itself as in the update screen, so the end of the update is reported
 * here instead of in a dialog.
 */
public class UpdateModelStateActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_robot)
    TextView tv_robot;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.pb_percent)
    ProgressBar pb_percent;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_finish)
    TextView tv_finish;

    /**
     * Pushes carrying a different deviceId are dropped. If this is null, every push is dropped.
     */
    private String deviceId;
    /**
     * Version shown on success when the push carries no firmwareVer.
     */
    private String softVer;
    /**
     * When true, a successful end also shows a notification message.
     */
    private boolean isNotice;
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private UpdateStateBroadCast updateStateBroadCast;

    /**
     * model is the robot's update mode ("1" reports percentages), percent the progress so far and
     * softVer the version being installed.
     */
    public static void launch(Context context, String type, String deviceId, String deviceName, String model,
                              String percent, String robotId, String authCode, String softVer,
                              boolean isNotice, String deviceIP) {
        Intent intent = new Intent(context, UpdateModelStateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("model", model);
        intent.putExtra("percent", percent);
        intent.putExtra("robotId", robotId);
        intent.putExtra("authCode", authCode);
        intent.putExtra("softVer", softVer);
        intent.putExtra("isNotice", isNotice);
        intent.putExtra("deviceIP", deviceIP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_model_state;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_OPN_FUT_FirmwarUpgrade"));
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        softVer = intent.getStringExtra("softVer");
        isNotice = intent.getBooleanExtra("isNotice", false);
        // String.valueOf keeps a missing name from reaching replace, which throws on a null
        // replacement.
        tv_robot.setText(getStringValue("CL_OPN_FUT_XXXRobot").replace("XXX", String.valueOf(intent.getStringExtra("deviceName"))));
        tv_hint.setText(getStringValue("CL_OPN_FUT_RobotMayReboot"));
        tv_finish.setText(getStringValue("COM_Complete"));
        tv_state.setText(getStringValue("COM_Updating"));
        // Only update mode "1" shows a number. Any other mode starts with a running bar.
        showPercent("1".equals(intent.getStringExtra("model")) ? intent.getStringExtra("percent") : null);
        YouRenPreferences.saveIsInUpdate(this, true);
        updateStateBroadCast = new UpdateStateBroadCast();
        // Registered last, after the views already show the first state that pushes will update.
        registerReceiver(updateStateBroadCast, new IntentFilter(BoLoUtils.UPDATE_VERSION_PERCENT));
    }

    /**
     * A null percent shows a running bar without a number.
     */
    private void showPercent(String percent) {
        pb_percent.setIndeterminate(percent == null);
        if (percent != null) {
            // percent must be a whole number: "45" gives progress 45 and the text "45%", while
            // "45.5" throws NumberFormatException.
            pb_percent.setProgress(Integer.parseInt(percent));
            tv_percent.setText(percent + "%");
        } else {
            tv_percent.setText("");
        }
    }

    private void showEnd(boolean success, String firmwareVer) {
        pb_percent.setIndeterminate(false);
        // On failure the bar stays where it stopped instead of being reset.
        pb_percent.setProgress(success ? 100 : pb_percent.getProgress());
        tv_percent.setText(success ? getStringValue("CL_OPN_FUT_FirmwareVersion") + " " + firmwareVer : "");
        tv_state.setText(getStringValue(success ? "CL_OPN_FUT_UpdatedSuccessfully" : "CL_OPN_FUT_UpdateFailed"));
        tv_hint.setVisibility(View.GONE);
        tv_finish.setVisibility(View.VISIBLE);
        if (success && isNotice) {
            NotificationsUtil.newShow(this, getStringValue("CL_OPN_FUT_UpdatedSuccessfully"));
        }
    }

    @OnClick(R.id.tv_finish)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag so the end of an update is reported in a dialog again once this screen
        // is gone.
        YouRenPreferences.saveIsInUpdate(this, false);
        unregisterReceiver(updateStateBroadCast);
    }

    public class UpdateStateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (deviceId == null || !deviceId.equals(intent.getStringExtra("deviceId"))) {
                return;
            }
            String type = intent.getStringExtra("type");
            // In these pushes the "model" extra carries the module name shown in the state text.
            String module = intent.getStringExtra("model");
            if ("1".equals(type) || "2".equals(type)) {
                // A null module leaves the previous state text in place.
                if (module != null) {
                    tv_state.setText(getStringValue("CL_OPN_FUT_UpgradingXXXModuleNow").replace("XXX", module));
                }
                // Type "1" carries a percentage. Type "2" switches to a running bar.
                showPercent("1".equals(type) ? intent.getStringExtra("percent") : null);
            } else if ("3".equals(type)) {
                String firmwareVer = intent.getStringExtra("firmwareVer");
                showEnd(true, firmwareVer != null ? firmwareVer : softVer);
            } else if ("4".equals(type)) {
                // Push types other than "1" to "4" are ignored.
                showEnd(false, null);
            }
        }
    }
}
