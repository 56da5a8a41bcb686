/*
 * Binds SecurityFragment's three password layouts, its save button and its progress bar by id and
 * type when built, and sets those fields back to null in unbind.
 */
package com.evribex.mailbox.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Held only between construction and unbind.
 */
public class SecurityFragment_ViewBinding implements Unbinder {
  private SecurityFragment target;

  public SecurityFragment_ViewBinding(SecurityFragment target, View source) {
    this.target = target;

    // A missing id or a different view type throws here, with the quoted field name in the
    // message.
    target.currentPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.currentPasswordInputLayout, "field 'currentPasswordInputLayout'", TextInputLayout.class);
    target.newPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.newPasswordInputLayout, "field 'newPasswordInputLayout'", TextInputLayout.class);
    target.confirmPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.confirmPasswordInputLayout, "field 'confirmPasswordInputLayout'", TextInputLayout.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SecurityFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordInputLayout = null;
    target.newPasswordInputLayout = null;
    target.confirmPasswordInputLayout = null;
    target.saveButton = null;
    target.progressBar = null;
  }
}
