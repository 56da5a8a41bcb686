package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.StatesResponse;

import java.util.ArrayList;

public interface AddShipmentDestinationView {
    void showCountries(ArrayList<CountriesResponse.Country> countries);

    void showStates(ArrayList<StatesResponse.State> states);

    /**
     * A message of the server's validation, under the name of the field it was sent as.
     */
    void showFieldError(String field, String message);

    void showProgress(boolean show);

    void showToastMessage(int messageId);

    /**
     * Saved: the screen closes with RESULT_OK.
     */
    void close();
}
