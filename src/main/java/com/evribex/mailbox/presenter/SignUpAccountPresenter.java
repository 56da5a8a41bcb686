package com.evribex.mailbox.presenter;

/**
 * Contract for the account step of sign-up: the store's plans and the registration of the lead.
 */
public abstract class SignUpAccountPresenter extends BasePresenter {
    public abstract void getStorePlans(int storeId);

    /**
     * The id of the loaded plan with this name, or -1.
     */
    public abstract int getPlanId(String planName);

    public abstract void registerAccountLead(int storeId, int accountType, int addressId, String planName, String email,
                                             String username, String password, String confirmPassword, String firstName,
                                             String lastName, String businessName, String phone, boolean termsAndConditions);
}
