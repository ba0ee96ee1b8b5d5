/*
 * Connects CustomCaptureActivity to its layout. The constructor looks up the scanner view, the
 * title text and both icons under a root view and stores them in the activity's fields. It also
 * routes clicks on the two icons to the activity's onClick, and unbind undoes all of this. A
 * lookup throws with the field named if the id is missing or the view has the wrong type.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomCaptureActivity_ViewBinding implements Unbinder {
  private CustomCaptureActivity target;

  private View imageBackView;
  private View imageLightView;

  @UiThread
  public CustomCaptureActivity_ViewBinding(CustomCaptureActivity target) {
    // With only the activity given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomCaptureActivity_ViewBinding(final CustomCaptureActivity target, View source) {
    this.target = target;

    View view;
    target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'mBarcodeView'", DecoratedBarcodeView.class);
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    // The view is kept so unbind can still remove its listener after the activity field has been
    // nulled.
    imageBackView = view;
    // The debouncing listener drops further taps that arrive before the first one has been
    // handled, so a quick double tap cannot toggle the torch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_light, "field 'imageLight' and method 'onClick'");
    target.imageLight = Utils.castView(view, R.id.image_light, "field 'imageLight'", ImageView.class);
    imageLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCaptureActivity target = this.target;
    // A second unbind throws instead of repeating the work, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarcodeView = null;
    target.imageBack = null;
    target.imageLight = null;
    target.tvTitle = null;

    imageBackView.setOnClickListener(null);
    imageBackView = null;
    imageLightView.setOnClickListener(null);
    imageLightView = null;
  }
}
