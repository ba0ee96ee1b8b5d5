/*
 * Connects MapLaserActivity's fields to the views of its layout and forwards user input from those
 * views to the activity, following Butterknife's Unbinder contract. The constructor resolves every
 * id under one root view and casts each view to the declared field type. Twenty-one views get a
 * debouncing click listener that calls target.onClick, and four get a touch listener that calls
 * target.onTouch. Each view with a listener is also kept in a private field of this binding,
 * because unbind nulls the activity's fields first and still has to detach those listeners
 * afterwards. The binding can be used once: after unbind the target is gone, and calling unbind
 * again throws.
 */
package com.dalritro.blap.module.laser.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.LaserMapView;

public class MapLaserActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is the only sign that this binding
   * has already been cleared.
   */
  private MapLaserActivity target;

  /**
   * This field and the 24 after it hold the views that receive listeners, apart from the
   * activity's fields, so unbind can still reach them after it has nulled the activity's copies.
   */
  private View viewImageBack;

  private View viewImageMove;

  private View viewImageControl;

  private View viewImageRotation;

  private View viewImageCamera;

  private View viewTvPrecincts;

  private View viewTvStart;

  private View viewTvPause;

  private View viewTvCharge;

  private View viewTvForbidden;

  private View viewImageDelet;

  private View viewTvAddPrecincts;

  private View viewTvClean;

  private View viewTvExit;

  private View viewTvAddForbidden;

  private View viewTvSave;

  private View viewTvExit1;

  private View viewImageContentDelete;

  private View viewImageCenter;

  private View viewViewTop;

  private View viewViewBottom;

  private View viewViewLeft;

  private View viewViewRight;

  private View viewRlControlBottom;

  private View viewIvEgg;

  @UiThread
  public MapLaserActivity_ViewBinding(MapLaserActivity target) {
    // The decor view is the lookup root, so this constructor needs the content view to be set
    // already; otherwise every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The suppression silences Android lint's warning about touch listeners on views that never call
   * performClick, which applies to the four direction views wired below.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public MapLaserActivity_ViewBinding(final MapLaserActivity target, View source) {
    // The target is stored before any lookup. If a lookup throws, the constructor never returns,
    // so no half-built binding is left that could be unbound.
    this.target = target;

    // The local view is reused for each clickable lookup; every setOnClickListener call acts on
    // the view found just above it.
    View view;
    // The description string names the field and the handler, and Butterknife shows it in the
    // exception raised when the id is missing or the view has another type.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    viewImageBack = view;
    // Butterknife's DebouncingOnClickListener ignores a click that arrives before the reset of the
    // previous click has run on the main thread, so a fast double tap reaches onClick only once.
    // The flag is shared by all such listeners, so near-simultaneous taps on two different buttons
    // also produce a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that only display data use findRequiredViewAsType, which looks up and casts in one
    // step. The binding keeps no copy of them because they have no listener to detach.
    target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_move, "field 'imageMove' and method 'onClick'");
    target.imageMove = Utils.castView(view, R.id.image_move, "field 'imageMove'", ImageView.class);
    viewImageMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_control, "field 'imageControl' and method 'onClick'");
    target.imageControl = Utils.castView(view, R.id.image_control, "field 'imageControl'", ImageView.class);
    viewImageControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_rotation, "field 'imageRotation' and method 'onClick'");
    target.imageRotation = Utils.castView(view, R.id.image_rotation, "field 'imageRotation'", ImageView.class);
    viewImageRotation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_camera, "field 'image_camera' and method 'onClick'");
    target.image_camera = Utils.castView(view, R.id.image_camera, "field 'image_camera'", ImageView.class);
    viewImageCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    target.tvDeviceSate = Utils.findRequiredViewAsType(source, R.id.tv_device_sate, "field 'tvDeviceSate'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvCleanTheArea = Utils.findRequiredViewAsType(source, R.id.tv_clean_the_area, "field 'tvCleanTheArea'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    // TextViews are clickable here as well, and all click views share target.onClick, so adding a
    // new clickable view means adding a matching id branch in the activity's handler.
    view = Utils.findRequiredView(source, R.id.tv_precincts, "field 'tvPrecincts' and method 'onClick'");
    target.tvPrecincts = Utils.castView(view, R.id.tv_precincts, "field 'tvPrecincts'", TextView.class);
    viewTvPrecincts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onClick'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    viewTvStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pause, "field 'tv_pause' and method 'onClick'");
    target.tv_pause = Utils.castView(view, R.id.tv_pause, "field 'tv_pause'", TextView.class);
    viewTvPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = Utils.castView(view, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    viewTvCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forbidden, "field 'tvForbidden' and method 'onClick'");
    target.tvForbidden = Utils.castView(view, R.id.tv_forbidden, "field 'tvForbidden'", TextView.class);
    viewTvForbidden = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain lookup with no listener; nothing needs to be cleared for it in unbind except the
    // activity's field.
    target.textNetwork = Utils.findRequiredViewAsType(source, R.id.text_network, "field 'textNetwork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_delet, "field 'imageDelet' and method 'onClick'");
    target.imageDelet = Utils.castView(view, R.id.image_delet, "field 'imageDelet'", ImageView.class);
    viewImageDelet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlNetworkError = Utils.findRequiredViewAsType(source, R.id.rl_network_error, "field 'rlNetworkError'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    // The cast succeeds only if the layout declares a LaserMapView, or a subclass of it, under
    // this id; any other class makes the constructor throw.
    target.viewMapLaser = Utils.findRequiredViewAsType(source, R.id.view_map_Laser, "field 'viewMapLaser'", LaserMapView.class);
    target.llBottom1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_1, "field 'llBottom1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_precincts, "field 'tvAddPrecincts' and method 'onClick'");
    target.tvAddPrecincts = Utils.castView(view, R.id.tv_add_precincts, "field 'tvAddPrecincts'", TextView.class);
    viewTvAddPrecincts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tvClean' and method 'onClick'");
    target.tvClean = Utils.castView(view, R.id.tv_clean, "field 'tvClean'", TextView.class);
    viewTvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onClick'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    viewTvExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_2, "field 'llBottom2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_forbidden, "field 'tvAddForbidden' and method 'onClick'");
    target.tvAddForbidden = Utils.castView(view, R.id.tv_add_forbidden, "field 'tvAddForbidden'", TextView.class);
    viewTvAddForbidden = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_1, "field 'tvExit1' and method 'onClick'");
    target.tvExit1 = Utils.castView(view, R.id.tv_exit_1, "field 'tvExit1'", TextView.class);
    viewTvExit1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBottom3 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_3, "field 'llBottom3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_content_delete, "field 'imageContentDelete' and method 'onClick'");
    target.imageContentDelete = Utils.castView(view, R.id.image_content_delete, "field 'imageContentDelete'", ImageView.class);
    viewImageContentDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_center, "field 'imageCenter' and method 'onClick'");
    target.imageCenter = Utils.castView(view, R.id.image_center, "field 'imageCenter'", ImageView.class);
    viewImageCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlImageControl = Utils.findRequiredViewAsType(source, R.id.rl_image_control, "field 'rlImageControl'", RelativeLayout.class);
    // These four direction views use a touch listener instead of a click listener, so the activity
    // receives every MotionEvent of a press, including the down and the up, rather than one
    // completed click.
    view = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop' and method 'onTouch'");
    target.viewTop = Utils.castView(view, R.id.view_top, "field 'viewTop'", ImageView.class);
    viewViewTop = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The boolean from target.onTouch is passed back unchanged, so the activity decides
        // whether each event is consumed. In Android, returning false for ACTION_DOWN stops the
        // view from receiving the rest of that gesture. Touch events pass through no debouncing.
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom' and method 'onTouch'");
    target.viewBottom = Utils.castView(view, R.id.view_bottom, "field 'viewBottom'", ImageView.class);
    viewViewBottom = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft' and method 'onTouch'");
    target.viewLeft = Utils.castView(view, R.id.view_left, "field 'viewLeft'", ImageView.class);
    viewViewLeft = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight' and method 'onTouch'");
    target.viewRight = Utils.castView(view, R.id.view_right, "field 'viewRight'", ImageView.class);
    viewViewRight = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // A RelativeLayout container is clickable too, and it is cast to RelativeLayout rather than to
    // an ImageView or TextView.
    view = Utils.findRequiredView(source, R.id.rl_control_bottom, "field 'rlControlBottom' and method 'onClick'");
    target.rlControlBottom = Utils.castView(view, R.id.rl_control_bottom, "field 'rlControlBottom'", RelativeLayout.class);
    viewRlControlBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rlView'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    // The last clickable view follows the same pattern and becomes the 21st click listener that
    // unbind must remove.
    view = Utils.findRequiredView(source, R.id.iv_egg, "field 'iv_egg' and method 'onClick'");
    target.iv_egg = Utils.castView(view, R.id.iv_egg, "field 'iv_egg'", ImageView.class);
    viewIvEgg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLaserActivity target = this.target;
    // A second call throws here because the first one nulled target, so unbind must be called
    // exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so if a later line throws, the binding still
    // counts as cleared and a retry fails at the check above.
    this.target = null;

    // After these assignments, any activity code that touches these views after unbind gets a
    // NullPointerException instead of silently working on a detached view.
    target.imageBack = null;
    target.tvLogo = null;
    target.imageMove = null;
    target.imageControl = null;
    target.imageRotation = null;
    target.image_camera = null;
    target.tvElectricity = null;
    target.tvDeviceSate = null;
    target.tvArea = null;
    target.tvCleanTheArea = null;
    target.tvStartTime = null;
    target.tvPrecincts = null;
    target.tvStart = null;
    target.tv_pause = null;
    target.tvCharge = null;
    target.tvForbidden = null;
    target.textNetwork = null;
    target.imageDelet = null;
    target.rlNetworkError = null;
    target.rlContent = null;
    target.viewMapLaser = null;
    target.llBottom1 = null;
    target.tvAddPrecincts = null;
    target.tvClean = null;
    target.tvExit = null;
    target.llBottom2 = null;
    target.tvAddForbidden = null;
    target.tvSave = null;
    target.tvExit1 = null;
    target.llBottom3 = null;
    target.imageContentDelete = null;
    target.imageCenter = null;
    target.rlImageControl = null;
    target.viewTop = null;
    target.viewBottom = null;
    target.viewLeft = null;
    target.viewRight = null;
    target.rlControlBottom = null;
    target.rlView = null;
    target.tvTime = null;
    target.llControl = null;
    target.iv_egg = null;

    // Uses the binding's own view copies, since the activity's fields are already null. Removing
    // each anonymous listener drops its captured reference to the activity.
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
    viewImageMove.setOnClickListener(null);
    viewImageMove = null;
    viewImageControl.setOnClickListener(null);
    viewImageControl = null;
    viewImageRotation.setOnClickListener(null);
    viewImageRotation = null;
    viewImageCamera.setOnClickListener(null);
    viewImageCamera = null;
    viewTvPrecincts.setOnClickListener(null);
    viewTvPrecincts = null;
    viewTvStart.setOnClickListener(null);
    viewTvStart = null;
    viewTvPause.setOnClickListener(null);
    viewTvPause = null;
    viewTvCharge.setOnClickListener(null);
    viewTvCharge = null;
    viewTvForbidden.setOnClickListener(null);
    viewTvForbidden = null;
    viewImageDelet.setOnClickListener(null);
    viewImageDelet = null;
    viewTvAddPrecincts.setOnClickListener(null);
    viewTvAddPrecincts = null;
    viewTvClean.setOnClickListener(null);
    viewTvClean = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
    viewTvAddForbidden.setOnClickListener(null);
    viewTvAddForbidden = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvExit1.setOnClickListener(null);
    viewTvExit1 = null;
    viewImageContentDelete.setOnClickListener(null);
    viewImageContentDelete = null;
    viewImageCenter.setOnClickListener(null);
    viewImageCenter = null;
    // Touch views are cleared with setOnTouchListener(null); clearing a click listener would leave
    // the touch listener, and with it the activity reference, in place.
    viewViewTop.setOnTouchListener(null);
    viewViewTop = null;
    viewViewBottom.setOnTouchListener(null);
    viewViewBottom = null;
    viewViewLeft.setOnTouchListener(null);
    viewViewLeft = null;
    viewViewRight.setOnTouchListener(null);
    viewViewRight = null;
    // This view takes a click listener even though it sits among the touch views, so it is cleared
    // with setOnClickListener.
    viewRlControlBottom.setOnClickListener(null);
    viewRlControlBottom = null;
    viewIvEgg.setOnClickListener(null);
    viewIvEgg = null;
  }
}
