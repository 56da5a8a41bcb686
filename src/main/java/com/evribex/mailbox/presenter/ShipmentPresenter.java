package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.model.model.CustomsModel;

import java.util.ArrayList;

/**
 * Contract for the shipment screen: the cart, the destinations, the methods the server offers, the
 * HS-code lookup for customs, and the request of a new shipment or the change of a pending one.
 * Boxed values may be null: the request then leaves them out.
 */
public abstract class ShipmentPresenter extends BasePresenter {
    public abstract void loadCart(Context context);

    public abstract void getDestinations(Context context);

    public abstract void getMethods(Context context, ArrayList<Integer> itemIds, int destinationId, int insurance,
                                    int isInsured, Integer shipmentId, Integer withHsCodeRequiredCarriers);

    public abstract void getHsCode(Context context, String description, String originCountryCode,
                                   String destinationCountryCode);

    public abstract void ship(Context context, ArrayList<Integer> itemIds, int destinationId, int methodId,
                              Integer insurance, int isInsured, String instructions, ArrayList<CustomsModel> customs);

    public abstract void editShipment(Context context, int shipmentId, ArrayList<Integer> itemIds, int destinationId,
                                      int methodId, Integer insurance, int isInsured, String instructions);
}
