/*
 * Assigns each @BindView field of AddUserActivity by looking up its id under a root view, and
 * unbind sets each of them back to null. The fields can be written directly because they are
 * package-private and this class is in their package. A missing view, or one of the wrong class,
 * makes the constructor fail at once with the field named, and a second unbind throws.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddUserActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  private AddUserActivity target;

  public AddUserActivity_ViewBinding(AddUserActivity target) {
    // Searches from the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AddUserActivity_ViewBinding(AddUserActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the exception thrown when the id is missing or its
    // view has another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.userTypeRadioGroup, "field 'userTypeRadioGroup'", RadioGroup.class);
    // The business radio button is bound apart from its group because save reads its checked
    // state, while the group is only hidden when editing.
    target.businessUser = Utils.findRequiredViewAsType(source, R.id.businessUser, "field 'businessUser'", RadioButton.class);
    target.userTitleSpinner = Utils.findRequiredViewAsType(source, R.id.userTitleSpinner, "field 'userTitleSpinner'", Spinner.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstNameEditText, "field 'firstNameEditText'", TextInputEditText.class);
    target.middleNameEditText = Utils.findRequiredViewAsType(source, R.id.middleNameEditText, "field 'middleNameEditText'", TextInputEditText.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameEditText, "field 'lastNameEditText'", TextInputEditText.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", TextInputEditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", TextInputEditText.class);
    target.alternatePhoneEditText = Utils.findRequiredViewAsType(source, R.id.alternatePhoneEditText, "field 'alternatePhoneEditText'", TextInputEditText.class);
    target.timezoneSpinner = Utils.findRequiredViewAsType(source, R.id.timezoneSpinner, "field 'timezoneSpinner'", Spinner.class);
    target.adminCheckBox = Utils.findRequiredViewAsType(source, R.id.adminCheckBox, "field 'adminCheckBox'", CheckBox.class);
    target.deactivateButton = Utils.findRequiredViewAsType(source, R.id.deactivateButton, "field 'deactivateButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The field is nulled before any view, so the binding counts as unbound from here on.
    AddUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here, activity code that touches these fields, such as save or validateInput, would
    // throw a NullPointerException.
    target.toolbar = null;
    target.userTypeRadioGroup = null;
    target.businessUser = null;
    target.userTitleSpinner = null;
    target.firstNameInputLayout = null;
    target.firstNameEditText = null;
    target.middleNameEditText = null;
    target.lastNameInputLayout = null;
    target.lastNameEditText = null;
    target.emailInputLayout = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.alternatePhoneEditText = null;
    target.timezoneSpinner = null;
    target.adminCheckBox = null;
    target.deactivateButton = null;
  }
}
