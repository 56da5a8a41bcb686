/*
 * Connects EmailNotificationsFragment's three switches, save button and progress bar to its
 * inflated layout, and nulls them again in unbind. Each lookup fails with an error naming the
 * field when the id is absent or the view has another type.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class EmailNotificationsFragment_ViewBinding implements Unbinder {
  private EmailNotificationsFragment target;

  public EmailNotificationsFragment_ViewBinding(EmailNotificationsFragment target, View source) {
    this.target = target;

    target.newMailSwitch = Utils.findRequiredViewAsType(source, R.id.newMailSwitch, "field 'newMailSwitch'", SwitchMaterial.class);
    target.scanReadySwitch = Utils.findRequiredViewAsType(source, R.id.scanReadySwitch, "field 'scanReadySwitch'", SwitchMaterial.class);
    target.shipmentSentSwitch = Utils.findRequiredViewAsType(source, R.id.shipmentSentSwitch, "field 'shipmentSentSwitch'", SwitchMaterial.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EmailNotificationsFragment target = this.target;
    // Calling unbind twice ends here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind hits the check above.
    this.target = null;

    target.newMailSwitch = null;
    target.scanReadySwitch = null;
    target.shipmentSentSwitch = null;
    target.saveButton = null;
    target.progressBar = null;
  }
}
