/*
 * Wires ConnectRobotActivity's view fields to views found by id, and sends clicks on the Wi-Fi
 * connect text view to the activity's onclick method. The constructor fills every field in one
 * pass. unbind clears them, detaches the click listener, and may run only once.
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

public class ConnectRobotActivity_ViewBinding implements Unbinder {
  private ConnectRobotActivity target;

  /**
   * Kept only so unbind can detach the click listener. The activity's own field for this view is
   * cleared separately.
   */
  private View btnConnectWifiView;

  @UiThread
  public ConnectRobotActivity_ViewBinding(ConnectRobotActivity target) {
    // With no explicit root, views are looked up in the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectRobotActivity_ViewBinding(final ConnectRobotActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type.
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
    target.image_logo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_connect_wifi, "field 'Btn_connect_wifi' and method 'onclick'");
    target.Btn_connect_wifi = Utils.castView(view, R.id.tv_connect_wifi, "field 'Btn_connect_wifi'", TextView.class);
    btnConnectWifiView = view;
    // The debouncing listener drops rapid repeat taps before they reach onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'mTextBottom'", TextView.class);
    target.mTextWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name_image, "field 'mTextWifiName'", TextView.class);
    target.mTextLineOne = Utils.findRequiredViewAsType(source, R.id.text_content1, "field 'mTextLineOne'", TextView.class);
    target.mTextLineTwo = Utils.findRequiredViewAsType(source, R.id.text_content2, "field 'mTextLineTwo'", TextView.class);
    target.mTextLineThree = Utils.findRequiredViewAsType(source, R.id.text_content3, "field 'mTextLineThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectRobotActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTool = null;
    target.image_logo = null;
    target.Btn_connect_wifi = null;
    target.mTextBottom = null;
    target.mTextWifiName = null;
    target.mTextLineOne = null;
    target.mTextLineTwo = null;
    target.mTextLineThree = null;

    btnConnectWifiView.setOnClickListener(null);
    btnConnectWifiView = null;
  }
}
