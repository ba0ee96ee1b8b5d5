/*
 * Connects AddDeviceActivity's view fields to the views of its layout and routes clicks on the
 * scanning and manual-addition text views to the activity's onClick. The constructor fills every
 * field and keeps the two clickable views, so that unbind can detach their listeners and null each
 * field again.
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

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View view2131297209;

  private View view2131297162;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // With only the activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception carrying the quoted description when the id is
    // missing or the view has another type.
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
    target.imageEquipmentLogo = Utils.findRequiredViewAsType(source, R.id.image_equipment_logo, "field 'imageEquipmentLogo'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_scanning_equipment, "field 'tvScanningEquipment' and method 'onClick'");
    target.tvScanningEquipment = Utils.castView(view, R.id.tv_scanning_equipment, "field 'tvScanningEquipment'", TextView.class);
    view2131297209 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap cannot start the scanner or the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manual_addition, "field 'tvManualAddition' and method 'onClick'");
    target.tvManualAddition = Utils.castView(view, R.id.tv_manual_addition, "field 'tvManualAddition'", TextView.class);
    view2131297162 = view;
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
    AddDeviceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTool = null;
    target.imageEquipmentLogo = null;
    target.tvTip = null;
    target.tvScanningEquipment = null;
    target.tvManualAddition = null;

    // Removing the listeners drops their references to the activity.
    view2131297209.setOnClickListener(null);
    view2131297209 = null;
    view2131297162.setOnClickListener(null);
    view2131297162 = null;
  }
}
