/*
 * Gson model for a forgot-password reply, reading its "data" field as a boolean success flag.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse extends BaseResponse {

    @SerializedName("data")
    boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
