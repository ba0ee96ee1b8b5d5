/*
 * Shows the fault code from the intent at once, then fills in the description and time from the
 * device's fault records. onCreate copies the extras into fields and starts the lookup; the lookup
 * callback, the "all" link and the back handling read those fields later. The lookup searches only
 * the first page (20 records) for the matching record id; if nothing matches or the request fails,
 * the description and time stay as the layout left them. Back by key or toolbar arrow goes through
 * back(), which restarts the main screen first when a stored flag says it is gone.
 */
package com.dalritro.blap.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.DeviceInfo;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.ErrorCode;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.NotificationsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 一条故障的详情：故障码、故障说明和发生时间。说明和时间取自机器的故障记录（最新一页里
 * 记录ID相同的那条）；找不到时只显示故障码。可以从这里打开这台机器的全部故障记录。
 * 从通知栏、故障弹框和故障列表打开。
 */
public class GetRobotErrorInfoActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_error_code)
    TextView tvErrorCode;
    @BindView(R.id.tv_desc_title)
    TextView tvDescTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_all)
    TextView tvAll;

    /**
     * Kept in fields because the request callback and the "all" link read them after onCreate has
     * returned.
     */
    private String deviceId;
    private String authCode;
    private String errorCodeId;

    /**
     * 可以从 Application 打开，所以带 FLAG_ACTIVITY_NEW_TASK
     */
    public static void launch(Context context, String errorCode, String deviceId, String authCode, String errorCodeId) {
        Intent intent = new Intent(context, GetRobotErrorInfoActivity.class);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("authCode", authCode);
        intent.putExtra("errorCodeId", errorCodeId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_error_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("deviceId");
        authCode = getIntent().getStringExtra("authCode");
        errorCodeId = getIntent().getStringExtra("errorCodeId");
        initToolbar(tbTool);
        tbTool.setCenterTitle(getStringValue("CL_OPN_ERR_ErrorDetails"));
        // The toolbar arrow goes through back() like the hardware key, so both ways of leaving
        // follow the same main-screen rule.
        tbTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The code text comes straight from the intent, so it shows even when the lookup finds
        // nothing or fails; a missing extra is concatenated as the text "null".
        tvErrorCode.setText(getStringValue("CL_ERROR") + ": " + getIntent().getStringExtra("errorCode"));
        tvDescTitle.setText(getStringValue("CL_OPN_ERR_ErrorDescription"));
        tvAll.setText(getStringValue("CL_OPN_ErrorNotice"));
        getErrorInfo();
    }

    /**
     * 在机器最新的一页故障记录里找这条记录
     */
    private void getErrorInfo() {
        // Page "1" with size "20": records beyond the first 20 are never searched, so an older
        // record leaves the description and time empty.
        LoginApi.getRobotErrorsList("", "1", "20", deviceId, new YRResultCallback<List<ErrorCode>>() {
            @Override
            public void onSuccess(ResultCall<List<ErrorCode>> resultCall) {
                // The screen may have closed while the request ran, so views are left alone then;
                // a null list also leaves the fields unchanged.
                if (ActivityUtils.isActivityDestroy(GetRobotErrorInfoActivity.this) || resultCall.getData() == null) {
                    return;
                }
                for (ErrorCode errorCode : resultCall.getData()) {
                    // Records with a null id are skipped, and equals is called on the record's id,
                    // so a null errorCodeId matches nothing.
                    if (errorCode.getErrorRecodeId() != null && errorCode.getErrorRecodeId().equals(errorCodeId)) {
                        tvDesc.setText(errorCode.getErrorDesc());
                        // Long.parseLong throws NumberFormatException on text that is not a plain
                        // integer, so createTime must hold only the millisecond number; the format
                        // uses the device's time zone and default locale.
                        if (errorCode.getCreateTime() != null) {
                            // createTime 是毫秒时间戳
                            tvTime.setText(getStringValue("CT_Date") + ": " + new SimpleDateFormat("yyyy-MM-dd HH:mm",
                                    Locale.getDefault()).format(new Date(Long.parseLong(errorCode.getCreateTime()))));
                        }
                        // Stops at the first match; later records with the same id are ignored.
                        return;
                    }
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                // The error toast is shown only while the screen is alive; the fields keep their
                // initial state.
                if (!ActivityUtils.isActivityDestroy(GetRobotErrorInfoActivity.this)) {
                    NotificationsUtil.newShow(GetRobotErrorInfoActivity.this, errorCode.getErrorMsg());
                }
            }
        });
    }

    @OnClick(R.id.tv_all)
    public void onClick(View view) {
        // The device address and port come from the locally saved info for deviceId, not from the
        // intent.
        DeviceInfo deviceInfo = YouRenPreferences.getDeviceInfo(this, deviceId);
        GetRobotErrorsListActivity.launch(this, deviceId, authCode, deviceInfo.getDeviceIp(), deviceInfo.getDevicePort());
    }

    /**
     * 和故障列表一样：首页已经关掉时先打开首页再关闭本页
     */
    private void back() {
        // When the stored flag says the main screen has been destroyed, it is started before
        // finishing, so closing this screen lands on the main screen.
        if (YouRenPreferences.getIsDestroyMain(this)) {
            MainActivity.launch(this);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume the key, so the default back handling does not also run after
        // back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
