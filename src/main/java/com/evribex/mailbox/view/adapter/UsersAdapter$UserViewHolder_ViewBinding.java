/*
 * Connects a user row holder to its name, details and four action buttons. The constructor looks
 * each one up by id as a required view of the given type, and unbind nulls all six fields. A
 * second unbind is refused.
 */
package com.evribex.mailbox.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class UsersAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UsersAdapter.UserViewHolder target;

  public UsersAdapter$UserViewHolder_ViewBinding(UsersAdapter.UserViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so all six views
    // must exist in the layout. The quoted names only go into those error messages.
    target.userFullName = Utils.findRequiredViewAsType(source, R.id.userFullName, "field 'userFullName'", TextView.class);
    target.userDetails = Utils.findRequiredViewAsType(source, R.id.userDetails, "field 'userDetails'", TextView.class);
    target.recipientsButton = Utils.findRequiredViewAsType(source, R.id.recipientsButton, "field 'recipientsButton'", Button.class);
    target.resetPasswordButton = Utils.findRequiredViewAsType(source, R.id.resetPasswordButton, "field 'resetPasswordButton'", Button.class);
    target.deactivateButton = Utils.findRequiredViewAsType(source, R.id.deactivateButton, "field 'deactivateButton'", Button.class);
    target.restoreButton = Utils.findRequiredViewAsType(source, R.id.restoreButton, "field 'restoreButton'", Button.class);
  }

  @Override
  public void unbind() {
    UsersAdapter.UserViewHolder target = this.target;
    // The target is cleared on the first unbind, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userFullName = null;
    target.userDetails = null;
    target.recipientsButton = null;
    target.resetPasswordButton = null;
    target.deactivateButton = null;
    target.restoreButton = null;
  }
}
