/*
 * Connects ChangeAddressFragment's eight @BindView fields to the views of an inflated layout and
 * later disconnects them. The constructor looks up each id in the source view and casts it to the
 * field's type. unbind sets the same fields back to null and drops its own link to the fragment.
 * ButterKnife.bind in the fragment is what creates this object.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputLayout;

public class ChangeAddressFragment_ViewBinding implements Unbinder {
  private ChangeAddressFragment target;

  public ChangeAddressFragment_ViewBinding(ChangeAddressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.address1InputLayout = Utils.findRequiredViewAsType(source, R.id.address1InputLayout, "field 'address1InputLayout'", TextInputLayout.class);
    target.address2InputLayout = Utils.findRequiredViewAsType(source, R.id.address2InputLayout, "field 'address2InputLayout'", TextInputLayout.class);
    target.cityInputLayout = Utils.findRequiredViewAsType(source, R.id.cityInputLayout, "field 'cityInputLayout'", TextInputLayout.class);
    target.stateInputLayout = Utils.findRequiredViewAsType(source, R.id.stateInputLayout, "field 'stateInputLayout'", TextInputLayout.class);
    target.zipCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.zipCodeInputLayout, "field 'zipCodeInputLayout'", TextInputLayout.class);
    target.countryInputLayout = Utils.findRequiredViewAsType(source, R.id.countryInputLayout, "field 'countryInputLayout'", TextInputLayout.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChangeAddressFragment target = this.target;
    // A second unbind ends here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this object no longer refers to the fragment, even though the
    // loop of nulling below still uses the local copy.
    this.target = null;

    target.address1InputLayout = null;
    target.address2InputLayout = null;
    target.cityInputLayout = null;
    target.stateInputLayout = null;
    target.zipCodeInputLayout = null;
    target.countryInputLayout = null;
    target.saveButton = null;
    target.progressBar = null;
  }
}
