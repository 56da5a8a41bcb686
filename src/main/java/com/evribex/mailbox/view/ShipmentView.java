package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.MethodModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;

import java.util.ArrayList;

public interface ShipmentView {
    /**
     * The items marked for shipment (the cart).
     */
    void showItems(ArrayList<MailItemModel> items);

    void showDestinations(ArrayList<ShipmentDestinationModel> destinations);

    /**
     * The methods the server offers for the chosen items, destination and insurance.
     */
    void showMethods(ArrayList<MethodModel> methods);

    void showHsCode(String hsCode);

    /**
     * The shipment was requested or saved: the message, then the screen closes.
     */
    void onShipmentDone(int messageId);

    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void showToastMessage(String message);
}
