/*
 * Defines the suspended-account screen's presenter actions: logout, brand settings fetch and card
 * charge retry.
 */
package com.evribex.mailbox.presenter;

public abstract class SuspendedAccountPresenter extends BasePresenter {

    public abstract void logout();
    public abstract void getBrandExtraSettings();
    public abstract void retryChargeCreditCard(int accountId);
}
