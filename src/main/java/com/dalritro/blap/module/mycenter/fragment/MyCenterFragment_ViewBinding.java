/*
 * Connects the fragment's annotated fields and its click handler to views in the inflated layout.
 * The constructor looks up each id in source, casts the view to the field's type and assigns it on
 * target. The six clickable views also get a DebouncingOnClickListener that forwards to
 * target.onClick, and they are kept in private View fields so unbind can detach them later. unbind
 * clears target, every bound field and each listener, and may run only once per instance.
 */
package com.dalritro.blap.module.mycenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class MyCenterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private MyCenterFragment target;

    /**
     * Kept only so unbind can remove the listeners: view7f0901a7 holds login_resiger, view7f0900af
     * head_img, view7f090294 set, view7f09002b area, view7f090247 rl_share and view7f0900b3 help.
     */
    private View view7f0901a7;
    private View view7f0900af;
    private View view7f090294;
    private View view7f09002b;
    private View view7f090247;
    private View view7f0900b3;

    /**
     * Must run on the UI thread. Utils.findRequiredView throws IllegalStateException, quoting the
     * description string, when an id is missing from source, and castView throws when the view has
     * another type. A layout lacking any of these ids therefore fails at bind time.
     */
    @UiThread
    public MyCenterFragment_ViewBinding(final MyCenterFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.login_resiger, "field 'login_resiger' and method 'onClick'");
        target.login_resiger = Utils.castView(view, R.id.login_resiger, "field 'login_resiger'", TextView.class);
        view7f0901a7 = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has finished
        // with the previous one from any such listener, so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that take no clicks are looked up and cast in one step, with no listener and no
        // stored reference.
        target.customNumber = Utils.findRequiredViewAsType(source, R.id.customNumber, "field 'customNumber'", TextView.class);
        target.customNumber1 = Utils.findRequiredViewAsType(source, R.id.customNumber1, "field 'customNumber1'", TextView.class);
        target.custom = Utils.findRequiredViewAsType(source, R.id.custom, "field 'custom'", TextView.class);
        target.text_share = Utils.findRequiredViewAsType(source, R.id.text_share, "field 'text_share'", TextView.class);
        target.text_severs = Utils.findRequiredViewAsType(source, R.id.text_severs, "field 'text_severs'", TextView.class);
        target.text_help = Utils.findRequiredViewAsType(source, R.id.text_help, "field 'text_help'", TextView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'onClick'");
        target.head_img = Utils.castView(view, R.id.head_img, "field 'head_img'", ImageView.class);
        view7f0900af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onClick'");
        target.set = Utils.castView(view, R.id.set, "field 'set'", ImageView.class);
        view7f090294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.area, "field 'area' and method 'onClick'");
        target.area = Utils.castView(view, R.id.area, "field 'area'", RelativeLayout.class);
        view7f09002b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'onClick'");
        target.rl_share = Utils.castView(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
        view7f090247 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.help, "field 'help' and method 'onClick'");
        target.help = Utils.castView(view, R.id.help, "field 'help'", RelativeLayout.class);
        view7f0900b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // view, view1 and view_share are plain View fields, so no cast is needed.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.iv_new_failure = Utils.findRequiredViewAsType(source, R.id.iv_new_failure, "field 'iv_new_failure'", ImageView.class);
        target.view_share = Utils.findRequiredView(source, R.id.view_share, "field 'view_share'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.login_resiger = null;
        target.customNumber = null;
        target.customNumber1 = null;
        target.custom = null;
        target.text_share = null;
        target.text_severs = null;
        target.text_help = null;
        target.background = null;
        target.head_img = null;
        target.set = null;
        target.name = null;
        target.area = null;
        target.rl_share = null;
        target.help = null;
        target.view = null;
        target.view1 = null;
        target.iv_new_failure = null;
        target.view_share = null;

        // Removing the listeners drops their references to target, so the views no longer keep the
        // fragment reachable.
        view7f0901a7.setOnClickListener(null);
        view7f0901a7 = null;
        view7f0900af.setOnClickListener(null);
        view7f0900af = null;
        view7f090294.setOnClickListener(null);
        view7f090294 = null;
        view7f09002b.setOnClickListener(null);
        view7f09002b = null;
        view7f090247.setOnClickListener(null);
        view7f090247 = null;
        view7f0900b3.setOnClickListener(null);
        view7f0900b3 = null;
    }
}
