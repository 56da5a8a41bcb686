/*
 * Holds the saved destination Gson reads from "data"; AddShipmentDestinationPresenterImp receives
 * it after an add or edit but acts only on the success.
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.google.gson.annotations.SerializedName;

/**
 * The added or edited shipment destination: {"status": 1, "data": {destination}}.
 */
public class EditShipmentDestinationResponse extends BaseResponse {

    @SerializedName("data")
    private ShipmentDestinationModel shipmentDestination;

    public ShipmentDestinationModel getShipmentDestination() {
        return shipmentDestination;
    }
}
