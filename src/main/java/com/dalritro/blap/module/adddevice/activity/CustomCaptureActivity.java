/*
 * Hosts a full-screen barcode scanner. onCreate hands the bound DecoratedBarcodeView to a
 * CaptureManager, gives it the launching intent and any saved state, and then calls decode. Every
 * lifecycle, state-saving and permission-result callback is forwarded to that same manager. A back
 * icon closes the screen and a light icon toggles the camera torch, with isOpen as the only record
 * of whether the torch was last switched on.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.utils.SystemBarTintManager;
import com.dalritro.blap.widget.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomCaptureActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView mBarcodeView;
    private CaptureManager mCaptureManager;

    @BindView(R.id.image_back)
    ImageView imageBack;

    @BindView(R.id.image_light)
    ImageView imageLight;
    /**
     * Starts false, so the first tap on the light icon turns the torch on; the icon's selected
     * state is always set equal to it.
     */
    private boolean isOpen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxing_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBarcodeView and tvTitle must already be bound once super.onCreate returns, because both
        // are used right after it.
        mCaptureManager = new CaptureManager(this, mBarcodeView);
        mCaptureManager.initializeFromIntent(getIntent(), savedInstanceState);
        mCaptureManager.decode();
        tvTitle.setText(getStringValue("MA_Scan"));

    }

    @Override
    protected void initSystemBarColor(SystemBarTintManager tintManager) {
        tintManager.setStatusBarTintResource(R.color.black);
    }

    @OnClick({R.id.image_back, R.id.image_light})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_light:
                // The flag is flipped first and then applied, so the icon and the torch both
                // follow the new value: false becomes true, the icon shows as selected and
                // setTorchOn is called.
                isOpen = !isOpen;
                imageLight.setSelected(isOpen);
                if (isOpen) {
                    mBarcodeView.setTorchOn();
                } else {
                    mBarcodeView.setTorchOff();
                }
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mCaptureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureManager.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCaptureManager.onSaveInstanceState(outState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mCaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees each key first; the default activity handling runs only when it
        // returns false.
        return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
