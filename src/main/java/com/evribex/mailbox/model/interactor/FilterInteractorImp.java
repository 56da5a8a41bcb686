/*
 * Turns each filter operation into one NetworkManager request whose outcome reaches the caller's
 * OnResponse through BaseObserver. No state is kept between calls; the user id and filter data
 * arrive with every call. The auto-scan rule has its own read request, but it is switched on or
 * off through the general editFilter endpoint, which then receives a status map instead of a full
 * rule.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.UserDefinedRuleModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.GetFilterResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Filter requests. Each checks connectivity, builds an observer whose retry repeats the same call,
 * then runs the request on a new thread and delivers on the main thread.
 */
public class FilterInteractorImp extends FilterInteractor {

    @Override
    public void getFilters(Context context, int userId, int page, OnResponse<GetFilterResponse> listener) {
        // Returning here means no observer is built and no retry can happen; the caller must call
        // again once connectivity returns.
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The retry reruns getFilters with the same page, so after a token refresh or
        // remote-config fetch the whole method, connectivity check included, runs again.
        Observer<GetFilterResponse> observer = BaseObserver.getBaseObserver(context, listener, () ->
                getFilters(context, userId, page, listener));

        // subscribeOn gives each request its own new thread; observeOn moves every listener
        // callback to the Android main thread, so listeners may update views directly.
        NetworkManager.getInstance(context)
                .getFilters(userId, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void addFilter(Context context, int userId, UserDefinedRuleModel filter, OnResponse<BaseResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The retry resends the same UserDefinedRuleModel reference, so any change made to it
        // before the retry fires is what gets sent.
        Observer<BaseResponse> observer = BaseObserver.getBaseObserver(context, listener, () ->
                addFilter(context, userId, filter, listener));

        NetworkManager.getInstance(context)
                .addFilter(userId, filter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void editFilter(Context context, int userId, int filterId, UserDefinedRuleModel filter, OnResponse<BaseResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> observer = BaseObserver.getBaseObserver(context, listener, () ->
                editFilter(context, userId, filterId, filter, listener));

        // This overload sends the whole rule model for filterId, unlike editAutoScanFilter below,
        // which reaches the same endpoint with a status map.
        NetworkManager.getInstance(context)
                .editFilter(userId, filterId, filter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void deleteFilters(Context context, int userId, ArrayList<Integer> filterIds, OnResponse<BaseResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The same filterIds list object is reused on retry, and an empty list goes to
        // NetworkManager unchanged.
        Observer<BaseResponse> observer = BaseObserver.getBaseObserver(context, listener, () ->
                deleteFilters(context, userId, filterIds, listener));

        NetworkManager.getInstance(context)
                .deleteFilters(userId, filterIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void editFilterPriority(Context context, int userId, int filterId, int priority, OnResponse<BaseResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> observer = BaseObserver.getBaseObserver(context, listener, () ->
                editFilterPriority(context, userId, filterId, priority, listener));

        // Only the filter id and its target priority are sent, not the rule itself.
        NetworkManager.getInstance(context)
                .editFilterPriority(userId, filterId, priority)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getAutoScanFilter(Context context, int userId, OnResponse<GetFilterResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        Observer<GetFilterResponse> observer = BaseObserver.getBaseObserver(context, listener, () ->
                getAutoScanFilter(context, userId, listener));

        // The auto-scan rule is read from its own endpoint, and the caller supplies no page.
        NetworkManager.getInstance(context)
                .getAutoScanFilter(userId, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void editAutoScanFilter(Context context, int userId, int ruleId, boolean enable, OnResponse<BaseResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The retry keeps the original enable value, so a repeated call sends the same status.
        Observer<BaseResponse> observer = BaseObserver.getBaseObserver(context, listener, () ->
                editAutoScanFilter(context, userId, ruleId, enable, listener));

        // The rule's status is the only field sent: 1 turns auto-scan on, 0 off.
        HashMap<String, Integer> parameters = new HashMap<>();
        parameters.put("status", enable ? 1 : 0);

        // The map overload of editFilter is used with ruleId as the filter id, so the request body
        // carries status alone rather than a UserDefinedRuleModel.
        NetworkManager.getInstance(context)
                .editFilter(userId, ruleId, parameters)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
