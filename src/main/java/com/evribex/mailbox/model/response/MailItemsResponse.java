package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.MailItemModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a mail section (items/actions/{section}): {"status": 1, "data": {"items":
 * {"current_page": p, "last_page": n, "total": t, "data": [{item}]}}}. Newest item first.
 */
public class MailItemsResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        @SerializedName("items")
        private Items items;

        public Items getItems() {
            return items;
        }
    }

    public static class Items implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        private ArrayList<MailItemModel> mailItems;

        public ArrayList<MailItemModel> getMailItems() {
            return mailItems;
        }

        public int getTotal() {
            return total;
        }
    }
}
