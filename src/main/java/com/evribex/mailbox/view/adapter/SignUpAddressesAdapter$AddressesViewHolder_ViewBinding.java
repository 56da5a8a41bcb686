/*
 * Wires the five view fields of an AddressesViewHolder to the views with matching ids inside the
 * inflated row, and clears them again on unbind. ButterKnife.bind in the holder's constructor
 * builds one of these per holder. The binding keeps its holder until unbind is called, and unbind
 * may be called only once.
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

public class SignUpAddressesAdapter$AddressesViewHolder_ViewBinding implements Unbinder {
  private SignUpAddressesAdapter.AddressesViewHolder target;

  @UiThread
  public SignUpAddressesAdapter$AddressesViewHolder_ViewBinding(SignUpAddressesAdapter.AddressesViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is missing from
    // the row or the view has a different class, so the row layout must contain all five ids.
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.addressTitle, "field 'addressTitle'", TextView.class);
    target.addressDistance = Utils.findRequiredViewAsType(source, R.id.addressDistance, "field 'addressDistance'", TextView.class);
    target.addressDetails = Utils.findRequiredViewAsType(source, R.id.addressDetails, "field 'addressDetails'", TextView.class);
    target.startingPrice = Utils.findRequiredViewAsType(source, R.id.startingPrice, "field 'startingPrice'", TextView.class);
    target.goldStar = Utils.findRequiredViewAsType(source, R.id.goldStar, "field 'goldStar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpAddressesAdapter.AddressesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields is what makes a second unbind fail at the
    // check above instead of quietly running again.
    this.target = null;

    target.addressTitle = null;
    target.addressDistance = null;
    target.addressDetails = null;
    target.startingPrice = null;
    target.goldStar = null;
  }
}
