package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.MethodModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Shipment methods offered for the items and destination: {"status": 1, "data": [{method}]}.
 */
public class MethodsResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<MethodModel> methods = new ArrayList<>();

    public ArrayList<MethodModel> getMethods() {
        return methods;
    }
}
