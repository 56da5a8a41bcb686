package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An account's billing statements, paged: {"status": 1, "data": {"current_page": p, "last_page": n,
 * "total": t, "data": [{"id": 7, "statement_date": "2024-01-31", "total_amount": "19.99"}]}}.
 */
public class StatementsResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    /**
     * The statements of this page; throws if the outer data object is absent.
     */
    public ArrayList<Statement> getStatements() {
        return data.statements;
    }

    public static class Data implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        ArrayList<Statement> statements;
    }

    public static class Statement implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("statement_date")
        String statementDate;

        @SerializedName("total_amount")
        String totalAmount;
    }
}
