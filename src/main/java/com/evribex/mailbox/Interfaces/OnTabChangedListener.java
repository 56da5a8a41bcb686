/*
 * Two no-argument callbacks that request moving to the next or previous tab.
 */
package com.evribex.mailbox.Interfaces;

public interface OnTabChangedListener {
    void nextTab();
    void prevTab();
}
