/*
 * Binds UpdateDeviceNameActivity's five view fields by id and routes clicks on two of them to the
 * activity's onClick. Those two clickable views are also kept here so unbind can remove their
 * listeners. unbind nulls the activity's fields and may run only once.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class UpdateDeviceNameActivity_ViewBinding implements Unbinder {
  private UpdateDeviceNameActivity target;

  /**
   * Holds the back view and then the save view, kept only so unbind can detach their click
   * listeners.
   */
  private View view2131297208;

  private View view2131296581;

  @UiThread
  public UpdateDeviceNameActivity_ViewBinding(UpdateDeviceNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDeviceNameActivity_ViewBinding(final UpdateDeviceNameActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup. The description names both the field and onClick, so a missing id reports
    // both in the exception.
    view = Utils.findRequiredView(source, R.id.iv_red_back, "field 'iv_red_back' and method 'onClick'");
    target.iv_red_back = Utils.castView(view, R.id.iv_red_back, "field 'iv_red_back'", ImageView.class);
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Title, edit box and counter get no listener; they are only looked up and typed.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.et_device_name = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'et_device_name'", EditText.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDeviceNameActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_red_back = null;
    target.mTvTitle = null;
    target.et_device_name = null;
    target.tv_num = null;
    target.tv_save = null;

    // Dropping the listeners removes the anonymous objects that captured target, so the views stop
    // referencing the activity.
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
  }
}
