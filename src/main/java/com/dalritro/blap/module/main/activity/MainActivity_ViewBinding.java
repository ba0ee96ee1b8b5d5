/*
 * Connects MainActivity's fields and tab clicks to views under a root view, then releases them.
 * The constructor looks up each field by id and throws when a required view is missing or of the
 * wrong type. It gives the three tab buttons debounced listeners that call MainActivity.onClick.
 * unbind nulls those fields and detaches the listeners, and a second call throws.
 */
package com.dalritro.blap.module.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.TabRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses the null to detect a repeated call.
   */
  private MainActivity target;

  /**
   * The tab views are kept here so unbind can remove their listeners after the activity's fields
   * are nulled.
   */
  private View equipmentTabView;

  private View marketTabView;

  private View myTabView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception thrown when the id is absent or the view has
    // another type.
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'mainViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rdoBtn_bottombar_equipment, "field 'rdoBtnBottombarEquipment' and method 'onClick'");
    target.rdoBtnBottombarEquipment = Utils.castView(view, R.id.rdoBtn_bottombar_equipment, "field 'rdoBtnBottombarEquipment'", TabRadioButton.class);
    equipmentTabView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so rapid
    // taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdoBtn_bottombar_market, "field 'rdoBtnBottombarMarket' and method 'onClick'");
    target.rdoBtnBottombarMarket = Utils.castView(view, R.id.rdoBtn_bottombar_market, "field 'rdoBtnBottombarMarket'", TabRadioButton.class);
    marketTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdoBtn_bottombar_my, "field 'rdoBtnBottombarMy' and method 'onClick'");
    target.rdoBtnBottombarMy = Utils.castView(view, R.id.rdoBtn_bottombar_my, "field 'rdoBtnBottombarMy'", TabRadioButton.class);
    myTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and fails fast instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewPager = null;
    target.rdoBtnBottombarEquipment = null;
    target.rdoBtnBottombarMarket = null;
    target.rdoBtnBottombarMy = null;
    target.bottomLayout = null;
    target.activityMain = null;

    equipmentTabView.setOnClickListener(null);
    equipmentTabView = null;
    marketTabView.setOnClickListener(null);
    marketTabView = null;
    myTabView.setOnClickListener(null);
    myTabView = null;
  }
}
