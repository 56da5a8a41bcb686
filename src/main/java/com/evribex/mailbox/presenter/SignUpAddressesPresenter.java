package com.evribex.mailbox.presenter;

/**
 * Contract for the sign-up address list: the states to filter by and the brand's addresses.
 */
public abstract class SignUpAddressesPresenter extends BasePresenter {
    public abstract void getStates();

    /**
     * state and search may be null (no filter).
     */
    public abstract void getBrandAddresses(int brandId, String state, String search, int page);
}
