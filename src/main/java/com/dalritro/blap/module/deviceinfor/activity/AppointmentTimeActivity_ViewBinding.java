/*
 * Binds the activity's toolbar, two buttons and two wheels from the view tree, and routes taps on
 * both buttons to the activity's onClick through debouncing listeners. unbind undoes this by
 * clearing those fields and removing both listeners, and it may run only once.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.widget.wheel.WheelView;

@SuppressWarnings("unchecked")
public class AppointmentTimeActivity_ViewBinding implements Unbinder {
    private AppointmentTimeActivity target;

    @UiThread
    public AppointmentTimeActivity_ViewBinding(AppointmentTimeActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointmentTimeActivity_ViewBinding(final AppointmentTimeActivity target, View source) {
        this.target = target;

        // The required lookups throw if an id is missing or its view has the wrong type, so the
        // layout must contain all five ids.
        target.tbTool = Utils.<BLToolbar>findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
        target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        // Kept so unbind can later remove this listener; deleteView plays the same role for the
        // delete button.
        submitView = view;
        // The debouncing listener drops a tap that follows another too closely, so a quick double
        // tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mHourWheelView = Utils.findRequiredViewAsType(source, R.id.hour_wv, "field 'mHourWheelView'", WheelView.class);
        target.mMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.minute_wv, "field 'mMinuteWheelView'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentTimeActivity target = this.target;
        // A second call throws because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbTool = null;
        target.tv_submit = null;

        target.tv_delete = null;

        target.mHourWheelView = null;
        target.mMinuteWheelView = null;

        // Removing the listeners drops the references the two views hold to the activity through
        // these callbacks.
        submitView.setOnClickListener(null);
        submitView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

    }

    private View submitView;
    private View deleteView;
}
