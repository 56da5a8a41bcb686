package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One shipment: {"status": 1, "data": {shipment}}, the shipment in the form the shipment lists use.
 */
public class ShipmentItemResponse extends BaseResponse {

    @SerializedName("data")
    private ShipmentItemsResponse.ShipmentItem shipmentItem;

    public ShipmentItemsResponse.ShipmentItem getShipmentItem() {
        return shipmentItem;
    }
}
