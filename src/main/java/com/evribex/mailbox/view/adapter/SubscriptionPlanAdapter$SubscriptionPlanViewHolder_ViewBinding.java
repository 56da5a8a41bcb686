/*
 * Finds the ten views of a subscription-plan row by id, stores them in the matching
 * SubscriptionPlanViewHolder fields, and sets those fields back to null on unbind. The binding
 * holds on to its holder until unbind runs, and calling unbind a second time throws because target
 * is already null.
 */
package com.evribex.mailbox.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class SubscriptionPlanAdapter$SubscriptionPlanViewHolder_ViewBinding implements Unbinder {
  private SubscriptionPlanAdapter.SubscriptionPlanViewHolder target;

  @UiThread
  public SubscriptionPlanAdapter$SubscriptionPlanViewHolder_ViewBinding(
      SubscriptionPlanAdapter.SubscriptionPlanViewHolder target, View source) {
    this.target = target;

    target.planTitle = Utils.findRequiredViewAsType(source, R.id.planTitle, "field 'planTitle'", TextView.class);
    target.planName = Utils.findRequiredViewAsType(source, R.id.planName, "field 'planName'", TextView.class);
    target.planPrice = Utils.findRequiredViewAsType(source, R.id.planPrice, "field 'planPrice'", TextView.class);
    target.incomingMail = Utils.findRequiredViewAsType(source, R.id.incomingMail, "field 'incomingMail'", TextView.class);
    target.openAndScan = Utils.findRequiredViewAsType(source, R.id.openAndScan, "field 'openAndScan'", TextView.class);
    // divider3 is needed only for its visibility, so it is fetched as a plain View with no class
    // check. The other nine views are checked against TextView or Button and throw if the layout
    // gives a different class.
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.planAction = Utils.findRequiredViewAsType(source, R.id.planAction, "field 'planAction'", Button.class);
    target.recipients = Utils.findRequiredViewAsType(source, R.id.recipients, "field 'recipients'", TextView.class);
    target.recipientsLabel = Utils.findRequiredViewAsType(source, R.id.recipientsLabel, "field 'recipientsLabel'", TextView.class);
    target.showAdditionalFees = Utils.findRequiredViewAsType(source, R.id.showAdditionalFees, "field 'showAdditionalFees'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionPlanAdapter.SubscriptionPlanViewHolder target = this.target;
    // Guards against a double unbind: the first call sets target to null, so any later call fails
    // here before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planTitle = null;
    target.planName = null;
    target.planPrice = null;
    target.incomingMail = null;
    target.openAndScan = null;
    target.divider3 = null;
    target.planAction = null;
    target.recipients = null;
    target.recipientsLabel = null;
    target.showAdditionalFees = null;
  }
}
