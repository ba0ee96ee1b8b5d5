/*
 * Links WIFIloginActivity's fields to views in its layout by resource ID, and routes clicks on
 * five of those views to its onclick method. Every lookup is required, so a layout that lacks an
 * ID, or holds a view of another type, makes ButterKnife throw during binding. unbind undoes both:
 * it nulls the target's fields and removes the listeners, and a second call throws
 * IllegalStateException.
 */
package com.dalritro.blap.module.adddevice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.ui.BLToolbar;

public class WIFIloginActivity_ViewBinding implements Unbinder {
  private WIFIloginActivity target;

  /**
   * The five clickable views are kept here only so unbind can remove their listeners later.
   */
  private View view2131297180;

  private View view2131296674;

  private View view2131296387;

  private View view2131296476;

  private View view2131296489;

  @UiThread
  public WIFIloginActivity_ViewBinding(WIFIloginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WIFIloginActivity_ViewBinding(final WIFIloginActivity target, View source) {
    this.target = target;

    View view;
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
    target.imageWifiLogo = Utils.findRequiredViewAsType(source, R.id.image_wifi_logo, "field 'imageWifiLogo'", ImageView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    // One lookup followed by castView serves both the field and the click binding; the description
    // string shows up in the error if the view is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.edit_pw, "field 'editPw' and method 'onclick'");
    target.editPw = Utils.castView(view, R.id.edit_pw, "field 'editPw'", EditText.class);
    view2131296387 = view;
    // DebouncingOnClickListener ignores a click that follows too closely on one just handled, so a
    // quick double tap on Next does not start setup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onclick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131297180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvLinkexplain = Utils.findRequiredViewAsType(source, R.id.tv_linkexplain, "field 'tvLinkexplain'", TextView.class);
    target.textviewWifi = Utils.findRequiredViewAsType(source, R.id.textview_wifi, "field 'textviewWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wifi, "field 'llWifi' and method 'onclick'");
    target.llWifi = Utils.castView(view, R.id.ll_wifi, "field 'llWifi'", LinearLayout.class);
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_passwork_show, "field 'imageShow' and method 'onclick'");
    target.imageShow = Utils.castView(view, R.id.image_passwork_show, "field 'imageShow'", ImageView.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_show, "field 'mImagShow' and method 'onclick'");
    target.mImagShow = Utils.castView(view, R.id.image_show, "field 'mImagShow'", ImageView.class);
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WIFIloginActivity target = this.target;
    // Clearing target right after this check makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTool = null;
    target.imageWifiLogo = null;
    target.tvWifiName = null;
    target.editPw = null;
    target.tvNext = null;
    target.tvLinkexplain = null;
    target.textviewWifi = null;
    target.llWifi = null;
    target.imageShow = null;
    target.mImagShow = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer keep it reachable.
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131297180.setOnClickListener(null);
    view2131297180 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
  }
}
