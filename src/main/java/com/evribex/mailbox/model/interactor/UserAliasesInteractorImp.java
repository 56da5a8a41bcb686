/*
 * Sends a user's alias requests through NetworkManager and reports to an OnResponse callback. Each
 * method checks connectivity first and ends with onNoInternetConnection when offline. Otherwise it
 * builds a BaseObserver around the callback with a lambda that calls the same method again with
 * the same arguments. The request runs on a new thread and its result arrives on the Android main
 * thread. Nothing is stored between calls.
 */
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

public class UserAliasesInteractorImp extends UserAliasesInteractor {
    @Override
    public void getUserAliases(Context context, int userId, int PageNumber, OnResponse<UserAliasesResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The lambda repeats with the same userId and PageNumber, so a repeat fetches the same
        // page.
        Observer<UserAliasesResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                getUserAliases(context, userId, PageNumber, Callback));

        // The NetworkManager method is named getUsersAliases, and it takes userId and PageNumber
        // in that order.
        NetworkManager.getInstance(context)
                .getUsersAliases(userId, PageNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * The six request values are forwarded unchanged and in order, boxed Integers and Strings
     * alike.
     */
    @Override
    public void addUserAlias(
            Context context,
            Integer userId,
            Integer aliasType,
            Integer aliasTitle,
            String firstName,
            String middleName,
            String lastName,
            OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The lambda captures the same six values, so a repeat adds an alias with the same type,
        // title and names.
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> addUserAlias(
                context,
                userId,
                aliasType,
                aliasTitle,
                firstName,
                middleName,
                lastName,
                Callback
        ));

        // aliasType sits between userId and aliasTitle, and all three are Integers, so swapping
        // any of them would still compile.
        NetworkManager.getInstance(context)
                .addUserAlias(userId, aliasType, aliasTitle, firstName, middleName, lastName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * aliasId selects the alias to change; the title and the three name parts are the only other
     * values sent.
     */
    @Override
    public void updateUserAlias(
            Context context,
            Integer aliasId,
            Integer aliasTitle,
            String firstName,
            String middleName,
            String lastName,
            OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> updateUserAlias(
                context,
                aliasId,
                aliasTitle,
                firstName,
                middleName,
                lastName,
                Callback
        ));

        // The alias type is not sent here, unlike addUserAlias.
        NetworkManager.getInstance(context)
                .updateUserAlias(aliasId, aliasTitle, firstName, middleName, lastName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * deactivateAlias and restoreAlias have the same shape and differ only in the NetworkManager
     * request they call.
     */
    @Override
    public void deactivateAlias(Context context, int aliasId, OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // A repeat sends the deactivation for the same aliasId again.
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

        // A repeat sends the restore for the same aliasId again.
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> restoreAlias(context, aliasId, Callback));

        // The answer is a plain BaseResponse, so this call hands the callback no updated alias.
        NetworkManager.getInstance(context)
                .restoreAlias(aliasId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
}
