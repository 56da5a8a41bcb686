/*
 * Abstract presenter contract with one account-closing call that takes an account id.
 */
package com.evribex.mailbox.presenter;

public abstract class CloseAccountPresenter extends BasePresenter {
    public abstract void closeAccount(int accountId);
}
