package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a login or a token generated for another user: {"status": 1, "data": {"token": ".."}}.
 */
public class LoginResponse extends BaseResponse {

    @SerializedName("data")
    private LoginData data;

    public String getToken() {
        return data == null ? null : data.token;
    }

    public static class LoginData {
        @SerializedName("token")
        String token;
    }
}
