package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.SignUpAccountModel;

/**
 * Contract for the last sign-up step: the countries and the creation of the paid account.
 */
public abstract class SignUpPaymentPresenter extends BasePresenter {
    public abstract void getCountries();

    public abstract void createActiveAccount(int storeId, SignUpAccountModel signUpAccount);
}
