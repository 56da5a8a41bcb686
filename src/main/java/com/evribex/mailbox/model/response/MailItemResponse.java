/*
 * Gson reads "data" straight into one MailItemModel; getMailItem returns null when the body
 * carries no "data".
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.MailItemModel;
import com.google.gson.annotations.SerializedName;

/**
 * One mail item: {"status": 1, "data": {item}}.
 */
public class MailItemResponse extends BaseResponse {

    @SerializedName("data")
    private MailItemModel mailItem;

    public MailItemModel getMailItem() {
        return mailItem;
    }
}
