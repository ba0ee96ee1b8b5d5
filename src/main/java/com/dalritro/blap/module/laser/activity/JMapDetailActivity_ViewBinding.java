/*
 * Binds the views of JMapDetailActivity's layout into the activity's fields and sends clicks on
 * two image views to the activity's onClick, following Butterknife's Unbinder contract. The
 * constructor looks up each id under one root view, casts the view to the field's declared type
 * and assigns it. unbind later nulls those fields and detaches both click listeners. The binding
 * keeps its own references to the two clickable views because unbind clears the activity's fields
 * before it removes the listeners.
 */
package com.dalritro.blap.module.laser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.LaserMapView;

public class JMapDetailActivity_ViewBinding implements Unbinder {
  private JMapDetailActivity target;

  private View viewIvRedBack;

  private View viewIvRotation;

  @UiThread
  public JMapDetailActivity_ViewBinding(JMapDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JMapDetailActivity_ViewBinding(final JMapDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and the handler, and Butterknife puts it in the
    // exception it raises when the id is absent or the view has a different type.
    view = Utils.findRequiredView(source, R.id.iv_red_back, "field 'iv_red_back' and method 'onClick'");
    target.iv_red_back = Utils.castView(view, R.id.iv_red_back, "field 'iv_red_back'", ImageView.class);
    viewIvRedBack = view;
    // Both clickable views call the same target.onClick, so the activity has to tell them apart by
    // the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_clean_model = Utils.findRequiredViewAsType(source, R.id.tv_clean_model, "field 'tv_clean_model'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_clean_the_area = Utils.findRequiredViewAsType(source, R.id.tv_clean_the_area, "field 'tv_clean_the_area'", TextView.class);
    target.tv_clean_the_time = Utils.findRequiredViewAsType(source, R.id.tv_clean_the_time, "field 'tv_clean_the_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rotation, "field 'iv_rotation' and method 'onClick'");
    target.iv_rotation = Utils.castView(view, R.id.iv_rotation, "field 'iv_rotation'", ImageView.class);
    viewIvRotation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lt_no_model = Utils.findRequiredViewAsType(source, R.id.lt_no_model, "field 'lt_no_model'", RelativeLayout.class);
    target.viewMap = Utils.findRequiredViewAsType(source, R.id.view_map, "field 'viewMap'", LaserMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JMapDetailActivity target = this.target;
    // A second call fails here because the first one set target to null, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_red_back = null;
    target.tv_hour = null;
    target.tv_day = null;
    target.tv_clean_model = null;
    target.tv_area = null;
    target.tv_start_time = null;
    target.tv_clean_the_area = null;
    target.tv_clean_the_time = null;
    target.iv_rotation = null;
    target.lt_no_model = null;
    target.viewMap = null;

    // Each anonymous listener captures target, so removing the listeners means these views no
    // longer hold a path back to the activity.
    viewIvRedBack.setOnClickListener(null);
    viewIvRedBack = null;
    viewIvRotation.setOnClickListener(null);
    viewIvRotation = null;
  }
}
