package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.HistoryModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An item's history, paged: {"status": 1, "data": {"current_page": p, "last_page": n, "total": t,
 * "data": [{entry}]}}.
 */
public class HistoryResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    /**
     * The entries of this page; throws if the outer data object is absent.
     */
    public ArrayList<HistoryModel> getHistory() {
        return data.history;
    }

    public static class Data implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        ArrayList<HistoryModel> history;
    }
}
