/*
 * Lets the user rename one robot. launch passes the device id, the current name and the device
 * type as extras; initView reads them back, prefills the edit box and sets up a loading dialog.
 * Tapping save runs updateName, which validates the trimmed text, shows the dialog and calls
 * DeviceInforApi.changeRobotName. The save button stays unclickable from the moment it is pressed
 * until validation fails or the request answers. On success, the new name is announced by
 * broadcast and by RxBus, and the screen closes.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.tool.HideKeyTool;
import com.dalritro.blap.tool.NameLengthFilter;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;

/**
 * 描述: "编辑机器名称"的Activity
 */
public class UpdateDeviceNameActivity extends BaseActivity {

    /**
     * Created in initView and nulled in onDestroy; dismissDialog checks for null, so a late
     * callback after destroy does not touch it.
     */
    private LoadDialog dialog;
    private String deviceId = "";
    private String deviceType = "";
    @BindView(R.id.et_device_name)
    EditText et_device_name;
    @BindView(R.id.iv_red_back)
    ImageView iv_red_back;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * The extra keys written here are exactly the ones initView reads back, so renaming a key on
     * one side breaks the other.
     */
    public static void launch(Context context, String deviceId, String deviceName,String deviceType) {
        Intent intent = new Intent(context, UpdateDeviceNameActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("deviceType",deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Screen texts are fetched by key through getStringValue rather than set in the layout.
        mTvTitle.setText(getStringValue("CL_OPN_RobotName"));
        et_device_name.setHint(getStringValue("CL_OPN_InputTheRobotName"));
        tv_save.setText(getStringValue("COM_Save"));
        deviceId = getIntent().getStringExtra("deviceId");
        String deviceName = getIntent().getStringExtra("deviceName");
        deviceType = getIntent().getStringExtra("deviceType");
        et_device_name.setText(deviceName);
        // Puts the cursor after the last character of the name passed to launch, so typing appends
        // to it.
        et_device_name.setSelection(deviceName.length());

        dialog = new LoadDialog(this);
        // Input is passed through a NameLengthFilter with a limit of 50, which bounds what can be
        // typed or pasted into the box.
        InputFilter[] filters = {new NameLengthFilter(50)};
        et_device_name.setFilters(filters);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_device_name;
    }

    @OnClick({R.id.iv_red_back, R.id.tv_save})
    public void onClick(View view) {
        // Both bound views route here, so each one is handled by id.
        switch (view.getId()) {
            case R.id.iv_red_back:
                HideKeyTool.hintKbTwo(this);
                finish();
                break;

            case R.id.tv_save:
                updateName();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.cancel();
            // Nulling the field makes dismissDialog a no-op for any request callback that still
            // arrives after the screen is gone.
            dialog = null;
        }
        HideKeyTool.hintKbTwo(this);
    }

    public void updateName() {
        // Disabled at once so a second tap cannot start a second request; each of the three exits
        // below turns it back on.
        tv_save.setClickable(false);
        final String nameStr = et_device_name.getText().toString().trim();
        YRLog.e("查找人code"+"Str", nameStr+"文");
        // Checks the trimmed text, so whitespace alone is rejected. For example, "   " trims to
        // "", whose length 0 is below 1, so the error shows and nothing is sent.
        if (TextUtils.isEmpty(et_device_name.getText()) || nameStr.length()<1) {
            et_device_name.setError(getStringValue("CL_OPN_RobotNameCanNotBeEmpty"));
            tv_save.setClickable(true);
            return;
        }

        // Shown only after validation passes, so the empty-name path never leaves a dialog open.
        dialog.show();

        // The trimmed name is what gets sent and later broadcast, not the raw text in the box.
        DeviceInforApi.changeRobotName(deviceId, deviceType,nameStr, new YRResultCallback<ResultCall>() {
            @Override
            public void onSuccess(ResultCall<ResultCall> resultBean) {
                // Re-enables save before closing, so the button state is consistent even if
                // finishing is delayed.
                tv_save.setClickable(true);
                dismissDialog();

                showToast(getStringValue("COM_OperateSuccesful"));
                Intent intent = new Intent();
                // Any receiver registered for UPDATA_DEVICE_NAME gets the new name under
                // "deviceName" together with type "1". The RxBus post below is a second, separate
                // notification.
                intent.setAction(BoLoUtils.UPDATA_DEVICE_NAME);
                intent.putExtra("type", "1");
                intent.putExtra("deviceName", nameStr);
                sendBroadcast(intent);
                //更新当前机器的名称
                RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT,"true");

                //关闭输入法
                HideKeyTool.hintKbTwo(UpdateDeviceNameActivity.this);
                finish();


            }

            @Override
            public void onError(YRErrorCode errorCode) {
                tv_save.setClickable(true);
                dismissDialog();
                // Shows a toast only when the error carries a message; otherwise the failure is
                // silent apart from the dialog closing.
                if (errorCode.getErrorMsg()!=null){
                    showToast(errorCode.getErrorMsg());
                }
            }

        });
    }

    /**
     * 取消dialog
     */
    public void dismissDialog() {
        // Null-safe because onDestroy may already have released the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
