package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.AddressesResponse;

/**
 * Contract for the mailbox addresses of the signed-in user's account.
 */
public abstract class AddressesInteractor {
    public abstract void getAddresses(Context context, int page, OnResponse<AddressesResponse> callback);
}
