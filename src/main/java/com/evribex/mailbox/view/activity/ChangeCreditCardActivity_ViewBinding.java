/*
 * Binds every view field of ChangeCreditCardActivity to its view in the layout and later releases
 * those references. The constructor looks up each id under one root view, checks the view's class
 * and writes it into the activity's package-visible fields. unbind sets all of those fields back
 * to null. Construct once and unbind once: a second unbind throws IllegalStateException because
 * target is already null.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evribex.mailbox.R;

public class ChangeCreditCardActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null afterwards is the marker unbind checks to detect
   * that the bindings were already cleared.
   */
  private ChangeCreditCardActivity target;

  /**
   * Uses the window's decor view as the search root, so it only works after the activity has set
   * its content view; before that none of the ids below can be found and the first lookup throws.
   */
  public ChangeCreditCardActivity_ViewBinding(ChangeCreditCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils.findRequiredViewAsType call searches under source for the id and fails with an
   * exception naming the field in its third argument if the view is missing or of another class. A
   * layout edit that drops or retypes one of these ids therefore fails here at bind time instead
   * of later as a null field.
   */
  public ChangeCreditCardActivity_ViewBinding(ChangeCreditCardActivity target, View source) {
    this.target = target;

    target.cardHolderNameEditText = Utils.findRequiredViewAsType(source, R.id.cardHolderNameEditText, "field 'cardHolderNameEditText'", TextInputEditText.class);
    target.cardHolderNameInputLayout = Utils.findRequiredViewAsType(source, R.id.cardHolderNameInputLayout, "field 'cardHolderNameInputLayout'", TextInputLayout.class);
    target.cardNumberEditText = Utils.findRequiredViewAsType(source, R.id.cardNumberEditText, "field 'cardNumberEditText'", TextInputEditText.class);
    target.cardNumberInputLayout = Utils.findRequiredViewAsType(source, R.id.cardNumberInputLayout, "field 'cardNumberInputLayout'", TextInputLayout.class);
    // Month and year are spinners wrapped in plain LinearLayouts, not TextInputLayouts, so they
    // have no built-in error text of their own; cardDateError is bound as a separate TextView.
    target.cardMonthSpinner = Utils.findRequiredViewAsType(source, R.id.cardMonthSpinner, "field 'cardMonthSpinner'", Spinner.class);
    target.cardMonthLayout = Utils.findRequiredViewAsType(source, R.id.cardMonthLayout, "field 'cardMonthLayout'", LinearLayout.class);
    target.cardYearSpinner = Utils.findRequiredViewAsType(source, R.id.cardYearSpinner, "field 'cardYearSpinner'", Spinner.class);
    target.cardYearLayout = Utils.findRequiredViewAsType(source, R.id.cardYearLayout, "field 'cardYearLayout'", LinearLayout.class);
    target.cardCodeEditText = Utils.findRequiredViewAsType(source, R.id.cardCodeEditText, "field 'cardCodeEditText'", TextInputEditText.class);
    target.cardCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.cardCodeInputLayout, "field 'cardCodeInputLayout'", TextInputLayout.class);
    target.cardDateError = Utils.findRequiredViewAsType(source, R.id.cardDateError, "field 'cardDateError'", TextView.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", Spinner.class);
    target.countryInputLayout = Utils.findRequiredViewAsType(source, R.id.countryInputLayout, "field 'countryInputLayout'", LinearLayout.class);
    target.address1EditText = Utils.findRequiredViewAsType(source, R.id.address1EditText, "field 'address1EditText'", TextInputEditText.class);
    target.address1InputLayout = Utils.findRequiredViewAsType(source, R.id.address1InputLayout, "field 'address1InputLayout'", TextInputLayout.class);
    target.address2EditText = Utils.findRequiredViewAsType(source, R.id.address2EditText, "field 'address2EditText'", TextInputEditText.class);
    target.address2InputLayout = Utils.findRequiredViewAsType(source, R.id.address2InputLayout, "field 'address2InputLayout'", TextInputLayout.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.cityEditText, "field 'cityEditText'", TextInputEditText.class);
    target.cityInputLayout = Utils.findRequiredViewAsType(source, R.id.cityInputLayout, "field 'cityInputLayout'", TextInputLayout.class);
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.stateSpinner, "field 'stateSpinner'", Spinner.class);
    target.stateInputLayout = Utils.findRequiredViewAsType(source, R.id.stateInputLayout, "field 'stateInputLayout'", LinearLayout.class);
    // The field is ssnInputLayout but the id is R.id.SSNInputLayout; the id spelling must match
    // the layout resource exactly.
    target.ssnInputLayout = Utils.findRequiredViewAsType(source, R.id.SSNInputLayout, "field 'ssnInputLayout'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.yesIsUsCitizen = Utils.findRequiredViewAsType(source, R.id.yesIsUsCitizen, "field 'yesIsUsCitizen'", RadioButton.class);
    target.noIsUsCitizen = Utils.findRequiredViewAsType(source, R.id.noIsUsCitizen, "field 'noIsUsCitizen'", RadioButton.class);
    // State is bound twice, as stateSpinner and stateInputLayout above and as this free-text field
    // with its layout, so the layout must contain all four ids.
    target.stateEditText = Utils.findRequiredViewAsType(source, R.id.stateEditText, "field 'stateEditText'", TextInputEditText.class);
    target.stateTextInputLayout = Utils.findRequiredViewAsType(source, R.id.stateTextInputLayout, "field 'stateTextInputLayout'", TextInputLayout.class);
    target.zipCodeEditText = Utils.findRequiredViewAsType(source, R.id.zipCodeEditText, "field 'zipCodeEditText'", TextInputEditText.class);
    target.zipCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.zipCodeInputLayout, "field 'zipCodeInputLayout'", TextInputLayout.class);
    // The field checkbox maps to the id terms_check_box; the quoted text names the field, not the
    // id, and only appears in lookup error messages.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.terms_check_box, "field 'checkbox'", CheckBox.class);
    target.usCitizenError = Utils.findRequiredViewAsType(source, R.id.usCitizenError, "field 'usCitizenError'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the lines below can still reach the
    // activity.
    ChangeCreditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means any later call to unbind hits the check above and throws.
    this.target = null;

    // Clears every field the constructor set, in the same order; any binding added to the
    // constructor needs its matching null here or the activity keeps the view reference.
    target.cardHolderNameEditText = null;
    target.cardHolderNameInputLayout = null;
    target.cardNumberEditText = null;
    target.cardNumberInputLayout = null;
    target.cardMonthSpinner = null;
    target.cardMonthLayout = null;
    target.cardYearSpinner = null;
    target.cardYearLayout = null;
    target.cardCodeEditText = null;
    target.cardCodeInputLayout = null;
    target.cardDateError = null;
    target.countrySpinner = null;
    target.countryInputLayout = null;
    target.address1EditText = null;
    target.address1InputLayout = null;
    target.address2EditText = null;
    target.address2InputLayout = null;
    target.cityEditText = null;
    target.cityInputLayout = null;
    target.stateSpinner = null;
    target.stateInputLayout = null;
    target.ssnInputLayout = null;
    target.radioGroup = null;
    target.yesIsUsCitizen = null;
    target.noIsUsCitizen = null;
    target.stateEditText = null;
    target.stateTextInputLayout = null;
    target.zipCodeEditText = null;
    target.zipCodeInputLayout = null;
    target.checkbox = null;
    target.usCitizenError = null;
    target.toolbar = null;
  }
}
