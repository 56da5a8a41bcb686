package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to an action on items: {"status": 1, "data": [ids of the items the action was done on]}.
 * An empty list means nothing was done.
 */
public class ActionsResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<Integer> data = new ArrayList<>();

    public ArrayList<Integer> getData() {
        return data;
    }
}
