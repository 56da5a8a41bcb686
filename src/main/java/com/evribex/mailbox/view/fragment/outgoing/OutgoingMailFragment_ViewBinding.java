/*
 * Looks up four views by id in the root passed to the constructor and writes them into the
 * fragment's package-visible fields. unbind nulls those fields and its own reference, after which
 * the fragment holds none of these views.
 */
package com.evribex.mailbox.view.fragment.outgoing;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the OutgoingMailFragment view fields from an inflated layout, and clears them again in
 * unbind.
 */
public class OutgoingMailFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the binding has been cleared.
   */
  private OutgoingMailFragment target;

  public OutgoingMailFragment_ViewBinding(OutgoingMailFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error Utils raises when the id is absent or the view
    // is of another type.
    target.outgoingTabs = Utils.findRequiredViewAsType(source, R.id.outgoingTabs, "field 'outgoingTabs'", TabLayout.class);
    target.shipmentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.shipmentsRecyclerView, "field 'shipmentsRecyclerView'", RecyclerView.class);
    target.noShipments = Utils.findRequiredViewAsType(source, R.id.noShipments, "field 'noShipments'", TextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OutgoingMailFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outgoingTabs = null;
    target.shipmentsRecyclerView = null;
    target.noShipments = null;
    target.loadingProgress = null;
  }
}
