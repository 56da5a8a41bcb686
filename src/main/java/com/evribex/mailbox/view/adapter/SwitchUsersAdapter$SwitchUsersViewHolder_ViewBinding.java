/*
 * Binds the two views of a switch-user row, the name text and the switch icon, into a
 * SwitchUsersViewHolder, and clears them on unbind.
 */
package com.evribex.mailbox.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class SwitchUsersAdapter$SwitchUsersViewHolder_ViewBinding implements Unbinder {
  private SwitchUsersAdapter.SwitchUsersViewHolder target;

  @UiThread
  public SwitchUsersAdapter$SwitchUsersViewHolder_ViewBinding(SwitchUsersAdapter.SwitchUsersViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks user_fullName or switch_user_btn, or if either
    // view has a different class.
    target.userFullName = Utils.findRequiredViewAsType(source, R.id.user_fullName, "field 'userFullName'", TextView.class);
    target.switchUser = Utils.findRequiredViewAsType(source, R.id.switch_user_btn, "field 'switchUser'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchUsersAdapter.SwitchUsersViewHolder target = this.target;
    // A second unbind throws here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userFullName = null;
    target.switchUser = null;
  }
}
