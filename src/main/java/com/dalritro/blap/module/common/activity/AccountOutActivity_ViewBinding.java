/*
 * Connects AccountOutActivity's fields and click handler to its views, in the form ButterKnife
 * generates for @BindView and @OnClick. The constructor looks up tv_content, tv_cancel, tv_ok and
 * rt_dialog, stores them on the activity and routes clicks on the last three to target.onClick,
 * which branches on the view id. unbind reverses every one of these steps.
 */
package com.dalritro.blap.module.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class AccountOutActivity_ViewBinding implements Unbinder {
    private AccountOutActivity target;

    private View cancelView;
    private View okView;
    private View dialogView;

    @UiThread
    public AccountOutActivity_ViewBinding(AccountOutActivity target) {
        // Uses the window's decor view as the search root, so the content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountOutActivity_ViewBinding(final AccountOutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);

        View tvCancelView = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
        target.tv_cancel = Utils.castView(tvCancelView, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        // Kept so unbind can detach this listener later.
        cancelView = tvCancelView;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap on OK does
        // not send two logout requests.
        tvCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View tvOkView = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
        target.tv_ok = Utils.castView(tvOkView, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        okView = tvOkView;
        tvOkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View rtDialogView = Utils.findRequiredView(source, R.id.rt_dialog, "field 'rt_dialog' and method 'onClick'");
        target.rt_dialog = Utils.castView(rtDialogView, R.id.rt_dialog, "field 'rt_dialog'", RelativeLayout.class);
        dialogView = rtDialogView;
        rtDialogView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountOutActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.tv_cancel = null;
        target.tv_ok = null;
        target.rt_dialog = null;

        // Removing the listeners stops the views from holding the activity through these inner
        // classes.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
    }
}
