/*
 * Connects ImagesActivity's view fields to the views of its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view; the two-argument one
 * searches any given root. unbind may run only once: it nulls the fields and drops the activity
 * reference, and a second call throws IllegalStateException.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.evribex.mailbox.view.custom.ImagesViewPager;
import com.evribex.mailbox.view.custom.PullBackLayout;

public class ImagesActivity_ViewBinding implements Unbinder {
  private ImagesActivity target;

  public ImagesActivity_ViewBinding(ImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImagesActivity_ViewBinding(ImagesActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is missing or the view has another
    // type, so a layout change fails here at bind time rather than later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ImagesViewPager.class);
    target.puller = Utils.findRequiredViewAsType(source, R.id.puller, "field 'puller'", PullBackLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.imageActivityLayout, "field 'activityLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.puller = null;
    target.toolbar = null;
    target.activityLayout = null;
  }
}
