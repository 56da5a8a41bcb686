/*
 * Gson reads "data" into a single StoreModel; getStore returns null when the body has no "data".
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.StoreModel;
import com.google.gson.annotations.SerializedName;

/**
 * One store: {"status": 1, "data": {store}}.
 */
public class StoreResponse extends BaseResponse {

    @SerializedName("data")
    private StoreModel store;

    public StoreModel getStore() {
        return store;
    }
}
