/*
 * Gson unwraps the paged envelope into Data, holding this page's users and the server's total;
 * getData is null when the outer "data" is missing.
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.UserModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An account's users, paged: {"status": 1, "data": {"current_page": p, "last_page": n, "total": t,
 * "data": [{user}]}}.
 */
public class UsersResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Serializable because it is a non-transient field of the serializable response.
     */
    public static class Data implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        private ArrayList<UserModel> userModels = new ArrayList<>();

        public ArrayList<UserModel> getUserModels() {
            return userModels;
        }
    }
}
