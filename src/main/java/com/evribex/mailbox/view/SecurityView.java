package com.evribex.mailbox.view;

/**
 * The password change screen, as SecurityPresenterImp drives it.
 */
public interface SecurityView {
    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void onPasswordChanged();
}
