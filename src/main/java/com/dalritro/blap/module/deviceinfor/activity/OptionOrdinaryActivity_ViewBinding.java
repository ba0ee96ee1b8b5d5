/*
 * Fills 44 view fields of OptionOrdinaryActivity by id from a root view, and clears them again in
 * unbind. No click listener is attached here, so this class keeps no View references; its only
 * state is the target pointer. Every lookup is required. The first id missing from the layout, or
 * found with the wrong class, aborts the constructor with an IllegalStateException, and the fields
 * assigned before it stay set.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritro.blap.R;

public class OptionOrdinaryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written. It is null after unbind, and unbind checks that to reject a
   * repeat call.
   */
  private OptionOrdinaryActivity target;

  @UiThread
  public OptionOrdinaryActivity_ViewBinding(OptionOrdinaryActivity target) {
    // Uses the decor view as the search root, so the layout holding all 44 ids must already be set
    // on the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * This constructor takes an explicit root, for when the views are not found through the
   * activity's window. The same ids must still all exist under that root.
   */
  @UiThread
  public OptionOrdinaryActivity_ViewBinding(OptionOrdinaryActivity target, View source) {
    this.target = target;

    // The class passed here has to match the view's actual class in the layout. A LinearLayout id
    // bound as RelativeLayout, for example, fails the cast and throws.
    target.lt_mode = Utils.findRequiredViewAsType(source, R.id.lt_mode, "field 'lt_mode'", LinearLayout.class);
    target.lt_water_tank = Utils.findRequiredViewAsType(source, R.id.lt_water_tank, "field 'lt_water_tank'", LinearLayout.class);
    target.lt_fan = Utils.findRequiredViewAsType(source, R.id.lt_fan, "field 'lt_fan'", LinearLayout.class);
    target.lt_carpet = Utils.findRequiredViewAsType(source, R.id.lt_carpet, "field 'lt_carpet'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_mode_title = Utils.findRequiredViewAsType(source, R.id.tv_mode_title, "field 'tv_mode_title'", TextView.class);
    target.tv_water_tank_title = Utils.findRequiredViewAsType(source, R.id.tv_water_tank_title, "field 'tv_water_tank_title'", TextView.class);
    target.tv_fan_title = Utils.findRequiredViewAsType(source, R.id.tv_fan_title, "field 'tv_fan_title'", TextView.class);
    target.tv_voice_prompt_title = Utils.findRequiredViewAsType(source, R.id.tv_voice_prompt_title, "field 'tv_voice_prompt_title'", TextView.class);
    target.tv_mc = Utils.findRequiredViewAsType(source, R.id.tv_mc, "field 'tv_mc'", TextView.class);
    target.tv_robot_name_title = Utils.findRequiredViewAsType(source, R.id.tv_robot_name_title, "field 'tv_robot_name_title'", TextView.class);
    target.tv_carpet_title = Utils.findRequiredViewAsType(source, R.id.tv_carpet_title, "field 'tv_carpet_title'", TextView.class);
    target.tv_device_type_title = Utils.findRequiredViewAsType(source, R.id.tv_device_type_title, "field 'tv_device_type_title'", TextView.class);
    target.tv_guzhang = Utils.findRequiredViewAsType(source, R.id.tv_guzhang, "field 'tv_guzhang'", TextView.class);
    target.tv_device_ip_title = Utils.findRequiredViewAsType(source, R.id.tv_device_ip_title, "field 'tv_device_ip_title'", TextView.class);
    target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    target.tv_water_tank = Utils.findRequiredViewAsType(source, R.id.tv_water_tank, "field 'tv_water_tank'", TextView.class);
    target.tv_fan = Utils.findRequiredViewAsType(source, R.id.tv_fan, "field 'tv_fan'", TextView.class);
    target.tv_carpet = Utils.findRequiredViewAsType(source, R.id.tv_carpet, "field 'tv_carpet'", TextView.class);
    target.tv_appoint_time = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tv_appoint_time'", TextView.class);
    target.iv_red_back = Utils.findRequiredViewAsType(source, R.id.iv_red_back, "field 'iv_red_back'", ImageView.class);
    target.iv_voice_prompt = Utils.findRequiredViewAsType(source, R.id.iv_voice_prompt, "field 'iv_voice_prompt'", ImageView.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    target.tv_device_ip = Utils.findRequiredViewAsType(source, R.id.tv_device_ip, "field 'tv_device_ip'", TextView.class);
    // Layouts in this group are typed as RelativeLayout, unlike the LinearLayout rows above.
    // Changing the layout element type means changing both the field and this class argument.
    target.lt_device_version = Utils.findRequiredViewAsType(source, R.id.lt_device_version, "field 'lt_device_version'", RelativeLayout.class);
    target.iv_new_version = Utils.findRequiredViewAsType(source, R.id.iv_new_version, "field 'iv_new_version'", ImageView.class);
    // Plain findRequiredView does no cast, so this field only needs to be a View. Any widget class
    // with this id satisfies it, but the id must still be present.
    target.view_version = Utils.findRequiredView(source, R.id.view_version, "field 'view_version'");
    target.lt_device_failure = Utils.findRequiredViewAsType(source, R.id.lt_device_failure, "field 'lt_device_failure'", RelativeLayout.class);
    target.iv_new_failure = Utils.findRequiredViewAsType(source, R.id.iv_new_failure, "field 'iv_new_failure'", ImageView.class);
    target.lt_device_hardware = Utils.findRequiredViewAsType(source, R.id.lt_device_hardware, "field 'lt_device_hardware'", RelativeLayout.class);
    target.tv_hardware = Utils.findRequiredViewAsType(source, R.id.tv_hardware, "field 'tv_hardware'", TextView.class);
    target.tv_clean_record = Utils.findRequiredViewAsType(source, R.id.tv_clean_record, "field 'tv_clean_record'", TextView.class);
    target.tv_search_device = Utils.findRequiredViewAsType(source, R.id.tv_search_device, "field 'tv_search_device'", TextView.class);
    target.tv_device_delete = Utils.findRequiredViewAsType(source, R.id.tv_device_delete, "field 'tv_device_delete'", TextView.class);
    // These separator-style fields are likewise untyped Views. Only their existence is checked,
    // not their class.
    target.view_mode = Utils.findRequiredView(source, R.id.view_mode, "field 'view_mode'");
    target.view_water = Utils.findRequiredView(source, R.id.view_water, "field 'view_water'");
    target.view_fan = Utils.findRequiredView(source, R.id.view_fan, "field 'view_fan'");
    target.view_carpet = Utils.findRequiredView(source, R.id.view_carpet, "field 'view_carpet'");
    target.view_device_ip = Utils.findRequiredView(source, R.id.view_device_ip, "field 'view_device_ip'");
    target.rt_robot_name = Utils.findRequiredViewAsType(source, R.id.rt_robot_name, "field 'rt_robot_name'", RelativeLayout.class);
    target.vw_order = Utils.findRequiredView(source, R.id.vw_order, "field 'vw_order'");
    target.lt_voice_prompt = Utils.findRequiredViewAsType(source, R.id.lt_voice_prompt, "field 'lt_voice_prompt'", RelativeLayout.class);
    target.view_voice = Utils.findRequiredView(source, R.id.view_voice, "field 'view_voice'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionOrdinaryActivity target = this.target;
    // Prevents a double unbind. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard trips on later calls while the local copy is still used to null
    // the fields below.
    this.target = null;

    // Every field set in the constructor is nulled here, so the list here and the constructor's
    // list must be kept in step. A field added above but not here would keep its view alive after
    // unbind.
    target.lt_mode = null;
    target.lt_water_tank = null;
    target.lt_fan = null;
    target.lt_carpet = null;
    target.tv_title = null;
    target.tv_mode_title = null;
    target.tv_water_tank_title = null;
    target.tv_fan_title = null;
    target.tv_voice_prompt_title = null;
    target.tv_mc = null;
    target.tv_robot_name_title = null;
    target.tv_carpet_title = null;
    target.tv_device_type_title = null;
    target.tv_guzhang = null;
    target.tv_device_ip_title = null;
    target.tv_mode = null;
    target.tv_water_tank = null;
    target.tv_fan = null;
    target.tv_carpet = null;
    target.tv_appoint_time = null;
    target.iv_red_back = null;
    target.iv_voice_prompt = null;
    target.tv_device_name = null;
    target.tv_device_type = null;
    target.tv_device_ip = null;
    target.lt_device_version = null;
    target.iv_new_version = null;
    target.view_version = null;
    target.lt_device_failure = null;
    target.iv_new_failure = null;
    target.lt_device_hardware = null;
    target.tv_hardware = null;
    target.tv_clean_record = null;
    target.tv_search_device = null;
    target.tv_device_delete = null;
    target.view_mode = null;
    target.view_water = null;
    target.view_fan = null;
    target.view_carpet = null;
    target.view_device_ip = null;
    target.rt_robot_name = null;
    target.vw_order = null;
    target.lt_voice_prompt = null;
    target.view_voice = null;
  }
}
