/*
 * Connects ManageFoldersFragment's folder list, empty-folders text and pull-to-refresh container
 * to its fields when built with the fragment and a root view, and unbind sets those fields back to
 * null.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

/**
 * Binds the three ManageFoldersFragment views by id. Each lookup throws if the id is missing or
 * the view has another type.
 */
public class ManageFoldersFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which uses null here to spot a second call.
   */
  private ManageFoldersFragment target;

  public ManageFoldersFragment_ViewBinding(ManageFoldersFragment target, View source) {
    this.target = target;

    target.foldersRecyclerView = Utils.findRequiredViewAsType(source, R.id.foldersRecyclerView, "field 'foldersRecyclerView'", RecyclerView.class);
    target.noFolder = Utils.findRequiredViewAsType(source, R.id.noFolder, "field 'noFolder'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ManageFoldersFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foldersRecyclerView = null;
    target.noFolder = null;
    target.swipeContainer = null;
  }
}
