/*
 * Binds TransferMailActivity's toolbar, swipe container, empty-users text and users list fields to
 * the views with the matching ids, and sets them back to null in unbind. The one-argument
 * constructor looks the views up in the activity window's decor view; the other takes any root
 * view. Each lookup carries the field's name for the error raised when a view is missing or of
 * another type.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class TransferMailActivity_ViewBinding implements Unbinder {
  private TransferMailActivity target;

  public TransferMailActivity_ViewBinding(TransferMailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferMailActivity_ViewBinding(TransferMailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.transferNoUsers = Utils.findRequiredViewAsType(source, R.id.transferNoUsers, "field 'transferNoUsers'", TextView.class);
    target.usersRecycleView = Utils.findRequiredViewAsType(source, R.id.usersRecycleView, "field 'usersRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TransferMailActivity target = this.target;
    // unbind works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail fast instead of clearing
    // again.
    this.target = null;

    target.toolbar = null;
    target.swipeContainer = null;
    target.transferNoUsers = null;
    target.usersRecycleView = null;
  }
}
