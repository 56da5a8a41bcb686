/*
 * Callbacks for the saved destinations list: the whole list, the single destination removed after
 * deletion, progress and toasts.
 */
package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.ShipmentDestinationModel;

import java.util.ArrayList;

public interface AddressBookView {
    void showDestinations(ArrayList<ShipmentDestinationModel> destinations);

    void onDestinationDeleted(ShipmentDestinationModel destination);

    void showProgress(boolean show);

    void showToastMessage(int messageId);
}
