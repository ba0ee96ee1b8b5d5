/*
 * Connects ResetDeviceActivity to its layout. The constructor fills the toolbar, explanation text,
 * confirm text and image fields from views under a root view and routes debounced clicks on the
 * confirm text to onclick. unbind nulls those fields and removes the listener. A missing id or
 * wrong view type makes the lookup throw with the field named.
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
import com.dalritro.blap.ui.BLToolbar;

public class ResetDeviceActivity_ViewBinding implements Unbinder {
  private ResetDeviceActivity target;

  private View tvHowResetView;

  @UiThread
  public ResetDeviceActivity_ViewBinding(ResetDeviceActivity target) {
    // Uses the window's decor view as the lookup root when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetDeviceActivity_ViewBinding(final ResetDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_how_reset, "field 'tvHowReset' and method 'onclick'");
    target.tvHowReset = Utils.castView(view, R.id.tv_how_reset, "field 'tvHowReset'", TextView.class);
    // Stored only so unbind can detach the click listener after the field is nulled.
    tvHowResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetDeviceActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTool = null;
    target.tvReset = null;
    target.tvHowReset = null;
    target.imageView = null;

    tvHowResetView.setOnClickListener(null);
    tvHowResetView = null;
  }
}
