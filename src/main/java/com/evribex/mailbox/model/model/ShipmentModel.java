/*
 * Carries a shipment request as Gson-keyed fields: a list of ids, the destination, the shipping
 * method, insurance data, instructions, a ddc value and customs entries.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipmentModel implements Serializable {
    @SerializedName("ids")
    ArrayList<Integer> ids;
    @SerializedName("destination_id")
    int destinationId;
    /**
     * Boxed, so insurance can be null, while isInsured is a plain int.
     */
    @SerializedName("insurance")
    Integer insurance;
    @SerializedName("is_insured")
    int isInsured;
    @SerializedName("method_id")
    int methodId;
    @SerializedName("instructions")
    String instructions;
    @SerializedName("ddc")
    int ddc;
    @SerializedName("customs")
    ArrayList<CustomsModel> customs;

    /**
     * Stores every argument as given, including the ids and customs list objects themselves, so
     * later changes to those lists show up here. The parameter order puts methodId before
     * insurance, unlike the field order.
     */
    public ShipmentModel(ArrayList<Integer> ids, int destinationId, int methodId, Integer insurance, int isInsured, String instructions, int ddc, ArrayList<CustomsModel> customs) {
        this.ids = ids;
        this.destinationId = destinationId;
        this.insurance = insurance;
        this.isInsured = isInsured;
        this.methodId = methodId;
        this.instructions = instructions;
        this.ddc = ddc;
        this.customs = customs;
    }
}
