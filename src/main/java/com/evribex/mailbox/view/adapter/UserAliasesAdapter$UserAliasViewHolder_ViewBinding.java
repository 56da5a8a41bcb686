/*
 * Connects an alias row holder to its name, details and the two buttons. The constructor finds
 * each view by id, and unbind clears all four fields and allows no second unbind.
 */
package com.evribex.mailbox.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class UserAliasesAdapter$UserAliasViewHolder_ViewBinding implements Unbinder {
  private UserAliasesAdapter.UserAliasViewHolder target;

  public UserAliasesAdapter$UserAliasViewHolder_ViewBinding(UserAliasesAdapter.UserAliasViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a layout without
    // any of these four views fails when the holder is built.
    target.aliasFullName = Utils.findRequiredViewAsType(source, R.id.aliasFullName, "field 'aliasFullName'", TextView.class);
    target.aliasDetails = Utils.findRequiredViewAsType(source, R.id.aliasDetails, "field 'aliasDetails'", TextView.class);
    target.deactivateButton = Utils.findRequiredViewAsType(source, R.id.deactivateButton, "field 'deactivateButton'", Button.class);
    target.restoreButton = Utils.findRequiredViewAsType(source, R.id.restoreButton, "field 'restoreButton'", Button.class);
  }

  @Override
  public void unbind() {
    UserAliasesAdapter.UserAliasViewHolder target = this.target;
    // After the first unbind the target is null, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aliasFullName = null;
    target.aliasDetails = null;
    target.deactivateButton = null;
    target.restoreButton = null;
  }
}
