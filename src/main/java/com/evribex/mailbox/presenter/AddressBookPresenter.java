package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.model.model.ShipmentDestinationModel;

/**
 * Contract for the address book: the user's shipment destinations and their removal.
 */
public abstract class AddressBookPresenter extends BasePresenter {
    public abstract void getDestinations(Context context);

    public abstract void deleteDestination(Context context, ShipmentDestinationModel destination);
}
