/*
 * Fetches the timezone list through NetworkManager. Offline calls end at onNoInternetConnection.
 * Other calls go through a BaseObserver whose lambda runs this method again, with the request on a
 * new thread and the result on the main thread.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.response.TimezonesResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimezonesInteractorImp extends TimezonesInteractor {
    @Override
    public void getTimezones(Context context, OnResponse<TimezonesResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The method takes no request values, so a repeat sends an identical request.
        Observer<TimezonesResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getTimezones(context, Callback));

        NetworkManager.getInstance(context)
                .getTimezones()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
}
