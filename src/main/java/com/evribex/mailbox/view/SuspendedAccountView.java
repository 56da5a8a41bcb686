package com.evribex.mailbox.view;

/**
 * The suspended-account screen: back to login after logout, home once the account is paid again.
 */
public interface SuspendedAccountView {
    void showToastMessage(int messageId);

    void showToastMessage(String message);

    void showProgress(boolean toShow);

    void startLoginActivity();

    void startHomeActivity();

    void initHelpScoutBeacon();
}
