package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One customs declaration line sent with a shipment request (ShipmentModel "customs").
 */
public class CustomsModel implements Serializable {

    @SerializedName("description")
    String description;

    @SerializedName("hs_code")
    String hsCode;

    @SerializedName("origin_country_code")
    String originCountryCode;

    @SerializedName("quantity")
    int quantity;

    /**
     * Money is a string, as everywhere else on the wire.
     */
    @SerializedName("value")
    String value;

    public CustomsModel(String description, String hsCode, String originCountryCode, int quantity, String value) {
        this.description = description;
        this.hsCode = hsCode;
        this.originCountryCode = originCountryCode;
        this.quantity = quantity;
        this.value = value;
    }
}
