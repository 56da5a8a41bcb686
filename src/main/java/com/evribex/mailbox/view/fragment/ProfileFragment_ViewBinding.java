/*
 * Connects the sixteen ProfileFragment view fields to the views under a root view, and clears them
 * again. The constructor looks each one up by id and type in a single pass; unbind sets the same
 * fields back to null and can run only once per binding.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the fragment until unbind; null here is how a second unbind is detected.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * A missing id or a wrong view type makes findRequiredViewAsType throw here, so a layout without
   * one of these ids fails at binding instead of later, when the field is used.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // The quoted field names serve only as text for that error message.
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.middleNameInputLayout = Utils.findRequiredViewAsType(source, R.id.middleNameInputLayout, "field 'middleNameInputLayout'", TextInputLayout.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout, "field 'phoneInputLayout'", TextInputLayout.class);
    target.alternatePhoneInputLayout = Utils.findRequiredViewAsType(source, R.id.alternatePhoneInputLayout, "field 'alternatePhoneInputLayout'", TextInputLayout.class);
    // companyLayout is the one LinearLayout here, since the fragment only toggles the visibility
    // of this block.
    target.companyLayout = Utils.findRequiredViewAsType(source, R.id.companyLayout, "field 'companyLayout'", LinearLayout.class);
    target.companyAddress1InputLayout = Utils.findRequiredViewAsType(source, R.id.companyAddress1InputLayout, "field 'companyAddress1InputLayout'", TextInputLayout.class);
    target.companyAddress2InputLayout = Utils.findRequiredViewAsType(source, R.id.companyAddress2InputLayout, "field 'companyAddress2InputLayout'", TextInputLayout.class);
    target.companyCityInputLayout = Utils.findRequiredViewAsType(source, R.id.companyCityInputLayout, "field 'companyCityInputLayout'", TextInputLayout.class);
    target.companyStateInputLayout = Utils.findRequiredViewAsType(source, R.id.companyStateInputLayout, "field 'companyStateInputLayout'", TextInputLayout.class);
    target.companyZipCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.companyZipCodeInputLayout, "field 'companyZipCodeInputLayout'", TextInputLayout.class);
    target.companyCountryInputLayout = Utils.findRequiredViewAsType(source, R.id.companyCountryInputLayout, "field 'companyCountryInputLayout'", TextInputLayout.class);
    target.companyPhoneInputLayout = Utils.findRequiredViewAsType(source, R.id.companyPhoneInputLayout, "field 'companyPhoneInputLayout'", TextInputLayout.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Clears target first and then the fields, so the fragment keeps no references to these views
   * afterwards.
   */
  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameInputLayout = null;
    target.middleNameInputLayout = null;
    target.lastNameInputLayout = null;
    target.emailInputLayout = null;
    target.phoneInputLayout = null;
    target.alternatePhoneInputLayout = null;
    target.companyLayout = null;
    target.companyAddress1InputLayout = null;
    target.companyAddress2InputLayout = null;
    target.companyCityInputLayout = null;
    target.companyStateInputLayout = null;
    target.companyZipCodeInputLayout = null;
    target.companyCountryInputLayout = null;
    target.companyPhoneInputLayout = null;
    target.saveButton = null;
    target.progressBar = null;
  }
}
