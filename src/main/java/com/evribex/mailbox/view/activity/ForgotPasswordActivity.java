/*
 * Drives both steps of the reset on one screen. The send button passes the user name to the
 * presenter, and showResetStep reveals the code and password fields. The activity does no checks
 * itself: it hands raw text to the presenter, and errors come back through the show...Error
 * methods. Each error stays on its field until the user edits that field, through BaseActivity's
 * text watcher. close() ends the screen.
 */
package com.evribex.mailbox.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.evribex.mailbox.R;
import com.evribex.mailbox.presenter.ForgotPasswordPresenter;
import com.evribex.mailbox.presenter.ForgotPasswordPresenterImp;
import com.evribex.mailbox.view.ForgotPasswordView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Forgotten password: the user name or e-mail gets a reset code by e-mail; the code and the new
 * password (twice) then set it, and the login screen is back.
 */
public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userNameInputLayout)
    TextInputLayout userNameInputLayout;
    @BindView(R.id.userNameEditText)
    TextInputEditText userNameEditText;
    @BindView(R.id.sendButton)
    Button sendButton;
    @BindView(R.id.resetLayout)
    LinearLayout resetLayout;
    @BindView(R.id.tokenInputLayout)
    TextInputLayout tokenInputLayout;
    @BindView(R.id.tokenEditText)
    TextInputEditText tokenEditText;
    @BindView(R.id.passwordInputLayout)
    TextInputLayout passwordInputLayout;
    @BindView(R.id.passwordEditText)
    TextInputEditText passwordEditText;
    @BindView(R.id.confirmPasswordInputLayout)
    TextInputLayout confirmPasswordInputLayout;
    @BindView(R.id.confirmPasswordEditText)
    TextInputEditText confirmPasswordEditText;
    @BindView(R.id.resetButton)
    Button resetButton;

    private ForgotPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        presenter = new ForgotPasswordPresenterImp(this, this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);

        addTextWatcher(userNameEditText, userNameInputLayout);
        addTextWatcher(tokenEditText, tokenInputLayout);
        addTextWatcher(passwordEditText, passwordInputLayout);
        addTextWatcher(confirmPasswordEditText, confirmPasswordInputLayout);

        // Both buttons pass the text as typed; the reset button sends the code, the new password
        // and its confirmation together.
        sendButton.setOnClickListener(v -> presenter.sendResetCode(this, text(userNameEditText)));
        resetButton.setOnClickListener(v -> presenter.resetPassword(this, text(tokenEditText),
                text(passwordEditText), text(confirmPasswordEditText)));
    }

    /**
     * Unlike the card screen's helper, this one does not trim, so spaces in a password reach the
     * presenter unchanged. A null Editable gives "".
     */
    private static String text(TextInputEditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen and returns to the one beneath it, as close() does.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showUserNameError(int messageId) {
        // Sets the error on the layout; the field's text watcher hides it on the next edit.
        userNameInputLayout.setError(getString(messageId));
    }

    @Override
    public void showTokenError(int messageId) {
        tokenInputLayout.setError(getString(messageId));
    }

    @Override
    public void showPasswordError(int messageId) {
        passwordInputLayout.setError(getString(messageId));
    }

    @Override
    public void showConfirmPasswordError(int messageId) {
        confirmPasswordInputLayout.setError(getString(messageId));
    }

    @Override
    public void showResetStep() {
        // The user name step stays visible, so a code can be requested again; focus moves to the
        // code field.
        resetLayout.setVisibility(View.VISIBLE);
        tokenEditText.requestFocus();
    }

    @Override
    public void close() {
        finish();
    }
}
