package com.evribex.mailbox.Interfaces;

/**
 * Told whether fetching the remote config brought a server address worth retrying with.
 */
public interface OnFetchConfigListener {
    void onComplete(boolean result);
}
