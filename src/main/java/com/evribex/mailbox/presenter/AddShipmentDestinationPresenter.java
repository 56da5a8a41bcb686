package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.model.model.ShipmentDestinationModel;

/**
 * Contract for adding or editing a shipment destination: the country and state lists, and the
 * save, which has the server validate the address first.
 */
public abstract class AddShipmentDestinationPresenter extends BasePresenter {
    public abstract void getCountries(Context context);

    public abstract void getStates(Context context, String countryCode);

    /**
     * destinationId null adds a destination; otherwise that one is changed.
     */
    public abstract void saveDestination(Context context, ShipmentDestinationModel destination, Integer destinationId);
}
