/*
 * Connects the subscription screen's layout to SubscriptionFragment. The constructor looks up
 * seventeen views in the inflated layout and stores each one in the matching field of the target.
 * unbind clears those same fields. The binding holds the target only until the first unbind call,
 * and unbind must not be called twice.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class SubscriptionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value afterwards marks the binding as spent, and that is how a
   * second unbind is detected.
   */
  private SubscriptionFragment target;

  /**
   * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType. It throws
   * IllegalStateException if the id is missing from source or the view is not of the given class,
   * and the quoted field name goes into that message. So source must contain all seventeen ids
   * with these view types. Any mismatch fails here, at bind time, rather than later when the
   * fragment first uses a field.
   */
  public SubscriptionFragment_ViewBinding(SubscriptionFragment target, View source) {
    this.target = target;

    target.currentPlanName = Utils.findRequiredViewAsType(source, R.id.currentPlanName, "field 'currentPlanName'", TextView.class);
    target.currentPlanLayout = Utils.findRequiredViewAsType(source, R.id.currentPlanLayout, "field 'currentPlanLayout'", ConstraintLayout.class);
    target.creditCardLayout = Utils.findRequiredViewAsType(source, R.id.creditCardLayout, "field 'creditCardLayout'", ConstraintLayout.class);
    target.proposedPlanName = Utils.findRequiredViewAsType(source, R.id.proposedPlanName, "field 'proposedPlanName'", TextView.class);
    target.proposedPlanLayout = Utils.findRequiredViewAsType(source, R.id.proposedPlanLayout, "field 'proposedPlanLayout'", ConstraintLayout.class);
    target.proposedPlanDate = Utils.findRequiredViewAsType(source, R.id.proposedPlanDate, "field 'proposedPlanDate'", TextView.class);
    target.changeMyCurrentPlan = Utils.findRequiredViewAsType(source, R.id.changeMyCurrentPlan, "field 'changeMyCurrentPlan'", TextView.class);
    target.showAdditionalFees = Utils.findRequiredViewAsType(source, R.id.showAdditionalFees, "field 'showAdditionalFees'", TextView.class);
    target.showAdditionalFeesForProposed = Utils.findRequiredViewAsType(source, R.id.showAdditionalFeesForProposed, "field 'showAdditionalFeesForProposed'", TextView.class);
    target.keepMyCurrentPlan = Utils.findRequiredViewAsType(source, R.id.keepMyCurrentPlan, "field 'keepMyCurrentPlan'", TextView.class);
    target.closeAccountButton = Utils.findRequiredViewAsType(source, R.id.closeAccountButton, "field 'closeAccountButton'", Button.class);
    target.cardholderName = Utils.findRequiredViewAsType(source, R.id.cardholderName, "field 'cardholderName'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.cardNumber, "field 'cardNumber'", TextView.class);
    target.LastChangeDate = Utils.findRequiredViewAsType(source, R.id.LastChangeDate, "field 'LastChangeDate'", TextView.class);
    target.LastTransactionDate = Utils.findRequiredViewAsType(source, R.id.LastTransactionDate, "field 'LastTransactionDate'", TextView.class);
    target.changeCreditCard = Utils.findRequiredViewAsType(source, R.id.changeCreditCard, "field 'changeCreditCard'", TextView.class);
    target.subscriptionNote2 = Utils.findRequiredViewAsType(source, R.id.subscriptionNote2, "field 'subscriptionNote2'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the view fields are nulled.
    // A repeated call therefore fails fast on the check instead of silently nulling the fields
    // again.
    SubscriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy. The
    // fragment must not use these fields again until a new binding is made.
    target.currentPlanName = null;
    target.currentPlanLayout = null;
    target.creditCardLayout = null;
    target.proposedPlanName = null;
    target.proposedPlanLayout = null;
    target.proposedPlanDate = null;
    target.changeMyCurrentPlan = null;
    target.showAdditionalFees = null;
    target.showAdditionalFeesForProposed = null;
    target.keepMyCurrentPlan = null;
    target.closeAccountButton = null;
    target.cardholderName = null;
    target.cardNumber = null;
    target.LastChangeDate = null;
    target.LastTransactionDate = null;
    target.changeCreditCard = null;
    target.subscriptionNote2 = null;
  }
}
