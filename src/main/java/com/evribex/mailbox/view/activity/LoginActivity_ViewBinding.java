/*
 * Connects LoginActivity's two text fields and three buttons to the views of its layout, and
 * clears them on unbind. The activity constructor looks them up in the window's decor view. unbind
 * nulls the five fields and the reference to the activity; calling it a second time throws
 * IllegalStateException.
 */
package com.evribex.mailbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evribex.mailbox.R;
import com.google.android.material.textfield.TextInputEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view class throws here, naming the field, so the activity never
        // runs with a null field.
        target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'userNameEditText'", TextInputEditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", TextInputEditText.class);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
        target.forgotPasswordButton = Utils.findRequiredViewAsType(source, R.id.forgotPasswordButton, "field 'forgotPasswordButton'", TextView.class);
        target.signUpButton = Utils.findRequiredViewAsType(source, R.id.signUpButton, "field 'signUpButton'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is nulled first, so the clearing below runs once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameEditText = null;
        target.passwordEditText = null;
        target.loginButton = null;
        target.forgotPasswordButton = null;
        target.signUpButton = null;
    }
}
