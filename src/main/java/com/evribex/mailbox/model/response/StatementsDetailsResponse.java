/*
 * Gson reads the summary list into Summary objects, with amounts kept as the strings sent; each id
 * names one summary, the level whose charges StatementSummaryDetailsModel lists.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The summaries of one statement: {"status": 1, "data": [{"id": 3, "name": "Open & Scan",
 * "amount": "4.00"}]}.
 */
public class StatementsDetailsResponse extends BaseResponse {

    /**
     * An absent "data" leaves this empty list; an explicit null replaces it with null.
     */
    @SerializedName("data")
    private ArrayList<Summary> summaries = new ArrayList<>();

    public ArrayList<Summary> getSummaries() {
        return summaries;
    }

    public static class Summary implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("name")
        String name;

        @SerializedName("amount")
        String amount;
    }
}
