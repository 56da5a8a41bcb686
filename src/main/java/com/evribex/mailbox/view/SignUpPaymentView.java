package com.evribex.mailbox.view;

import java.util.ArrayList;

/**
 * The last sign-up step: billing address, citizenship and card; it creates the account.
 */
public interface SignUpPaymentView {
    void showProgress(boolean show);

    void showToastMessage(int messageRes);

    void showToastMessage(String message);

    /**
     * The countries to choose from: codes and names, by index.
     */
    void setCountries(ArrayList<String> countryCodes, ArrayList<String> countryNames);

    /**
     * The server refused a field (by its API name, e.g. card_number) with this message.
     */
    void showFieldError(String field, String message);

    void onAccountCreated();
}
