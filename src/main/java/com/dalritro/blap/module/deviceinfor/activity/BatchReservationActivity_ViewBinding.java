/*
 * Binds the views of the batch-reservation screen to fields on BatchReservationActivity and routes
 * clicks to it. The constructor looks up the two wheels, the toolbar, seven day icons and the
 * submit button. It keeps the eight clickable views in its own fields so that unbind can detach
 * their listeners later. Each click, whichever view it comes from, reaches the single
 * target.onClick(View) method. Construct the binding once the activity's content view exists, and
 * call unbind at most once, because a second call throws.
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

import com.dalritro.blap.R;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.widget.wheel.WheelView;

/**
 * Holds the activity until unbind; a null target is how unbind tells that bindings were already
 * cleared.
 */
public class BatchReservationActivity_ViewBinding implements Unbinder {
  private BatchReservationActivity target;

  /**
   * Each click view is kept apart from the target's field so that unbind can remove its listener
   * even after the target fields are nulled.
   */
  private View imgModClickView;
  private View imgTudClickView;
  private View imgWedClickView;
  private View imgThudClickView;
  private View imgFidClickView;
  private View imgSadClickView;
  private View imgSundClickView;
  private View tvSubmitClickView;

  @UiThread
  public BatchReservationActivity_ViewBinding(BatchReservationActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatchReservationActivity_ViewBinding(final BatchReservationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mHourWheelView = Utils.findRequiredViewAsType(source, R.id.hour_wv, "field 'mHourWheelView'", WheelView.class);
    target.mMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.minute_wv, "field 'mMinuteWheelView'", WheelView.class);
    // One lookup serves both the field and the click listener; the message names both so a missing
    // view points to each use.
    view = Utils.findRequiredView(source, R.id.img_mod, "field 'img_mod' and method 'onClick'");
    target.img_mod = Utils.castView(view, R.id.img_mod, "field 'img_mod'", ImageView.class);
    imgModClickView = view;
    // DebouncingOnClickListener lets through one click and ignores further clicks until the main
    // thread has handled it, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, which must tell the views apart by
        // their ids.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tud, "field 'img_tud' and method 'onClick'");
    target.img_tud = Utils.castView(view, R.id.img_tud, "field 'img_tud'", ImageView.class);
    imgTudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wed, "field 'img_wed' and method 'onClick'");
    target.img_wed = Utils.castView(view, R.id.img_wed, "field 'img_wed'", ImageView.class);
    imgWedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_thud, "field 'img_thud' and method 'onClick'");
    target.img_thud = Utils.castView(view, R.id.img_thud, "field 'img_thud'", ImageView.class);
    imgThudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fid, "field 'img_fid' and method 'onClick'");
    target.img_fid = Utils.castView(view, R.id.img_fid, "field 'img_fid'", ImageView.class);
    imgFidClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sad, "field 'img_sad' and method 'onClick'");
    target.img_sad = Utils.castView(view, R.id.img_sad, "field 'img_sad'", ImageView.class);
    imgSadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sund, "field 'img_sund' and method 'onClick'");
    target.img_sund = Utils.castView(view, R.id.img_sund, "field 'img_sund'", ImageView.class);
    imgSundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toolbar is only assigned, with no listener, so it has no click-view field to clear.
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then nulled before any clearing, so a second unbind fails on the
    // check instead of clearing twice.
    BatchReservationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHourWheelView = null;
    target.mMinuteWheelView = null;
    target.img_mod = null;
    target.img_tud = null;
    target.img_wed = null;
    target.img_thud = null;
    target.img_fid = null;
    target.img_sad = null;
    target.img_sund = null;
    target.tv_submit = null;
    target.tbTool = null;

    // Detaching each listener drops the reference from the view to the anonymous listener and,
    // through it, to the activity.
    imgModClickView.setOnClickListener(null);
    imgModClickView = null;
    imgTudClickView.setOnClickListener(null);
    imgTudClickView = null;
    imgWedClickView.setOnClickListener(null);
    imgWedClickView = null;
    imgThudClickView.setOnClickListener(null);
    imgThudClickView = null;
    imgFidClickView.setOnClickListener(null);
    imgFidClickView = null;
    imgSadClickView.setOnClickListener(null);
    imgSadClickView = null;
    imgSundClickView.setOnClickListener(null);
    imgSundClickView = null;
    tvSubmitClickView.setOnClickListener(null);
    tvSubmitClickView = null;
  }
}
