package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's shipment destinations: {"status": 1, "data": [{destination}]}.
 */
public class ShipmentDestinationsResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<ShipmentDestinationModel> shipmentDestinations;

    /**
     * Null when the body has no "data".
     */
    public ArrayList<ShipmentDestinationModel> getShipmentDestinations() {
        return shipmentDestinations;
    }
}
