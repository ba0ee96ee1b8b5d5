/*
 * Attaches NewBatchReservationActivity to the views of its window by id: two WheelPicker fields,
 * eight clickable views and eight more text and toolbar fields are looked up and written into the
 * activity's own fields. Each of the eight clickable views gets a listener that forwards to the
 * activity's onClick. That view is also stored in a field of this class so unbind can detach it
 * later. The constructor must run once the activity's layout is in place. unbind may run only
 * once; afterwards every bound field on the activity is null.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalritro.blap.R;
import com.dalritro.blap.ui.BLToolbar;

public class NewBatchReservationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private NewBatchReservationActivity target;

  /**
   * Each of these eight View fields holds one clickable view. It is kept only so unbind can clear
   * the listener set on the same view in the constructor.
   */
  private View view2131296461;

  private View view2131296465;

  private View view2131296464;

  private View view2131296462;

  private View view2131296460;

  private View view2131296466;

  private View view2131296463;

  private View view2131296874;

  @UiThread
  public NewBatchReservationActivity_ViewBinding(NewBatchReservationActivity target) {
    // Searches from the window's decor view, so every id below must already be inflated into the
    // activity's window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBatchReservationActivity_ViewBinding(final NewBatchReservationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an IllegalStateException naming the field from the description
    // string if the id is absent or the view is not a WheelPicker.
    target.wheel_start_hour = Utils.findRequiredViewAsType(source, R.id.wheel_start_hour, "field 'wheel_start_hour'", WheelPicker.class);
    target.wheel_start_minute = Utils.findRequiredViewAsType(source, R.id.wheel_start_minute, "field 'wheel_start_minute'", WheelPicker.class);
    // Lookup and cast are split because the same view is needed twice: as the typed field on the
    // activity and as the untyped holder used to clear its listener.
    view = Utils.findRequiredView(source, R.id.img_mod, "field 'img_mod' and method 'onClick'");
    target.img_mod = Utils.castView(view, R.id.img_mod, "field 'img_mod'", ImageView.class);
    view2131296461 = view;
    // The debouncing listener drops further clicks until the event loop runs the re-enable it
    // posts, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onClick with the clicked view, so the activity has to
        // tell them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tud, "field 'img_tud' and method 'onClick'");
    target.img_tud = Utils.castView(view, R.id.img_tud, "field 'img_tud'", ImageView.class);
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wed, "field 'img_wed' and method 'onClick'");
    target.img_wed = Utils.castView(view, R.id.img_wed, "field 'img_wed'", ImageView.class);
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_thud, "field 'img_thud' and method 'onClick'");
    target.img_thud = Utils.castView(view, R.id.img_thud, "field 'img_thud'", ImageView.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fid, "field 'img_fid' and method 'onClick'");
    target.img_fid = Utils.castView(view, R.id.img_fid, "field 'img_fid'", ImageView.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sad, "field 'img_sad' and method 'onClick'");
    target.img_sad = Utils.castView(view, R.id.img_sad, "field 'img_sad'", ImageView.class);
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sund, "field 'img_sund' and method 'onClick'");
    target.img_sund = Utils.castView(view, R.id.img_sund, "field 'img_sund'", ImageView.class);
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view2131296874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields get no listener; they are only looked up and cast.
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
    target.text_1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text_1'", TextView.class);
    target.text_2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text_2'", TextView.class);
    target.text_3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'text_3'", TextView.class);
    target.text_4 = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'text_4'", TextView.class);
    target.text_5 = Utils.findRequiredViewAsType(source, R.id.text_5, "field 'text_5'", TextView.class);
    target.text_6 = Utils.findRequiredViewAsType(source, R.id.text_6, "field 'text_6'", TextView.class);
    target.text_7 = Utils.findRequiredViewAsType(source, R.id.text_7, "field 'text_7'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBatchReservationActivity target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above trips on any later call while this method
    // keeps working through the local copy.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even though the activity
    // object still exists. Code that reads these fields after unbind sees null.
    target.wheel_start_hour = null;
    target.wheel_start_minute = null;
    target.img_mod = null;
    target.img_tud = null;
    target.img_wed = null;
    target.img_thud = null;
    target.img_fid = null;
    target.img_sad = null;
    target.img_sund = null;
    target.tv_submit = null;
    target.tbTool = null;
    target.text_1 = null;
    target.text_2 = null;
    target.text_3 = null;
    target.text_4 = null;
    target.text_5 = null;
    target.text_6 = null;
    target.text_7 = null;

    // Removing each listener drops the anonymous listener that captured target, so these views no
    // longer reference the activity.
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;
  }
}
