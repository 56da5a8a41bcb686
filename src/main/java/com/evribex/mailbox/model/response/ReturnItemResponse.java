package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer to a return request: {"status": 1, "data": [ids of the items to be returned]}.
 */
public class ReturnItemResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<Integer> data = new ArrayList<>();

    public ArrayList<Integer> getData() {
        return data;
    }
}
