/*
 * Starting screen for adding a device, launched with a type string and an isBin flag that it
 * passes on. Those two values go either to SelectDeviceActivity for manual selection, or to
 * SearchResultsActivity together with the scanned text after a zxing QR scan that uses
 * CustomCaptureActivity as its camera screen. Scanned text is accepted only when it contains both
 * the robot_type_model= marker and one fixed token string; any other code produces a toast. At
 * creation the screen checks the phone's current Wi-Fi SSID, and when none is reported it shows a
 * dialog that can open the system Wi-Fi settings.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.EspWifiAdminSimple;
import com.dalritro.blap.utils.NotificationsUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.image_equipment_logo)
    ImageView imageEquipmentLogo;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_scanning_equipment)
    TextView tvScanningEquipment;
    @BindView(R.id.tv_manual_addition)
    TextView tvManualAddition;
    private String type;
    private boolean isBin;


    private EspWifiAdminSimple mWifiAdmin;
    private SelectDialog selectDialog;
    private String mQRCodeUrl;

    /**
     * The two extra keys here must match the ones read in initView, where isBin falls back to
     * false if the extra is absent.
     */
    public static void launch(Context context, String type,boolean isBin) {
        Intent intent = new Intent(context, AddDeviceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isBin", isBin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before FillWiFiName because it creates mWifiAdmin, which FillWiFiName
        // dereferences straight away.
        initView();
        FillWiFiName();
    }

    private void initView() {
        initToolbar(tbTool);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        isBin = intent.getBooleanExtra("isBin",false);
        mWifiAdmin = new EspWifiAdminSimple(this);
    }


    @OnClick({R.id.tv_scanning_equipment, R.id.tv_manual_addition})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scanning_equipment://扫码添加
                IntentIntegrator integrator = new IntentIntegrator(this);
                //设置扫描页面
                integrator.setCaptureActivity(CustomCaptureActivity.class);
                // The scanner's result comes back through onActivityResult below.
                integrator.initiateScan();
                break;

            case R.id.tv_manual_addition://手动添加
                // type and isBin are forwarded unchanged, and this activity is not finished here.
                SelectDeviceActivity.launch(this, type,isBin);
                DalriTroApplication.getInstance().addActivity(this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, data);
        // parseActivityResult yields null for results that did not come from the scanner, so those
        // go to the default handling.
        if (intentResult == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // 有扫码结果
            if (intentResult.getContents() != null) {
                // 有码 --code
                if (intentResult.getContents().contains("robot_type_model=")) {
                    // A cancelled scan leaves getContents null and nothing happens. Both checks
                    // are plain substring tests, so a text with the marker but without the token
                    // reaches the first toast, and a text without the marker reaches the second.
                    if (intentResult.getContents().contains("cfd710a9b6d84f979ada30e3357b8357")) {
                        mQRCodeUrl = intentResult.getContents();
                        SearchResultsActivity.launch(this, mQRCodeUrl, type, isBin);
                        DalriTroApplication.getInstance().addActivity(this);
                    } else {
                        NotificationsUtil.newShow(AddDeviceActivity.this, getResources().getString(R.string.请确认该设备是否本公司产品));
                    }
                } else {
                    NotificationsUtil.newShow(AddDeviceActivity.this, getResources().getString(R.string.该二维码不属于设备无法绑定));
                }
            }
        }

    }


    private void FillWiFiName() {
        // A null SSID and an empty SSID both count as no Wi-Fi connection and bring up the prompt;
        // a connected phone sees no dialog.
        if (null == mWifiAdmin.getWifiConnectedSsid() || mWifiAdmin.getWifiConnectedSsid().equals("")) {
            // The dialog is built once and reused on later calls.
            if (selectDialog == null) {
                selectDialog = new SelectDialog(AddDeviceActivity.this, 0.8f);
            }
            // Text and listener are applied after show(). Button index 0 only dismisses the
            // dialog, while index 1 dismisses it and opens the Wi-Fi settings screen.
            selectDialog.show();
            selectDialog.setinistView(getResources().getString(R.string.手机WiFi权限关闭));
            selectDialog.setRightViewText(getResources().getString(R.string.设置));
            selectDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which) {
                        case 0:
                            selectDialog.dismiss();
                            break;
                        case 1:
                            selectDialog.dismiss();
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }


}
