/*
 * Butter Knife view binding for the appointment row holder: the constructor looks up five required
 * views in the row by id and stores them on the holder, and unbind() clears them again.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, so the row
 * layout must contain all five ids.
 */
package com.dalritro.blap.module.laser.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class JAppoinmnetAdapter$VodItemViewHolder_ViewBinding implements Unbinder {
  private JAppoinmnetAdapter.VodItemViewHolder target;

  @UiThread
  public JAppoinmnetAdapter$VodItemViewHolder_ViewBinding(JAppoinmnetAdapter.VodItemViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.because = Utils.findRequiredViewAsType(source, R.id.because, "field 'because'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.iv_go = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'iv_go'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JAppoinmnetAdapter.VodItemViewHolder target = this.target;
    // A second unbind call fails here because the first one nulled target; the local copy lets the
    // holder's fields be cleared after the reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.because = null;
    target.iv_delete = null;
    target.rl = null;
    target.iv_go = null;
  }
}
