/*
 * Binds the five row views of CombinationAppoinmentAdapter.VodItemViewHolder from the row's root
 * view and clears them on unbind. The same required-lookup rules apply: a missing id, or a view of
 * the wrong class under source, throws IllegalStateException.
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

public class CombinationAppoinmentAdapter$VodItemViewHolder_ViewBinding implements Unbinder {
    private CombinationAppoinmentAdapter.VodItemViewHolder target;

    /**
     * There is no single-argument form; the holder's item view is the source, as passed by
     * ButterKnife.bind(this, view) in the holder's constructor.
     */
    @UiThread
    public CombinationAppoinmentAdapter$VodItemViewHolder_ViewBinding(CombinationAppoinmentAdapter.VodItemViewHolder target,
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
        CombinationAppoinmentAdapter.VodItemViewHolder target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.because = null;
        target.iv_delete = null;
        target.rl = null;
        target.iv_go = null;
    }
}
