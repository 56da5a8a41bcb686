package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the outside HS-code lookup (not the mailbox server, so no status envelope):
 * {"HSCode": "6109100010"}.
 */
public class HsCodeResponse implements Serializable {

    @SerializedName("HSCode")
    private String hsCode;

    public String getHsCode() {
        return hsCode;
    }
}
