/*
 * Binds the views of the action game list screen into fields of GetMyActionGameListActivity and
 * sends clicks on the refresh area and the back image to the activity's single onClick. The
 * constructor looks up each view by id under a source view and assigns it to its field. Two of
 * those views also get click listeners. unbind later nulls every field, detaches both listeners,
 * and may run only once per binding.
 */
package com.dalritro.blap.module.egg.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class GetMyActionGameListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how a second unbind call is
   * detected.
   */
  private GetMyActionGameListActivity target;

  /**
   * Keeps the exact view the listener was set on, because target.refreshL is already null by the
   * time unbind removes the listener.
   */
  private View refreshLClickView;

  private View ivBackClickView;

  @UiThread
  public GetMyActionGameListActivity_ViewBinding(GetMyActionGameListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetMyActionGameListActivity_ViewBinding(final GetMyActionGameListActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws, and the quoted description names the field
    // in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The view is first found untyped and then cast, because the same View is also kept for
    // removing its click listener.
    view = Utils.findRequiredView(source, R.id.refreshL, "field 'refreshL' and method 'onClick'");
    target.refreshL = Utils.castView(view, R.id.refreshL, "field 'refreshL'", LinearLayout.class);
    refreshLClickView = view;
    // Both clickable views call the same target.onClick, so the activity must tell them apart by
    // the view it receives, such as by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'imgNoData'", ImageView.class);
    target.nothingMsgTV = Utils.findRequiredViewAsType(source, R.id.nothingMsgTV, "field 'nothingMsgTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetMyActionGameListActivity target = this.target;
    // The first call clears this.target, so any later call fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.refreshL = null;
    target.iv_back = null;
    target.iv_title = null;
    target.imgBg = null;
    target.imgNoData = null;
    target.nothingMsgTV = null;

    // Removing the listener also drops the anonymous listener's reference to the activity.
    refreshLClickView.setOnClickListener(null);
    refreshLClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
