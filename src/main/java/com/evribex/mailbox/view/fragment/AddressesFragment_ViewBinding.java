/*
 * Assigns the fragment's four view fields from the inflated layout by id, and sets them back to
 * null in unbind.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;

public class AddressesFragment_ViewBinding implements Unbinder {
  private AddressesFragment target;

  public AddressesFragment_ViewBinding(AddressesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.storeName = Utils.findRequiredViewAsType(source, R.id.storeName, "field 'storeName'", TextView.class);
    target.storeHours = Utils.findRequiredViewAsType(source, R.id.storeHours, "field 'storeHours'", TextView.class);
    target.callButton = Utils.findRequiredViewAsType(source, R.id.callButton, "field 'callButton'", Button.class);
    target.addressesRecyclerView = Utils.findRequiredViewAsType(source, R.id.addressesRecyclerView, "field 'addressesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddressesFragment target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields is what makes a repeated unbind fail.
    this.target = null;

    target.storeName = null;
    target.storeHours = null;
    target.callButton = null;
    target.addressesRecyclerView = null;
  }
}
