/*
 * Binds the five views of a material row into a MaterialAdapter.VodItemViewHolder and later
 * releases them. The constructor looks up each id in source and assigns the typed view to the
 * matching field; Utils.findRequiredViewAsType throws if a view is missing or of the wrong type.
 * unbind nulls those fields and the target, so a second call throws IllegalStateException.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class MaterialAdapter$VodItemViewHolder_ViewBinding implements Unbinder {
  private MaterialAdapter.VodItemViewHolder target;

  @UiThread
  public MaterialAdapter$VodItemViewHolder_ViewBinding(MaterialAdapter.VodItemViewHolder target, View source) {
    this.target = target;

    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.item_img = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'item_img'", ImageView.class);
    target.item_refrsh = Utils.findRequiredViewAsType(source, R.id.item_refrsh, "field 'item_refrsh'", TextView.class);
    target.item_shop = Utils.findRequiredViewAsType(source, R.id.item_shop, "field 'item_shop'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MaterialAdapter.VodItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_name = null;
    target.item_img = null;
    target.item_refrsh = null;
    target.item_shop = null;
    target.bar = null;

    this.target = null;
  }
}
