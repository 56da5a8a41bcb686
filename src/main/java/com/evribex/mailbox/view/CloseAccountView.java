package com.evribex.mailbox.view;

/**
 * The close-account screen; logout() leaves it once the account is closed and the session ended.
 */
public interface CloseAccountView {
    void showToastMessage(int messageId);

    void logout();
}
