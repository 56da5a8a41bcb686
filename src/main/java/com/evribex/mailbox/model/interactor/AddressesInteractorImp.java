/*
 * Fetches one page of the account's addresses and reports through the caller's OnResponse, with
 * errors, token refresh and retries handled by the shared BaseObserver.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.AddressesResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one page of the account's addresses. The account id is read from the stored user, so a
 * user must be stored under "USER_OBJECT".
 */
public class AddressesInteractorImp extends AddressesInteractor {
    @Override
    public void getAddresses(Context context, int page, OnResponse<AddressesResponse> callback) {
        // With no connection the listener hears at once, and nothing is read from preferences or
        // sent.
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onNoInternetConnection();
            return;
        }

        UserModel user = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        // The retry reruns the whole method, so after a token refresh the user is read again and
        // connectivity is checked again.
        Observer<AddressesResponse> observer = BaseObserver.getBaseObserver(context, callback, () -> getAddresses(context, page, callback));
        // The request runs on a new thread; callbacks come back on the Android main thread.
        NetworkManager.getInstance(context).getAddresses(user.getAccount().getId(), page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
