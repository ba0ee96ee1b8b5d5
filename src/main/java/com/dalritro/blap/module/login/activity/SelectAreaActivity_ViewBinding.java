/*
 * Binds SelectAreaActivity's view fields from a source view and routes their clicks. The
 * constructor looks up each required view by id and casts it to the declared field type. For the
 * six clickable views (chance, the four regions and login) it attaches a DebouncingOnClickListener
 * that forwards to target.onClick, and it keeps each of those views in a field. unbind reverses
 * this: it nulls the activity's fields, removes those listeners and drops the saved views; a
 * second call throws.
 */
package com.dalritro.blap.module.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class SelectAreaActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null state marks the bindings as released.
   */
  private SelectAreaActivity target;

  /**
   * These fields hold the clickable views so that unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View view2131296332;

  private View view2131296300;

  private View view2131296298;

  private View view2131296337;

  private View view2131296677;

  private View view2131296404;

  @UiThread
  public SelectAreaActivity_ViewBinding(SelectAreaActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAreaActivity_ViewBinding(final SelectAreaActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing or has the wrong type, so the layout must
    // contain every listed view.
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.chance_show = Utils.findRequiredViewAsType(source, R.id.chance_show, "field 'chance_show'", TextView.class);
    // For clickable views the raw View is kept and cast separately, because the listener and the
    // unbind cleanup need the View itself.
    view = Utils.findRequiredView(source, R.id.chance, "field 'chance' and method 'onClick'");
    target.chance = Utils.castView(view, R.id.chance, "field 'chance'", TextView.class);
    view2131296332 = view;
    // The debouncing listener ignores extra clicks delivered in quick succession before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.china, "field 'china' and method 'onClick'");
    target.china = Utils.castView(view, R.id.china, "field 'china'", TextView.class);
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.asia, "field 'asia' and method 'onClick'");
    target.asia = Utils.castView(view, R.id.asia, "field 'asia'", TextView.class);
    view2131296298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.america, "field 'america' and method 'onClick'");
    target.america = Utils.castView(view, R.id.america, "field 'america'", TextView.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.europe, "field 'europe' and method 'onClick'");
    target.europe = Utils.castView(view, R.id.europe, "field 'europe'", TextView.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.view_g = Utils.findRequiredView(source, R.id.view_g, "field 'view_g'");
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    view2131296677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.vwChina = Utils.findRequiredView(source, R.id.vw_china, "field 'vwChina'");
    target.vwAsia = Utils.findRequiredView(source, R.id.vw_asia, "field 'vwAsia'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAreaActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArea = null;
    target.chance_show = null;
    target.chance = null;
    target.ll = null;
    target.china = null;
    target.asia = null;
    target.america = null;
    target.europe = null;
    target.view_g = null;
    target.login = null;
    target.background = null;
    target.vwChina = null;
    target.vwAsia = null;

    // Listeners are removed through the saved views, which still work after the target's fields
    // have been nulled.
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
  }
}
