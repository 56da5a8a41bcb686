package com.evribex.mailbox.presenter;

import android.content.Context;

/**
 * Contract for one shipment: its details, and the cancel of a pending one.
 */
public abstract class ShipmentDetailsPresenter extends BasePresenter {
    public abstract void getShipment(Context context, int shipmentId);

    public abstract void cancelShipment(Context context, int shipmentId);
}
