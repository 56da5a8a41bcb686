/*
 * Loads brand addresses and store plans, and submits either a lead registration or an active
 * account, through NetworkManager. Each method checks connectivity first and stops with
 * onNoInternetConnection when offline. Otherwise it builds a BaseObserver around the callback with
 * a lambda that calls the same method again with the same arguments. Requests run on a new thread
 * and report back on the Android main thread.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.SignUpAccountModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.BrandAddressesResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignUpInteractorImp extends SignUpInteractor {

    /**
     * brandId is a String and page an int; the four lookup values reach
     * NetworkManager.getBrandAddresses unchanged and in the same order.
     */
    @Override
    public void getBrandAddresses(Context context, String brandId, String state, String search, int page, OnResponse<BrandAddressesResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The lambda repeats the lookup with the same brand, state, search and page, including the
        // connectivity check.
        Observer<BrandAddressesResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                getBrandAddresses(context, brandId, state, search, page, Callback));

        NetworkManager.getInstance(context)
                .getBrandAddresses(brandId, state, search, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * storeId is the only input from the caller; the second request value is fixed below.
     */
    @Override
    public void getStorePlans(Context context, int storeId, OnResponse<StorePlansResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<StorePlansResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getStorePlans(context, storeId, Callback));

        // Always sends a null with_invisible. StoreInteractorImp.getStorePlans lets the caller
        // choose that value instead.
        NetworkManager.getInstance(context)
                .getStorePlans(storeId, null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Takes thirteen request values and forwards them one to one, in order, to
     * NetworkManager.registerAccountLead. password and confirmPassword are both sent, and no
     * comparison between them is made in this method.
     */
    @Override
    public void registerAccountLead(
            Context context,
            int storeId,
            int accountType,
            int addressId,
            int planId,
            String email,
            String username,
            String password,
            String confirmPassword,
            String firstName,
            String lastName,
            String businessName,
            String phone,
            boolean termsAndConditions,
            OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The lambda captures all thirteen values, both passwords included, so a repeat resends
        // the same form without asking the user again.
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> registerAccountLead(
                context,
                storeId,
                accountType,
                addressId,
                planId,
                email,
                username,
                password,
                confirmPassword,
                firstName,
                lastName,
                businessName,
                phone,
                termsAndConditions,
                Callback
        ));

        // termsAndConditions is sent as given, so a false value is sent as well and is not blocked
        // here.
        NetworkManager.getInstance(context)
                .registerAccountLead(
                        storeId,
                        accountType,
                        addressId,
                        planId,
                        email,
                        username,
                        password,
                        confirmPassword,
                        firstName,
                        lastName,
                        businessName,
                        phone,
                        termsAndConditions
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Sends the whole SignUpAccountModel as one payload instead of separate fields. The repeat
     * lambda keeps the same object reference, so changes made to it in between are sent by the
     * repeat.
     */
    @Override
    public void createActiveAccount(Context context, int storeId, SignUpAccountModel payload, OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                createActiveAccount(context, storeId, payload, Callback));

        NetworkManager.getInstance(context)
                .createActiveAccount(storeId, payload)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
}
