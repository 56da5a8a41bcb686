package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a password reset: {"status": 1, "data": true}.
 */
public class ResetPasswordResponse extends BaseResponse {

    @SerializedName("data")
    boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
