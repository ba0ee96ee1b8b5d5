/*
 * Connects a BuildEggActivity to its layout. The constructor looks up each view by id and stores
 * it in the activity's matching field. It also routes clicks on the starding, back_img and
 * right_img views to the activity's single onClick. unbind reverses all of this once, nulling the
 * fields and detaching those three listeners.
 */
package com.dalritro.blap.module.egg.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.UnEnabledSeekBar;

public class BuildEggActivity_ViewBinding implements Unbinder {
  private BuildEggActivity target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners after the
   * activity's own fields have been cleared.
   */
  private View startingView;

  private View backImgView;

  private View rightImgView;

  @UiThread
  public BuildEggActivity_ViewBinding(BuildEggActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuildEggActivity_ViewBinding(final BuildEggActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view has the wrong class, so a layout change that drops one of these ids fails at bind
    // time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewType, "field 'typeRecyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", UnEnabledSeekBar.class);
    target.textMusicTime = Utils.findRequiredViewAsType(source, R.id.text_music_time, "field 'textMusicTime'", TextView.class);
    target.textMusicName = Utils.findRequiredViewAsType(source, R.id.text_music_name, "field 'textMusicName'", TextView.class);
    // Looks up the view and casts it in two steps because the same view object is needed both for
    // the field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.starding, "field 'starding' and method 'onClick'");
    target.starding = Utils.castView(view, R.id.starding, "field 'starding'", TextView.class);
    startingView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so rapid taps reach onClick only once; onClick must switch on the view id since all
    // three views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img, "field 'right_img' and method 'onClick'");
    target.right_img = Utils.castView(view, R.id.right_img, "field 'right_img'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageGif = Utils.findRequiredViewAsType(source, R.id.image_gif, "field 'imageGif'", ImageView.class);
    target.image_success = Utils.findRequiredViewAsType(source, R.id.image_success, "field 'image_success'", ImageView.class);
    target.contentButton = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentButton'", TextView.class);
    target.rlShow = Utils.findRequiredViewAsType(source, R.id.rt_choose_music, "field 'rlShow'", RelativeLayout.class);
    target.rt_success = Utils.findRequiredViewAsType(source, R.id.rt_success, "field 'rt_success'", RelativeLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildEggActivity target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.recyclerView = null;
    target.typeRecyclerView = null;
    target.seekBar = null;
    target.textMusicTime = null;
    target.textMusicName = null;
    target.starding = null;
    target.center_text = null;
    target.back_img = null;
    target.right_img = null;
    target.imageGif = null;
    target.image_success = null;
    target.contentButton = null;
    target.rlShow = null;
    target.rt_success = null;
    target.imgBg = null;
    target.imgOk = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    startingView.setOnClickListener(null);
    startingView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
  }
}
