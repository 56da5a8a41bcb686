/*
 * Gson reads "data" into one UserModel; getUser returns null when the body has no "data".
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.UserModel;
import com.google.gson.annotations.SerializedName;

/**
 * One user: {"status": 1, "data": {user}}.
 */
public class UserResponse extends BaseResponse {

    @SerializedName("data")
    private UserModel user;

    public UserModel getUser() {
        return user;
    }
}
