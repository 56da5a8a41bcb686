package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.UserAliasesResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Alias requests. Each checks connectivity first, then subscribes on a new thread and delivers on
 * the main thread.
 */
public class UserAliasesInteractorImp extends UserAliasesInteractor {
    @Override
    public void getUserAliases(Context context, int accountId, int PageNumber, OnResponse<UserAliasesResponse> Callback) {
        // When offline, onNoInternetConnection runs synchronously and no request or observer is
        // created.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The lambda repeats with the same accountId and PageNumber, so a repeat fetches the same
        // page.
        Observer<UserAliasesResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                getUserAliases(context, accountId, PageNumber, Callback));

        NetworkManager.getInstance(context)
                .getUsersAliases(accountId, PageNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void addUserAlias(
            Context context,
            Integer Domain_ID,
            Integer Mailserver_ID,
            Integer Ref_Customer_ID,
            String Address,
            String User_Name,
            String User_Name_suffix,
            OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The boxed IDs are captured as-is, so a null stays null when the lambda repeats the
        // request.
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> addUserAlias(
                context,
                Domain_ID,
                Mailserver_ID,
                Ref_Customer_ID,
                Address,
                User_Name,
                User_Name_suffix,
                Callback
        ));

        NetworkManager.getInstance(context)
                .addUserAlias(Domain_ID, Mailserver_ID, Ref_Customer_ID, Address, User_Name, User_Name_suffix)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void updateUserAlias(
            Context context,
            Integer Domain_ID,
            Integer Mailserver_ID,
            String Address,
            String User_Name,
            String User_Name_suffix,
            OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> updateUserAlias(
                context,
                Domain_ID,
                Mailserver_ID,
                Address,
                User_Name,
                User_Name_suffix,
                Callback
        ));

        // Ref_Customer_ID is not sent here, unlike addUserAlias.
        NetworkManager.getInstance(context)
                .updateUserAlias(Domain_ID, Mailserver_ID, Address, User_Name, User_Name_suffix)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void deactivateAlias(Context context, int aliasId, OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // A repeat sends deactivateAlias again for the same aliasId.
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> deactivateAlias(context, aliasId, Callback));

        NetworkManager.getInstance(context)
                .deactivateAlias(aliasId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void restoreAlias(Context context, int aliasId, OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // A repeat sends restoreAlias again for the same aliasId.
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> restoreAlias(context, aliasId, Callback));

        NetworkManager.getInstance(context)
                .restoreAlias(aliasId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
}
