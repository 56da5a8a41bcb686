/*
 * Login screen built on its presenter. Every edit of either field, plus one call at start, sends
 * both current texts to the presenter, and the presenter answers through the LoginView methods
 * below: enabling or disabling the button, filling the user name, showing an error dialog, or
 * opening the home or forgot-password screen. Button clicks pass the field texts to the
 * presenter's login, forgot-password and sign-up calls.
 */
package com.evribex.mailbox.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.evribex.mailbox.R;
import com.evribex.mailbox.presenter.LoginPresenter;
import com.evribex.mailbox.presenter.LoginPresenterImp;
import com.evribex.mailbox.view.LoginView;
import com.google.android.material.textfield.TextInputEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Login with user name (or e-mail) and password. The button is enabled once both are filled.
 */
public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.userNameEditText)
    TextInputEditText userNameEditText;
    @BindView(R.id.passwordEditText)
    TextInputEditText passwordEditText;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.forgotPasswordButton)
    TextView forgotPasswordButton;
    @BindView(R.id.signUpButton)
    TextView signUpButton;

    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        loginPresenter = new LoginPresenterImp(this, this);

        // One watcher serves both fields and always sends both texts, so the presenter sees the
        // current pair whichever field changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginPresenter.onTextChanged(text(userNameEditText), text(passwordEditText));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        userNameEditText.addTextChangedListener(watcher);
        passwordEditText.addTextChangedListener(watcher);
        // Run once by hand so the button's state matches the fields before the user edits
        // anything.
        loginPresenter.onTextChanged(text(userNameEditText), text(passwordEditText));

        loginButton.setOnClickListener(v -> loginPresenter.login(this, text(userNameEditText), text(passwordEditText)));
        forgotPasswordButton.setOnClickListener(v -> loginPresenter.forgotPassword(this));
        signUpButton.setOnClickListener(v -> loginPresenter.signUp(this));
    }

    /**
     * A null Editable becomes an empty string, so the presenter never receives null.
     */
    private static String text(TextInputEditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /**
     * Back returns to the intro pages when the app shows them.
     */
    @Override
    public void onBackPressed() {
        // With the intro disabled, back only closes this screen.
        if (getResources().getBoolean(R.bool.enable_intro)) {
            startActivity(new Intent(this, IntroActivity.class));
        }
        finish();
    }

    @Override
    public void setUserName(String userName) {
        userNameEditText.setText(userName);
    }

    @Override
    public void activateLoginButton() {
        loginButton.setEnabled(true);
    }

    @Override
    public void deactivateLoginButton() {
        loginButton.setEnabled(false);
    }

    @Override
    public void showErrorDialog(int titleId, int messageId, int buttonId, boolean cancelable) {
        // The button only dismisses; cancelable decides whether back or an outside tap may close
        // the dialog too.
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(buttonId, (dialog, which) -> dialog.dismiss())
                .setCancelable(cancelable)
                .show();
    }

    @Override
    public void startAllMailsActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        // Login is finished so that back from the home screen does not return to it.
        finish();
    }

    @Override
    public void startForgotPasswordActivity() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }
}
