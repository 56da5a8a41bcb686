/*
 * Registers or updates this device's push token on the server and reports through the caller's
 * OnResponse, using BaseObserver for errors and retries.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.response.DevicesResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicesInteractorImp extends DevicesInteractor {

    @Override
    public void createDevice(Context context, String deviceToken, int deviceType, OnResponse<DevicesResponse> listener) {
        // With no connection the listener is told immediately and no request is made.
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The retry reruns createDevice with the same token and type, so a token refresh can
        // repeat the registration.
        Observer<DevicesResponse> observer = BaseObserver.getBaseObserver(context, listener,
                () -> createDevice(context, deviceToken, deviceType, listener));
        NetworkManager.getInstance(context)
                .createDevice(deviceToken, deviceType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void updateDevice(Context context, int deviceId, String deviceToken, OnResponse<DevicesResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The retry reruns updateDevice for the same device id and token.
        Observer<DevicesResponse> observer = BaseObserver.getBaseObserver(context, listener,
                () -> updateDevice(context, deviceId, deviceToken, listener));
        // The request runs on a new thread and callbacks arrive on the main thread, as in
        // createDevice.
        NetworkManager.getInstance(context)
                .updateDevice(deviceId, deviceToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
