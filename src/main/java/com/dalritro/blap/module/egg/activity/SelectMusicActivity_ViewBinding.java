/*
 * Binds the views of the music selection screen into fields of SelectMusicActivity and sends
 * clicks on eight of them to the activity's single onClick. The constructor finds each view by id
 * under a source view, casts it to the field's type and assigns it. For each clickable view it
 * also installs a debouncing listener and keeps the view in a private field. unbind nulls every
 * activity field first and then uses those kept views to remove the listeners, so the kept views
 * must stay set until then; a second unbind throws.
 */
package com.dalritro.blap.module.egg.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.UnEnabledSeekBar;

public class SelectMusicActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it before touching any other field.
   */
  private SelectMusicActivity target;

  /**
   * Each of these click-view fields holds the exact view a listener was set on, since the matching
   * activity field is nulled before the listener is removed.
   */
  private View ivBackClickView;

  private View ivMusicLibraryClickView;

  private View ivBackAClickView;

  private View ivBackBClickView;

  private View ivSaveClickView;

  private View rtChooseMusicClickView;

  private View llTwoClickView;

  private View llThreeClickView;

  @UiThread
  public SelectMusicActivity_ViewBinding(SelectMusicActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMusicActivity_ViewBinding(final SelectMusicActivity target, View source) {
    // target is stored first; the lookups below run in order, and if one throws, the activity
    // fields assigned before it stay set.
    this.target = target;

    View view;
    // Throws if R.id.iv_back is absent or is not an ImageView, and the quoted text names both the
    // field and the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackClickView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the pending one has
    // been handled, which blocks double taps that would run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_library, "field 'iv_music_library' and method 'onClick'");
    target.iv_music_library = Utils.castView(view, R.id.iv_music_library, "field 'iv_music_library'", ImageView.class);
    ivMusicLibraryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back_a and iv_back_b go to the same onClick as iv_back, so the activity can tell the
    // three back images apart only by the view it is passed.
    view = Utils.findRequiredView(source, R.id.iv_back_a, "field 'iv_back_a' and method 'onClick'");
    target.iv_back_a = Utils.castView(view, R.id.iv_back_a, "field 'iv_back_a'", ImageView.class);
    ivBackAClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_b, "field 'iv_back_b' and method 'onClick'");
    target.iv_back_b = Utils.castView(view, R.id.iv_back_b, "field 'iv_back_b'", ImageView.class);
    ivBackBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view at R.id.sb_music must be a UnEnabledSeekBar, or the typed lookup throws.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_music, "field 'mSeekBar'", UnEnabledSeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onClick'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    ivSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_choose_music, "field 'rt_choose_music' and method 'onClick'");
    target.rt_choose_music = Utils.castView(view, R.id.rt_choose_music, "field 'rt_choose_music'", RelativeLayout.class);
    rtChooseMusicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need no click handler are found and cast in one call, with no extra view kept.
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    target.llMusic = Utils.findRequiredViewAsType(source, R.id.ll_music, "field 'llMusic'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lt_more = Utils.findRequiredViewAsType(source, R.id.lt_more, "field 'lt_more'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    // The "two" and "three" groups each bind an image, a name, a description and a time, plus a
    // clickable row container.
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", ImageView.class);
    target.tvNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'tvNameTwo'", TextView.class);
    target.tvDecTwo = Utils.findRequiredViewAsType(source, R.id.tv_dec_two, "field 'tvDecTwo'", TextView.class);
    target.tvTimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_time_two, "field 'tvTimeTwo'", TextView.class);
    // Only the row containers llTwo and llThree get listeners; the image and text views inside
    // them get none here.
    view = Utils.findRequiredView(source, R.id.ll_two, "field 'llTwo' and method 'onClick'");
    target.llTwo = Utils.castView(view, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    llTwoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
    target.tvNameThree = Utils.findRequiredViewAsType(source, R.id.tv_name_three, "field 'tvNameThree'", TextView.class);
    target.tvDecThree = Utils.findRequiredViewAsType(source, R.id.tv_dec_three, "field 'tvDecThree'", TextView.class);
    target.tvTimeThree = Utils.findRequiredViewAsType(source, R.id.tv_time_three, "field 'tvTimeThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_three, "field 'llThree' and method 'onClick'");
    target.llThree = Utils.castView(view, R.id.ll_three, "field 'llThree'", LinearLayout.class);
    llThreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llMusicTwo is bound last and gets no listener.
    target.llMusicTwo = Utils.findRequiredViewAsType(source, R.id.ll_music_two, "field 'llMusicTwo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicActivity target = this.target;
    // Guards against a second call, since this.target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled so the activity stops referencing views of
    // the old layout.
    target.iv_back = null;
    target.iv_music_library = null;
    target.iv_back_a = null;
    target.iv_back_b = null;
    target.mSeekBar = null;
    target.tvTime = null;
    target.iv_save = null;
    target.rt_choose_music = null;
    target.tv_music_name = null;
    target.llMusic = null;
    target.recyclerView = null;
    target.lt_more = null;
    target.title = null;
    target.tv_center = null;
    target.imgBg = null;
    target.imgTwo = null;
    target.tvNameTwo = null;
    target.tvDecTwo = null;
    target.tvTimeTwo = null;
    target.llTwo = null;
    target.imgThree = null;
    target.tvNameThree = null;
    target.tvDecThree = null;
    target.tvTimeThree = null;
    target.llThree = null;
    target.llMusicTwo = null;

    // The removal goes through the kept views because the activity fields are already null; it
    // also releases each anonymous listener's captured reference to the activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivMusicLibraryClickView.setOnClickListener(null);
    ivMusicLibraryClickView = null;
    ivBackAClickView.setOnClickListener(null);
    ivBackAClickView = null;
    ivBackBClickView.setOnClickListener(null);
    ivBackBClickView = null;
    ivSaveClickView.setOnClickListener(null);
    ivSaveClickView = null;
    rtChooseMusicClickView.setOnClickListener(null);
    rtChooseMusicClickView = null;
    llTwoClickView.setOnClickListener(null);
    llTwoClickView = null;
    llThreeClickView.setOnClickListener(null);
    llThreeClickView = null;
  }
}
