/*
 * Connects AdditionalFeesActivity's view fields to the views in its layout and releases them
 * again. The constructors find each view by its id and assign it to the matching field of the
 * target. unbind clears those fields along with the stored target, and can succeed only once per
 * binding.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class AdditionalFeesActivity_ViewBinding implements Unbinder {
  private AdditionalFeesActivity target;

  public AdditionalFeesActivity_ViewBinding(AdditionalFeesActivity target) {
    // Uses the window's decor view as the root, so each view is searched for across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public AdditionalFeesActivity_ViewBinding(AdditionalFeesActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with an error naming
    // the quoted field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.additionalReceived = Utils.findRequiredViewAsType(source, R.id.Additional_Received, "field 'additionalReceived'", TextView.class);
    target.additionalReceivedTitle = Utils.findRequiredViewAsType(source, R.id.Additional_Received_title, "field 'additionalReceivedTitle'", TextView.class);
    target.packageForwarding = Utils.findRequiredViewAsType(source, R.id.Package_Forwarding, "field 'packageForwarding'", TextView.class);
    target.mailForwarding = Utils.findRequiredViewAsType(source, R.id.mail_forwarding, "field 'mailForwarding'", TextView.class);
    target.open_and_scan = Utils.findRequiredViewAsType(source, R.id.open_and_scan, "field 'open_and_scan'", TextView.class);
    target.mail_Storage = Utils.findRequiredViewAsType(source, R.id.mail_Storage, "field 'mail_Storage'", TextView.class);
    target.Package_Storage = Utils.findRequiredViewAsType(source, R.id.Package_Storage, "field 'Package_Storage'", TextView.class);
    target.Additional_Users = Utils.findRequiredViewAsType(source, R.id.Additional_Users, "field 'Additional_Users'", TextView.class);
    target.Additional_Recipients = Utils.findRequiredViewAsType(source, R.id.Additional_Recipients, "field 'Additional_Recipients'", TextView.class);
    target.Local_Pickup = Utils.findRequiredViewAsType(source, R.id.Local_Pickup, "field 'Local_Pickup'", TextView.class);
    target.Mail_Shredding = Utils.findRequiredViewAsType(source, R.id.Mail_Shredding, "field 'Mail_Shredding'", TextView.class);
    // divider0 is a plain View field, so no type is checked for it.
    target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
  }

  @Override
  public void unbind() {
    AdditionalFeesActivity target = this.target;
    // Clearing target right after this check makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.additionalReceived = null;
    target.additionalReceivedTitle = null;
    target.packageForwarding = null;
    target.mailForwarding = null;
    target.open_and_scan = null;
    target.mail_Storage = null;
    target.Package_Storage = null;
    target.Additional_Users = null;
    target.Additional_Recipients = null;
    target.Local_Pickup = null;
    target.Mail_Shredding = null;
    target.divider0 = null;
  }
}
