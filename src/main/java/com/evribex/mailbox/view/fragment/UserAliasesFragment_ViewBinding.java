/*
 * Connects the aliases layout to UserAliasesFragment's four view fields. The constructor looks
 * each one up by id and type and stores it in the target. unbind nulls those fields and drops the
 * target, so a second unbind throws.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class UserAliasesFragment_ViewBinding implements Unbinder {
  private UserAliasesFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is missing or the view has
   * another class. The source view must therefore hold all four ids with these view types.
   */
  public UserAliasesFragment_ViewBinding(UserAliasesFragment target, View source) {
    this.target = target;

    target.recipientsRecyclerView = Utils.findRequiredViewAsType(source, R.id.users_recycler_view, "field 'recipientsRecyclerView'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.textViewNoRecipients = Utils.findRequiredViewAsType(source, R.id.text_view_no_recipients, "field 'textViewNoRecipients'", TextView.class);
    target.noRecipientImageView = Utils.findRequiredViewAsType(source, R.id.noRecipientImageView, "field 'noRecipientImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserAliasesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipientsRecyclerView = null;
    target.swipeContainer = null;
    target.textViewNoRecipients = null;
    target.noRecipientImageView = null;
  }
}
