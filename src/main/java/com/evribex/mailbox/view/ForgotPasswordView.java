package com.evribex.mailbox.view;

public interface ForgotPasswordView {
    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void showUserNameError(int messageId);

    void showTokenError(int messageId);

    void showPasswordError(int messageId);

    void showConfirmPasswordError(int messageId);

    /** The reset code went out by e-mail: the code and the new password are asked for next. */
    void showResetStep();

    void close();
}
