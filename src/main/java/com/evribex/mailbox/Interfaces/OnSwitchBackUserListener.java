package com.evribex.mailbox.Interfaces;

/**
 * Outcome of SwitchUserBackUtils.switchUserBack: the original user's session is back, or there was
 * no connection to go back with (nothing changed).
 */
public interface OnSwitchBackUserListener {
    void onSwitchBack();

    void onNoInternetConnection();
}
