/*
 * Callbacks for the add-alias screen: progress, toasts, a name-field error and closing.
 */
package com.evribex.mailbox.view;

public interface AddUserAliasView {
    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void showToastMessage(String message);

    void showNameError(String error);

    void close();
}
