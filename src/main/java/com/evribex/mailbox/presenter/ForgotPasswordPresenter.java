package com.evribex.mailbox.presenter;

import android.content.Context;

/**
 * Contract for resetting a forgotten password: the reset code is e-mailed, then the code and the
 * new password set it.
 */
public abstract class ForgotPasswordPresenter extends BasePresenter {

    public abstract void sendResetCode(Context context, String userNameOrEmail);

    public abstract void resetPassword(Context context, String token, String password, String confirmPassword);
}
