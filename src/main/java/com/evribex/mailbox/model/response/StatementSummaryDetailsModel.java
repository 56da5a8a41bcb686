/*
 * Gson reads the charge list into Detail objects and keeps the date and amount as the server's
 * strings, so any parsing or formatting falls to the caller.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The charges behind one statement summary: {"status": 1, "data": [{"description": "..",
 * "created_at": "2024-01-05 10:00:00", "amount": "1.00"}]}.
 */
public class StatementSummaryDetailsModel extends BaseResponse {

    @SerializedName("data")
    private ArrayList<Detail> details = new ArrayList<>();

    public ArrayList<Detail> getDetails() {
        return details;
    }

    /**
     * Serializable because serializing the response also serializes each Detail in its list.
     */
    public static class Detail implements Serializable {

        @SerializedName("description")
        String description;

        @SerializedName("created_at")
        String createdAt;

        @SerializedName("amount")
        String amount;
    }
}
