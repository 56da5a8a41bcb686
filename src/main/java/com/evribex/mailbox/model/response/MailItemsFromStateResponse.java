package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.MailItemModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of items filtered by state (GET items?...): {"status": 1, "data": {"current_page": p,
 * "last_page": n, "total": t, "data": [{item}]}}.
 */
public class MailItemsFromStateResponse extends BaseResponse {

    @SerializedName("data")
    private MailItems mailItems;

    public MailItems getMailItems() {
        return mailItems;
    }

    /**
     * Taken from the response's "total", not counted from the returned list; throws if the outer
     * data object is absent.
     */
    public int getTotal() {
        return mailItems.total;
    }

    public static class MailItems implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        private ArrayList<MailItemModel> mailItems;

        public ArrayList<MailItemModel> getMailItems() {
            return mailItems;
        }
    }
}
