/*
 * Declares the login screen's actions: signing in with e-mail and password, opening reset or
 * sign-up, and reacting to edits in either field.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

/**
 * Contract for the login screen.
 */
public abstract class LoginPresenter extends BasePresenter {

    public abstract void login(Context context, String email, String password);

    public abstract void forgotPassword(Context context);

    public abstract void signUp(Context context);

    public abstract void onTextChanged(String email, String password);
}
