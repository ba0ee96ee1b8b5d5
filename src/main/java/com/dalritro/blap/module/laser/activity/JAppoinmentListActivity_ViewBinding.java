/*
 * Wires JAppoinmentListActivity's view fields to views found by id under a root view, and routes
 * clicks from five of them to the activity's single onClick. The constructor looks up each
 * required view and casts it to the field's type. For clickable views it also keeps the view in a
 * field of its own and attaches a debouncing listener. unbind must be called at most once: it
 * clears the activity fields, detaches the listeners through the kept views and drops its own
 * references.
 */
package com.dalritro.blap.module.laser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.widget.LoadMoreRecyclerView;

public class JAppoinmentListActivity_ViewBinding implements Unbinder {
    private JAppoinmentListActivity target;

    /**
     * Kept separately from the activity fields so that unbind can still reach these views and
     * remove their listeners.
     */
    private View refreshLClickView;
    private View keepClickView;
    private View ivDeleteClickView;
    private View tvAllDeleteClickView;
    private View tvAllDelete1ClickView;

    @UiThread
    public JAppoinmentListActivity_ViewBinding(JAppoinmentListActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JAppoinmentListActivity_ViewBinding(final JAppoinmentListActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the given type; the string names the
        // field in that error.
        target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        View view;
        // Looked up as a plain View first because the same object is both cast into the field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.refreshL, "field 'refreshL' and method 'onClick'");
        target.refreshL = Utils.castView(view, R.id.refreshL, "field 'refreshL'", LinearLayout.class);
        refreshLClickView = view;
        // Debouncing suppresses further clicks that arrive in quick succession, so a fast double
        // tap yields one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same method, so onClick must tell the views apart by
                // v's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keep, "field 'keep' and method 'onClick'");
        target.keep = Utils.castView(view, R.id.keep, "field 'keep'", TextView.class);
        keepClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onClick'");
        target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        ivDeleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_delete, "field 'tv_all_delete' and method 'onClick'");
        target.tv_all_delete = Utils.castView(view, R.id.tv_all_delete, "field 'tv_all_delete'", TextView.class);
        tvAllDeleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_delete1, "field 'tv_all_delete1' and method 'onClick'");
        target.tv_all_delete1 = Utils.castView(view, R.id.tv_all_delete1, "field 'tv_all_delete1'", TextView.class);
        tvAllDelete1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two views are bound for display only and get no listener.
        target.ll_refreshL = Utils.findRequiredViewAsType(source, R.id.ll_refreshL, "field 'll_refreshL'", LinearLayout.class);
        target.nothingMsgTV = Utils.findRequiredViewAsType(source, R.id.nothingMsgTV, "field 'nothingMsgTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        JAppoinmentListActivity target = this.target;
        // A second unbind fails here instead of clearing a target that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that the binding no longer holds the activity.
        this.target = null;

        target.tbTool = null;
        target.mRecyclerView = null;
        target.swipeLayout = null;
        target.refreshL = null;
        target.keep = null;
        target.iv_delete = null;
        target.tv_all_delete = null;
        target.tv_all_delete1 = null;
        target.ll_refreshL = null;
        target.nothingMsgTV = null;

        // Removing each listener drops the anonymous class that references the activity, so the
        // views no longer keep it reachable.
        refreshLClickView.setOnClickListener(null);
        refreshLClickView = null;
        keepClickView.setOnClickListener(null);
        keepClickView = null;
        ivDeleteClickView.setOnClickListener(null);
        ivDeleteClickView = null;
        tvAllDeleteClickView.setOnClickListener(null);
        tvAllDeleteClickView = null;
        tvAllDelete1ClickView.setOnClickListener(null);
        tvAllDelete1ClickView = null;
    }
}
