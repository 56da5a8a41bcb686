/*
 * Covers the account step's form: the name, company, e-mail, phone and password fields, each with
 * its input layout, plus the address, plan and fee labels, the terms check box, the change control
 * and the scroll view. Each view is looked up once, in the constructor, and written into a field
 * of the fragment. unbind clears exactly the same fields in the same order and drops its own
 * reference. After that, a second unbind throws.
 */
package com.evribex.mailbox.view.fragment.signup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.evribex.mailbox.R;

/**
 * Binds the SignUpAccountFragment view fields from its inflated layout (fragment_sign_up_account),
 * and clears them again in unbind.
 */
public class SignUpAccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind.
   */
  private SignUpAccountFragment target;

  public SignUpAccountFragment_ViewBinding(SignUpAccountFragment target, View source) {
    this.target = target;

    // Each text field is bound twice, as the EditText here and as its TextInputLayout below, so
    // the layout must give both the inner field and its wrapper an id. The quoted string is the
    // field name Utils puts in its error when a view is absent or of another type.
    target.userCompany = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'userCompany'", EditText.class);
    target.userFirstName = Utils.findRequiredViewAsType(source, R.id.user_first_name, "field 'userFirstName'", EditText.class);
    target.userLastName = Utils.findRequiredViewAsType(source, R.id.user_last_name, "field 'userLastName'", EditText.class);
    // Several field names differ from their ids: email comes from user_email, phoneNumber from
    // user_phone_number, checkbox from terms_check_box, plan from current_plan and companyName
    // from address_company_name. A renamed id must be changed here as well.
    target.email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'email'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'phoneNumber'", EditText.class);
    target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'userPassword'", EditText.class);
    target.userConfirmPassword = Utils.findRequiredViewAsType(source, R.id.user_confirm_password, "field 'userConfirmPassword'", EditText.class);
    target.userFirstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.user_first_name_input_layout, "field 'userFirstNameInputLayout'", TextInputLayout.class);
    target.userLastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.user_last_name_input_layout, "field 'userLastNameInputLayout'", TextInputLayout.class);
    target.userPhoneNumberInputLayout = Utils.findRequiredViewAsType(source, R.id.user_phone_number_input_layout, "field 'userPhoneNumberInputLayout'", TextInputLayout.class);
    target.userCompanyInputLayout = Utils.findRequiredViewAsType(source, R.id.user_company_input_layout, "field 'userCompanyInputLayout'", TextInputLayout.class);
    target.userPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.user_password_input_layout, "field 'userPasswordInputLayout'", TextInputLayout.class);
    target.userConfirmPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.user_confirm_password_input_layout, "field 'userConfirmPasswordInputLayout'", TextInputLayout.class);
    target.userEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.user_email_input_layout, "field 'userEmailInputLayout'", TextInputLayout.class);
    // These are looked up as TextView, so any TextView subclass placed in the layout under this id
    // passes the type check.
    target.address1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", TextView.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.terms_check_box, "field 'checkbox'", CheckBox.class);
    // changeButton has the TextView type, which a Button also satisfies, since Button extends
    // TextView.
    target.changeButton = Utils.findRequiredViewAsType(source, R.id.change_button, "field 'changeButton'", TextView.class);
    target.subscriptionFee = Utils.findRequiredViewAsType(source, R.id.subscription_fee_val, "field 'subscriptionFee'", TextView.class);
    target.plan = Utils.findRequiredViewAsType(source, R.id.current_plan, "field 'plan'", TextView.class);
    target.incomingMail = Utils.findRequiredViewAsType(source, R.id.incoming_mail_val, "field 'incomingMail'", TextView.class);
    target.openScan = Utils.findRequiredViewAsType(source, R.id.open_scan_val, "field 'openScan'", TextView.class);
    target.showAdditionalFees = Utils.findRequiredViewAsType(source, R.id.showAdditionalFees, "field 'showAdditionalFees'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.address_company_name, "field 'companyName'", TextView.class);
    target.signUpAccountScrollView = Utils.findRequiredViewAsType(source, R.id.signUpAccountScrollView, "field 'signUpAccountScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SignUpAccountFragment target = this.target;
    // A second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 25 fields the constructor set, so the fragment keeps no reference to these
    // views once unbound.
    target.userCompany = null;
    target.userFirstName = null;
    target.userLastName = null;
    target.email = null;
    target.phoneNumber = null;
    target.userPassword = null;
    target.userConfirmPassword = null;
    target.userFirstNameInputLayout = null;
    target.userLastNameInputLayout = null;
    target.userPhoneNumberInputLayout = null;
    target.userCompanyInputLayout = null;
    target.userPasswordInputLayout = null;
    target.userConfirmPasswordInputLayout = null;
    target.userEmailInputLayout = null;
    target.address1 = null;
    target.address2 = null;
    target.checkbox = null;
    target.changeButton = null;
    target.subscriptionFee = null;
    target.plan = null;
    target.incomingMail = null;
    target.openScan = null;
    target.showAdditionalFees = null;
    target.companyName = null;
    target.signUpAccountScrollView = null;
  }
}
