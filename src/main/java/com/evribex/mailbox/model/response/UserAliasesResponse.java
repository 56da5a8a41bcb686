/*
 * Gson unwraps the paged envelope into Data, which holds this page's aliases and the server's
 * total; callers reach both through getData, which is null without "data".
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.UserAliasesModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's aliases, paged: {"status": 1, "data": {"current_page": p, "last_page": n, "total": t,
 * "data": [{alias}]}}.
 */
public class UserAliasesResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        @SerializedName("total")
        int total;

        /**
         * Initialized so an inner object lacking "data" still yields an empty alias list.
         */
        @SerializedName("data")
        private ArrayList<UserAliasesModel> aliases = new ArrayList<>();

        public ArrayList<UserAliasesModel> getAliases() {
            return aliases;
        }
    }
}
