/*
 * Connects AddUserAliasActivity's view fields to the views of its layout, and later releases them.
 * ButterKnife.bind on the activity runs the one-argument constructor. That constructor searches
 * the whole window, so the layout must already be set. Each lookup finds a view by id and casts it
 * to the field's type. unbind() nulls every field it filled and works only once, so the activity
 * keeps no views afterwards.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddUserAliasActivity_ViewBinding implements Unbinder {
  private AddUserAliasActivity target;

  /**
   * Searches from the window's decor view, which holds the content set by setContentView; called
   * before that, the lookups find nothing and fail.
   */
  public AddUserAliasActivity_ViewBinding(AddUserAliasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddUserAliasActivity_ViewBinding(AddUserAliasActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field in the given text, when
    // the id is missing from the layout or the view is of another type. Binding stops at the first
    // failure, leaving the later fields unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.individualAlias = Utils.findRequiredViewAsType(source, R.id.individualAlias, "field 'individualAlias'", RadioButton.class);
    target.businessAlias = Utils.findRequiredViewAsType(source, R.id.businessAlias, "field 'businessAlias'", RadioButton.class);
    target.aliasTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.aliasTypeRadioGroup, "field 'aliasTypeRadioGroup'", RadioGroup.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstNameEditText, "field 'firstNameEditText'", TextInputEditText.class);
    target.middleNameEditText = Utils.findRequiredViewAsType(source, R.id.middleNameEditText, "field 'middleNameEditText'", TextInputEditText.class);
    target.middleNameInputLayout = Utils.findRequiredViewAsType(source, R.id.middleNameInputLayout, "field 'middleNameInputLayout'", TextInputLayout.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameEditText, "field 'lastNameEditText'", TextInputEditText.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.businessAliasEditText = Utils.findRequiredViewAsType(source, R.id.businessAliasEditText, "field 'businessAliasEditText'", TextInputEditText.class);
    target.businessAliasInputLayout = Utils.findRequiredViewAsType(source, R.id.businessAliasInputLayout, "field 'businessAliasInputLayout'", TextInputLayout.class);
    target.aliasTitleSpinner = Utils.findRequiredViewAsType(source, R.id.aliasTitleSpinner, "field 'aliasTitleSpinner'", Spinner.class);
    target.individualAliasLayout = Utils.findRequiredViewAsType(source, R.id.individualAliasLayout, "field 'individualAliasLayout'", ConstraintLayout.class);
    target.businessAliasLayout = Utils.findRequiredViewAsType(source, R.id.businessAliasLayout, "field 'businessAliasLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // clearing twice.
    AddUserAliasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled here; a field added there needs a matching line
    // here.
    target.toolbar = null;
    target.individualAlias = null;
    target.businessAlias = null;
    target.aliasTypeRadioGroup = null;
    target.firstNameInputLayout = null;
    target.firstNameEditText = null;
    target.middleNameEditText = null;
    target.middleNameInputLayout = null;
    target.lastNameEditText = null;
    target.lastNameInputLayout = null;
    target.businessAliasEditText = null;
    target.businessAliasInputLayout = null;
    target.aliasTitleSpinner = null;
    target.individualAliasLayout = null;
    target.businessAliasLayout = null;
  }
}
