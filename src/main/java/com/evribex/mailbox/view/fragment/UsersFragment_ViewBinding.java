/*
 * Connects five view fields of a UsersFragment to the views of an inflated layout, and disconnects
 * them again. The constructor looks up each view by id in the given root and writes it straight
 * into the fragment's field. unbind sets the same fields to null and drops its own reference, so a
 * binding can be cleared only once.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class UsersFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private UsersFragment target;

  public UsersFragment_ViewBinding(UsersFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error Utils raises when the id is absent or the view
    // is of another type.
    target.searchInputLayout = Utils.findRequiredViewAsType(source, R.id.searchInputLayout, "field 'searchInputLayout'", TextInputLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", TextInputEditText.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.usersRecyclerView, "field 'usersRecyclerView'", RecyclerView.class);
    target.noUsersTextView = Utils.findRequiredViewAsType(source, R.id.noUsersTextView, "field 'noUsersTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    UsersFragment target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInputLayout = null;
    target.searchEditText = null;
    target.swipeContainer = null;
    target.usersRecyclerView = null;
    target.noUsersTextView = null;
  }
}
