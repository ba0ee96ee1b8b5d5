/*
 * Binds each view of one list row to the matching field of MyActionGameListAdapter.ViewHolder, and
 * later clears those fields. The constructor looks up every view id in the row's source view and
 * stores the result in the holder. unbind then nulls the same fields so the holder no longer keeps
 * the views. Each binding can be unbound only once, because unbind clears the stored target first.
 */
package com.dalritro.blap.module.egg.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.widget.SwipeMenuLayout;

public class MyActionGameListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyActionGameListAdapter.ViewHolder target;

    @UiThread
    public MyActionGameListAdapter$ViewHolder_ViewBinding(MyActionGameListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the row or the view is not of
        // the given class; the quoted field name describes the field in that error.
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.img_rl = Utils.findRequiredViewAsType(source, R.id.img_rl, "field 'img_rl'", ImageView.class);
        target.img_rl1 = Utils.findRequiredViewAsType(source, R.id.img_rl1, "field 'img_rl1'", ImageView.class);
        target.img_rl2 = Utils.findRequiredViewAsType(source, R.id.img_rl2, "field 'img_rl2'", ImageView.class);
        target.img_rl3 = Utils.findRequiredViewAsType(source, R.id.img_rl3, "field 'img_rl3'", ImageView.class);
        // The slidView id fills mSwipeMenuLayout, so here the field name does not follow the id.
        target.mSwipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.slidView, "field 'mSwipeMenuLayout'", SwipeMenuLayout.class);
        target.imagePlay = Utils.findRequiredViewAsType(source, R.id.image_play, "field 'imagePlay'", ImageView.class);
        target.imageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'imageDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyActionGameListAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_time = null;
        target.rl = null;
        target.tv_name = null;
        target.img_rl = null;
        target.img_rl1 = null;
        target.img_rl2 = null;
        target.img_rl3 = null;
        target.mSwipeMenuLayout = null;
        target.imagePlay = null;
        target.imageDelete = null;
    }
}
