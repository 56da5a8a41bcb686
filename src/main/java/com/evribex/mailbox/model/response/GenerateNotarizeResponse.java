package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a notarize request: {"status": 1, "data": "<link to the notarization session>"}.
 */
public class GenerateNotarizeResponse extends BaseResponse {

    @SerializedName("data")
    private String url;

    public String getUrl() {
        return url;
    }
}
