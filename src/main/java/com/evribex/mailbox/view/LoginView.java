/*
 * Callbacks for the login screen: a prefilled user name, the login button's state, progress,
 * toasts, an error dialog built from resources, and the next screens.
 */
package com.evribex.mailbox.view;

public interface LoginView {
    void setUserName(String userName);

    void activateLoginButton();

    void deactivateLoginButton();

    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void showErrorDialog(int titleId, int messageId, int buttonId, boolean cancelable);

    void startAllMailsActivity();

    void startForgotPasswordActivity();
}
