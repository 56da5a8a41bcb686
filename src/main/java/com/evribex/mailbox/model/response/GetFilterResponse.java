/*
 * Gson unwraps the paged envelope into Data, which carries this page's FilterModel list alongside
 * the server's total.
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.FilterModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's filters, paged: {"status": 1, "data": {"current_page": p, "last_page": n, "total": t,
 * "data": [{filter}]}}.
 */
public class GetFilterResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Serializable because it is a non-transient field of the serializable response; total is read
     * from the body, not counted from filters.
     */
    public static class Data implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        private ArrayList<FilterModel> filters = new ArrayList<>();

        public ArrayList<FilterModel> getFilters() {
            return filters;
        }
    }
}
