/*
 * Fetches the robot info first and fills in the model and firmware version, then asks for the
 * update list. The update list is always requested after the info arrives, because the comparison
 * reads firmwareVer and only the first callback sets it. An error from the first call shows its
 * message and skips the update check; errors from the second call are ignored.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.tool.PixTool;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.ui.BLToolbar;

import java.util.List;

/**
 * 固件版本: shows a robot's model and firmware version and, when the cloud offers a newer one,
 * that version.
 */
public class DeviceVersionActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_model_title)
    TextView tv_model_title;
    @BindView(R.id.tv_model)
    TextView tv_model;
    @BindView(R.id.tv_version_title)
    TextView tv_version_title;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_new_version)
    TextView tv_new_version;

    /**
     * Tag sent along with the robot-info request.
     */
    private static final String TAG = "固件版本页面";
    private String deviceId;
    private String robotId;
    /**
     * Stays empty when no firmware version came back; getNewVersion then shows nothing.
     */
    private String firmwareVer = "";

    /**
     * Both ids travel as extras that onCreate reads back; deviceId feeds both requests, while
     * robotId is used only for the update list.
     */
    public static void launch(Context context, String deviceId, String robotId) {
        Intent intent = new Intent(context, DeviceVersionActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("robotId", robotId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_version;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CL_OPN_FUT_FirmwareVersion"));
        tv_model_title.setText(getStringValue("CL_OPN_RobotModel"));
        tv_version_title.setText(getStringValue("CL_OPN_FUT_FirmwareVersion"));
        deviceId = getIntent().getStringExtra("deviceId");
        robotId = getIntent().getStringExtra("robotId");
        getRobotInfo();
    }

    private void getRobotInfo() {
        DeviceInforApi.getRobotInfo(TAG, deviceId, new YRResultCallback<RobotInfo>() {
            @Override
            public void onSuccess(ResultCall<RobotInfo> resultCall) {
                RobotInfo robotInfo = resultCall.getData();
                if (robotInfo != null) {
                    if (robotInfo.getRobot() != null && robotInfo.getRobot().getRobotModel() != null) {
                        tv_model.setText(robotInfo.getRobot().getRobotModel());
                    }
                    if (robotInfo.getFirmwareVer() != null) {
                        firmwareVer = robotInfo.getFirmwareVer();
                        // The XXX placeholder in the localized template is replaced by the
                        // version, so a template "V XXX" with firmware 1.2.3 reads "V 1.2.3".
                        tv_version.setText(getStringValue("CL_OPN_StandardVersionXXX").replace("XXX", firmwareVer));
                    }
                }
                // Called even when the data is null, so the update check still runs; it then finds
                // firmwareVer empty and shows nothing.
                getNewVersion();
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                if (errorCode.getErrorMsg() != null) {
                    NotificationsUtil.newShow(DeviceVersionActivity.this, errorCode.getErrorMsg());
                }
            }
        });
    }

    /**
     * Shows the newest version the cloud offers for the robot when it is newer than the firmware.
     */
    private void getNewVersion() {
        DeviceInforApi.getRobotUpdateInfoList(deviceId, robotId, YouRenPreferences.getDeviceType(), new YRResultCallback<List<VersionData>>() {
            @Override
            public void onSuccess(ResultCall<List<VersionData>> resultCall) {
                List<VersionData> list = resultCall.getData();
                // Only the first entry is considered, and the banner appears only when
                // compareVersion returns a negative value for the pair (installed, offered).
                if (list != null && !list.isEmpty() && list.get(0).getSoftVer() != null && !firmwareVer.equals("")
                        && PixTool.compareVersion(firmwareVer, list.get(0).getSoftVer()) < 0) {
                    tv_new_version.setVisibility(View.VISIBLE);
                    tv_new_version.setText(getStringValue("COM_FindNewVersion") + " " + list.get(0).getSoftVer());
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
            }
        });
    }
}
