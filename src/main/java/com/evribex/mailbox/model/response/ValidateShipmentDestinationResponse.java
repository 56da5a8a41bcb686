package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.google.gson.annotations.SerializedName;

/**
 * A destination that passed validation, as the server would store it: {"status": 1, "data":
 * {destination}}. A destination that fails comes back as an error body with "validation".
 */
public class ValidateShipmentDestinationResponse extends BaseResponse {

    @SerializedName("data")
    private ShipmentDestinationModel shipmentDestination;

    public ShipmentDestinationModel getShipmentDestination() {
        return shipmentDestination;
    }
}
