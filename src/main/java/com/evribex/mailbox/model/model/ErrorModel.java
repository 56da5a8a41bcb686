/*
 * One server error as a code and message pair, which Gson parses or code builds through the
 * constructor.
 */
package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of an error body's "errors" list.
 */
public class ErrorModel implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * Lets code build an error locally in the same shape as a parsed one.
     */
    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
