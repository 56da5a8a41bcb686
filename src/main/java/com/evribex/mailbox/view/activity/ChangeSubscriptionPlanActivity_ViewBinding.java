/*
 * Binds ChangeSubscriptionPlanActivity's toolbar, plan list and pull-to-refresh container by id,
 * and nulls them on unbind. Each lookup is required and typed, so a missing id or a view of
 * another class throws IllegalStateException at bind time.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class ChangeSubscriptionPlanActivity_ViewBinding implements Unbinder {
  private ChangeSubscriptionPlanActivity target;

  /**
   * Searches the whole window, so setContentView must come first.
   */
  public ChangeSubscriptionPlanActivity_ViewBinding(ChangeSubscriptionPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeSubscriptionPlanActivity_ViewBinding(ChangeSubscriptionPlanActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.plansRecyclerView = Utils.findRequiredViewAsType(source, R.id.plansRecyclerView, "field 'plansRecyclerView'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChangeSubscriptionPlanActivity target = this.target;
    // A second unbind throws, since target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.plansRecyclerView = null;
    target.swipeContainer = null;
  }
}
