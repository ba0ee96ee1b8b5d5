/*
 * Connects an EggLogoActivity to its layout. The constructor fills the activity's four image-view
 * fields by id and sends clicks on iv_back, iv_enter and iv_action to the activity's one onClick,
 * which switches on the view id. unbind may run only once; it nulls the fields and detaches the
 * three listeners.
 */
package com.dalritro.blap.module.egg.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class EggLogoActivity_ViewBinding implements Unbinder {
  private EggLogoActivity target;

  private View ivBackView;

  private View ivEnterView;

  private View ivActionView;

  @UiThread
  public EggLogoActivity_ViewBinding(EggLogoActivity target) {
    // Searches from the window's decor view, so setContentView must already have run, as it does
    // in onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EggLogoActivity_ViewBinding(final EggLogoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not an ImageView throws at bind time rather than on first
    // use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back_img is only stored, not made clickable; the activity loads the GIF into it.
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_enter, "field 'iv_enter' and method 'onClick'");
    target.iv_enter = Utils.castView(view, R.id.iv_enter, "field 'iv_enter'", ImageView.class);
    ivEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action, "field 'iv_action' and method 'onClick'");
    target.iv_action = Utils.castView(view, R.id.iv_action, "field 'iv_action'", ImageView.class);
    ivActionView = view;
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
    EggLogoActivity target = this.target;
    // Throws on a second call, and target is cleared right after, so bindings cannot be released
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.back_img = null;
    target.iv_enter = null;
    target.iv_action = null;

    // Detaching listeners removes the last references from these views back to the activity
    // through the anonymous click classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivEnterView.setOnClickListener(null);
    ivEnterView = null;
    ivActionView.setOnClickListener(null);
    ivActionView = null;
  }
}
