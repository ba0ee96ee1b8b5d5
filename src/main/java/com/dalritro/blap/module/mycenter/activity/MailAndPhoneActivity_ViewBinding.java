/*
 * Wires the annotated fields of MailAndPhoneActivity to views in its layout and routes clicks on
 * the set view to its onClick. The constructor looks up each view under the given root and fails
 * if a required id is missing. unbind reverses this by setting the fields to null and removing the
 * click listener.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritro.blap.R;
import com.dalritro.blap.ui.BLToolbar;

public class MailAndPhoneActivity_ViewBinding implements Unbinder {
  private MailAndPhoneActivity target;

  /**
   * Kept so unbind can remove the click listener from the set view.
   */
  private View view2131296916;

  @UiThread
  public MailAndPhoneActivity_ViewBinding(MailAndPhoneActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailAndPhoneActivity_ViewBinding(final MailAndPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tbTool = Utils.findRequiredViewAsType(source, R.id.tb_tool, "field 'tbTool'", BLToolbar.class);
    view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onClick'");
    target.set = Utils.castView(view, R.id.set, "field 'set'", TextView.class);
    view2131296916 = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mail_phone = Utils.findRequiredViewAsType(source, R.id.mail_phone, "field 'mail_phone'", TextView.class);
    target.phone__mail_get = Utils.findRequiredViewAsType(source, R.id.phone__mail_get, "field 'phone__mail_get'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailAndPhoneActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTool = null;
    target.set = null;
    target.mail_phone = null;
    target.phone__mail_get = null;

    view2131296916.setOnClickListener(null);
    view2131296916 = null;
  }
}
