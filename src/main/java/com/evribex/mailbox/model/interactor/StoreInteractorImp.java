/*
 * Implements StoreInteractor by sending each lookup through NetworkManager. Each method returns
 * early with onNoInternetConnection when offline. Otherwise it wraps the callback in a
 * BaseObserver whose lambda calls the same method again with the same arguments. It then
 * subscribes on a new thread and observes on the Android main thread.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.response.BrandExtraSettingsResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.model.response.StoreResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreInteractorImp extends StoreInteractor {

    /**
     * brandId is a primitive int, so a value is always sent, and the repeat reuses it.
     */
    @Override
    public void getBrandExtraSettings(Context context, int brandId, OnResponse<BrandExtraSettingsResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<BrandExtraSettingsResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getBrandExtraSettings(context, brandId, Callback));

        NetworkManager.getInstance(context)
                .getBrandExtraSettings(brandId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Loads one store by id; the steps match getBrandExtraSettings, and only the request and
     * response types differ.
     */
    @Override
    public void getStore(Context context, int storeId, OnResponse<StoreResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<StoreResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getStore(context, storeId, Callback));

        NetworkManager.getInstance(context)
                .getStore(storeId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * storeId is required as an int, while withInvisible can be left out by passing null; the
     * answer is the same StorePlansResponse used at sign-up.
     */
    @Override
    public void getStorePlans(Context context, int storeId, Integer withInvisible, OnResponse<StorePlansResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The lambda repeats the call with the same storeId and withInvisible. A null withInvisible
        // stays null on a repeat.
        Observer<StorePlansResponse> baseObserver = BaseObserver.getBaseObserver(
                context,
                Callback,
                () -> getStorePlans(context,
                        storeId,
                        withInvisible,
                        Callback)
        );

        // withInvisible is forwarded as-is, null included.
        NetworkManager.getInstance(context)
                .getStorePlans(storeId, withInvisible)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
}
