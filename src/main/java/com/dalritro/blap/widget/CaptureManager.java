package com.dalritro.blap.widget;

import android.app.Activity;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫码管理：decoding, the beep, the camera permission, the lifecycle and handing the result back
 * to the IntentIntegrator caller are done by zxing-android-embedded's own CaptureManager.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
    }
}
