package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every body the server sends carries "status": 1 for success, 0 for an error.
 */
public class BaseResponse implements Serializable {

    @SerializedName("status")
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
