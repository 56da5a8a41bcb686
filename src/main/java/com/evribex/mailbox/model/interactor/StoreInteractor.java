/*
 * Declares the store lookups that StoreInteractorImp implements: brand extra settings, a single
 * store, and a store's plans, each answering through an OnResponse callback.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.BrandExtraSettingsResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.model.response.StoreResponse;

/**
 * Contract for store lookups. withInvisible is boxed, so callers may pass null.
 */
public abstract class StoreInteractor {
    public abstract void getBrandExtraSettings(Context context, int brandId, OnResponse<BrandExtraSettingsResponse> Callback);

    public abstract void getStore(Context context, int storeId, OnResponse<StoreResponse> Callback);

    /**
     * Only this lookup takes a value beyond the id.
     */
    public abstract void getStorePlans(Context context, int storeId, Integer withInvisible, OnResponse<StorePlansResponse> Callback);
}
