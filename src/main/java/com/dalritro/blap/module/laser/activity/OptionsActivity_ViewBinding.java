/*
 * Wires the views of an OptionsActivity layout into that activity's fields, and later clears them.
 * The constructor looks up each resource id under one root view, casts the view to the class named
 * in the call and assigns it straight into the target's fields, so those fields must be reachable
 * from this package. unbind is the counterpart: it drops the stored target and nulls each field
 * the constructor set. It must run once, after binding and before the views are discarded; from
 * then on, any read of those fields sees null.
 */
package com.dalritro.blap.module.laser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class OptionsActivity_ViewBinding implements Unbinder {
    /**
     * The bound object, kept only so unbind can reach it; it also records whether bindings are
     * still live, since unbind sets it to null.
     */
    private OptionsActivity target;

    /**
     * Form for an activity: the window's decor view is the search root, so every id below must be
     * found somewhere in the content the activity has set, and the window must already exist when
     * this runs.
     */
    @UiThread
    public OptionsActivity_ViewBinding(OptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Main constructor; the target is stored first so unbind later clears the same object. Every
     * lookup is required: if an id has no view under source, or the view is not of the requested
     * class, the library throws IllegalStateException, with the quoted field description in its
     * message. Binding stops at that line and leaves the later fields unset.
     */
    @UiThread
    public OptionsActivity_ViewBinding(OptionsActivity target, View source) {
        this.target = target;

        // Four LinearLayout rows come first; the class passed here must match the widget declared
        // in the layout, because that check happens at runtime rather than at compile time.
        target.lt_mode = Utils.findRequiredViewAsType(source, R.id.lt_mode, "field 'lt_mode'", LinearLayout.class);
        target.lt_water_tank = Utils.findRequiredViewAsType(source, R.id.lt_water_tank, "field 'lt_water_tank'", LinearLayout.class);
        target.lt_fan = Utils.findRequiredViewAsType(source, R.id.lt_fan, "field 'lt_fan'", LinearLayout.class);
        target.lt_carpet = Utils.findRequiredViewAsType(source, R.id.lt_carpet, "field 'lt_carpet'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
        target.tv_water_tank = Utils.findRequiredViewAsType(source, R.id.tv_water_tank, "field 'tv_water_tank'", TextView.class);
        target.tv_fan = Utils.findRequiredViewAsType(source, R.id.tv_fan, "field 'tv_fan'", TextView.class);
        target.tv_carpet = Utils.findRequiredViewAsType(source, R.id.tv_carpet, "field 'tv_carpet'", TextView.class);
        target.tv_appoint_time = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tv_appoint_time'", TextView.class);
        target.tv_no_disturb_time = Utils.findRequiredViewAsType(source, R.id.tv_no_disturb_time, "field 'tv_no_disturb_time'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        // The prefix does not decide the class. For example, lt_mode is bound as a LinearLayout
        // while lt_device_version is a RelativeLayout, so a layout change must be matched to the
        // class argument on the specific line.
        target.iv_time_switch = Utils.findRequiredViewAsType(source, R.id.iv_time_switch, "field 'iv_time_switch'", ImageView.class);
        target.rt_time = Utils.findRequiredViewAsType(source, R.id.rt_time, "field 'rt_time'", RelativeLayout.class);
        target.rt_robot_name = Utils.findRequiredViewAsType(source, R.id.rt_robot_name, "field 'rt_robot_name'", RelativeLayout.class);
        target.iv_red_back = Utils.findRequiredViewAsType(source, R.id.iv_red_back, "field 'iv_red_back'", ImageView.class);
        target.tv_robot_name_title = Utils.findRequiredViewAsType(source, R.id.tv_robot_name_title, "field 'tv_robot_name_title'", TextView.class);
        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        target.tv_device_type_title = Utils.findRequiredViewAsType(source, R.id.tv_device_type_title, "field 'tv_device_type_title'", TextView.class);
        target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
        target.tv_device_ip_title = Utils.findRequiredViewAsType(source, R.id.tv_device_ip_title, "field 'tv_device_ip_title'", TextView.class);
        target.tv_mc = Utils.findRequiredViewAsType(source, R.id.tv_mc, "field 'tv_mc'", TextView.class);
        target.tv_device_ip = Utils.findRequiredViewAsType(source, R.id.tv_device_ip, "field 'tv_device_ip'", TextView.class);
        target.lt_device_version = Utils.findRequiredViewAsType(source, R.id.lt_device_version, "field 'lt_device_version'", RelativeLayout.class);
        target.iv_new_version = Utils.findRequiredViewAsType(source, R.id.iv_new_version, "field 'iv_new_version'", ImageView.class);
        // findRequiredView with no class argument returns a plain View, so view_version and the
        // other view_ and vw_ fields only need to exist, with no type check.
        target.view_version = Utils.findRequiredView(source, R.id.view_version, "field 'view_version'");
        target.lt_device_failure = Utils.findRequiredViewAsType(source, R.id.lt_device_failure, "field 'lt_device_failure'", RelativeLayout.class);
        target.iv_new_failure = Utils.findRequiredViewAsType(source, R.id.iv_new_failure, "field 'iv_new_failure'", ImageView.class);
        target.lt_device_hardware = Utils.findRequiredViewAsType(source, R.id.lt_device_hardware, "field 'lt_device_hardware'", RelativeLayout.class);
        target.tv_hardware = Utils.findRequiredViewAsType(source, R.id.tv_hardware, "field 'tv_hardware'", TextView.class);
        target.lt_voice_package = Utils.findRequiredViewAsType(source, R.id.lt_voice_package, "field 'lt_voice_package'", RelativeLayout.class);
        target.tv_voice_package = Utils.findRequiredViewAsType(source, R.id.tv_voice_package, "field 'tv_voice_package'", TextView.class);
        target.tv_clean_record = Utils.findRequiredViewAsType(source, R.id.tv_clean_record, "field 'tv_clean_record'", TextView.class);
        target.tv_search_device = Utils.findRequiredViewAsType(source, R.id.tv_search_device, "field 'tv_search_device'", TextView.class);
        target.tv_device_delete = Utils.findRequiredViewAsType(source, R.id.tv_device_delete, "field 'tv_device_delete'", TextView.class);
        // Five untyped views in a row; their fields in OptionsActivity must be able to hold a
        // View, since that is what this lookup returns.
        target.view_mode = Utils.findRequiredView(source, R.id.view_mode, "field 'view_mode'");
        target.view_water = Utils.findRequiredView(source, R.id.view_water, "field 'view_water'");
        target.view_fan = Utils.findRequiredView(source, R.id.view_fan, "field 'view_fan'");
        target.view_carpet = Utils.findRequiredView(source, R.id.view_carpet, "field 'view_carpet'");
        target.view_device_ip = Utils.findRequiredView(source, R.id.view_device_ip, "field 'view_device_ip'");
        // Each lookup is independent of the others, so the order of these lines only sets the
        // lookup order and which line fails first on a bad layout.
        target.tv_mode_title = Utils.findRequiredViewAsType(source, R.id.tv_mode_title, "field 'tv_mode_title'", TextView.class);
        target.tv_water_tank_title = Utils.findRequiredViewAsType(source, R.id.tv_water_tank_title, "field 'tv_water_tank_title'", TextView.class);
        target.tv_fan_title = Utils.findRequiredViewAsType(source, R.id.tv_fan_title, "field 'tv_fan_title'", TextView.class);
        target.tv_carpet_title = Utils.findRequiredViewAsType(source, R.id.tv_carpet_title, "field 'tv_carpet_title'", TextView.class);
        target.tv_voice_prompt_title = Utils.findRequiredViewAsType(source, R.id.tv_voice_prompt_title, "field 'tv_voice_prompt_title'", TextView.class);
        target.tv_guzhang = Utils.findRequiredViewAsType(source, R.id.tv_guzhang, "field 'tv_guzhang'", TextView.class);
        target.vw_order = Utils.findRequiredView(source, R.id.vw_order, "field 'vw_order'");
        target.lt_voice_prompt = Utils.findRequiredViewAsType(source, R.id.lt_voice_prompt, "field 'lt_voice_prompt'", RelativeLayout.class);
        target.view_voice = Utils.findRequiredView(source, R.id.view_voice, "field 'view_voice'");
        target.rv_volume = Utils.findRequiredViewAsType(source, R.id.rv_volume, "field 'rv_volume'", RelativeLayout.class);
        target.iv_volume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'iv_volume'", ImageView.class);
        // The only SeekBar this binding looks up; a view of another class under seek_bar fails the
        // cast check here.
        target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
        target.tv_upload_log = Utils.findRequiredViewAsType(source, R.id.tv_upload_log, "field 'tv_upload_log'", TextView.class);
        target.tv_delete_map = Utils.findRequiredViewAsType(source, R.id.tv_delete_map, "field 'tv_delete_map'", TextView.class);
        target.view_upload_log = Utils.findRequiredView(source, R.id.view_upload_log, "field 'view_upload_log'");
        target.view_delete_map = Utils.findRequiredView(source, R.id.view_delete_map, "field 'view_delete_map'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionsActivity target = this.target;
        // A second call finds target already null and throws, so each binding object can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later call fails at the
        // null check even though the local copy is still used below.
        this.target = null;

        // Each field the constructor set is reset to null, in the same order, releasing the
        // activity's hold on the view tree; a field added to the constructor needs a matching line
        // here.
        target.lt_mode = null;
        target.lt_water_tank = null;
        target.lt_fan = null;
        target.lt_carpet = null;
        target.tv_title = null;
        target.tv_mode = null;
        target.tv_water_tank = null;
        target.tv_fan = null;
        target.tv_carpet = null;
        target.tv_appoint_time = null;
        target.tv_no_disturb_time = null;
        target.tv_time = null;
        target.iv_time_switch = null;
        target.rt_time = null;
        target.rt_robot_name = null;
        target.iv_red_back = null;
        target.tv_robot_name_title = null;
        target.tv_device_name = null;
        target.tv_device_type_title = null;
        target.tv_device_type = null;
        target.tv_device_ip_title = null;
        target.tv_mc = null;
        target.tv_device_ip = null;
        target.lt_device_version = null;
        target.iv_new_version = null;
        target.view_version = null;
        target.lt_device_failure = null;
        target.iv_new_failure = null;
        target.lt_device_hardware = null;
        target.tv_hardware = null;
        target.lt_voice_package = null;
        target.tv_voice_package = null;
        target.tv_clean_record = null;
        target.tv_search_device = null;
        target.tv_device_delete = null;
        target.view_mode = null;
        target.view_water = null;
        target.view_fan = null;
        target.view_carpet = null;
        target.view_device_ip = null;
        target.tv_mode_title = null;
        target.tv_water_tank_title = null;
        target.tv_fan_title = null;
        target.tv_carpet_title = null;
        target.tv_voice_prompt_title = null;
        target.tv_guzhang = null;
        target.vw_order = null;
        target.lt_voice_prompt = null;
        target.view_voice = null;
        target.rv_volume = null;
        target.iv_volume = null;
        target.seek_bar = null;
        target.tv_upload_log = null;
        target.tv_delete_map = null;
        target.view_upload_log = null;
        target.view_delete_map = null;
    }
}
