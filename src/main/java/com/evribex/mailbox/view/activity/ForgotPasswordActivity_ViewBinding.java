/*
 * Fills ForgotPasswordActivity's view fields by id and clears them on unbind. The window
 * constructor is the one ButterKnife.bind(this) reaches from onCreate, after setContentView, so
 * every id must be in that layout. The activity's listeners and show methods rely on these fields
 * being set before they run.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    /**
     * Looks from the decor view, so the whole window is searched, toolbar included.
     */
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws IllegalStateException naming the field, so a
        // layout change that drops a view fails at bind time rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.userNameInputLayout = Utils.findRequiredViewAsType(source, R.id.userNameInputLayout, "field 'userNameInputLayout'", TextInputLayout.class);
        target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'userNameEditText'", TextInputEditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
        target.resetLayout = Utils.findRequiredViewAsType(source, R.id.resetLayout, "field 'resetLayout'", LinearLayout.class);
        target.tokenInputLayout = Utils.findRequiredViewAsType(source, R.id.tokenInputLayout, "field 'tokenInputLayout'", TextInputLayout.class);
        target.tokenEditText = Utils.findRequiredViewAsType(source, R.id.tokenEditText, "field 'tokenEditText'", TextInputEditText.class);
        target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", TextInputEditText.class);
        target.confirmPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.confirmPasswordInputLayout, "field 'confirmPasswordInputLayout'", TextInputLayout.class);
        target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'", TextInputEditText.class);
        target.resetButton = Utils.findRequiredViewAsType(source, R.id.resetButton, "field 'resetButton'", Button.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of repeating.
        ForgotPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound above is nulled here; this list and the constructor's must stay in
        // step when fields change.
        target.toolbar = null;
        target.userNameInputLayout = null;
        target.userNameEditText = null;
        target.sendButton = null;
        target.resetLayout = null;
        target.tokenInputLayout = null;
        target.tokenEditText = null;
        target.passwordInputLayout = null;
        target.passwordEditText = null;
        target.confirmPasswordInputLayout = null;
        target.confirmPasswordEditText = null;
        target.resetButton = null;
    }
}
