package com.evribex.mailbox.Interfaces;

/**
 * A screen hosted in the home screen asks it to show its title in the toolbar.
 */
public interface OnChangeTitleListener {
    void changeTitle(String title);
}
