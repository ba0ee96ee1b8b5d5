/*
 * Connects ConfirmResetActivity's toolbar, text views and image to the views of its layout, and
 * routes clicks on tvHowReset to the activity's onClick through a debouncing listener. unbind
 * clears the fields and that listener again.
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

public class ConfirmResetActivity_ViewBinding implements Unbinder {
  private ConfirmResetActivity target;

  private View view2131297149;

  @UiThread
  public ConfirmResetActivity_ViewBinding(ConfirmResetActivity target) {
    // The window's decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmResetActivity_ViewBinding(final ConfirmResetActivity target, View source) {
    this.target = target;

    View view;
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_how_reset, "field 'tvHowReset' and method 'onClick'");
    target.tvHowReset = Utils.castView(view, R.id.tv_how_reset, "field 'tvHowReset'", TextView.class);
    // view2131297149 is kept only so that unbind can remove its listener.
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmResetActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTool = null;
    target.tvReset = null;
    target.tvHowReset = null;
    target.image = null;

    view2131297149.setOnClickListener(null);
    view2131297149 = null;
  }
}
