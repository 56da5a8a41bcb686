package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.StatesResponse;

import java.util.ArrayList;

/**
 * The card screen: countries and the chosen country's states to pick the billing address from, and
 * where it goes once the card is saved (close), the account activated (home) or the session ended
 * (login).
 */
public interface ChangeCreditCardView {
    void setCountries(ArrayList<CountriesResponse.Country> countries);

    void setStates(ArrayList<StatesResponse.State> states);

    void showToastMessage(int messageId);

    void showToastMessage(String message);

    void showProgress(boolean toShow);

    void close();

    void startLoginActivity();

    void startHomeActivity();
}
