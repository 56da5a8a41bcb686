package com.evribex.mailbox.Interfaces;

/**
 * A list whose selection feeds a screen's action mode: told when that mode ends.
 */
public interface ActionModeListener {
    void onActionModeFinished();
}
