package com.evribex.mailbox.view;

/**
 * The e-mail notification settings screen, as EmailNotificationsPresenterImp drives it.
 */
public interface EmailNotificationsView {
    void showProgress(boolean show);

    void showToastMessage(int messageId);
}
