/*
 * Single account response whose "data" object Gson parses into an AccountModel.
 */
package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.AccountModel;
import com.google.gson.annotations.SerializedName;

/**
 * One account: {"status": 1, "data": {account}}.
 */
public class AccountResponse extends BaseResponse {

    /**
     * Null when the body has no "data" object.
     */
    @SerializedName("data")
    private AccountModel account;

    public AccountModel getAccount() {
        return account;
    }
}
