/*
 * Maps each item action onto one NetworkManager request and runs it through the private helper
 * call, which checks connectivity, attaches BaseObserver and sets the threads. downloadItem is the
 * one method that also transforms the result, buffering the file body before delivery. Ids go out
 * as lists, except that the single-item calls turn their int id into a String for NetworkManager.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.RescanItemsModel;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.HistoryResponse;
import com.evribex.mailbox.model.response.ReturnItemResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Item actions. Each one checks connectivity, then runs its request on a new thread with the
 * shared BaseObserver, whose retry repeats the same request; results arrive on the main thread.
 */
public class MailActionsInteractorImp extends MailActionsInteractor {

    /**
     * The request is typed Observable<?> so downloadItem can emit a Retrofit Response while its
     * listener expects the bare ResponseBody; BaseObserver unwraps the Response before calling the
     * listener. With the raw Observer the compiler does not check that a request's result matches
     * the listener's type, so new actions must keep the two in step.
     */
    private <T> void call(Context context, OnResponse<T> listener, Func0<Observable<?>> request) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The retry goes back through call, so connectivity is checked again and request.call()
        // builds a fresh Observable, including any model objects created inside the lambda.
        Observer observer = BaseObserver.getBaseObserver(context, listener, () -> call(context, listener, request));

        request.call()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The NetworkManager instance is looked up on each use, inside the deferred lambdas, so no
     * reference to it is held between calls.
     */
    private NetworkManager api(Context context) {
        return NetworkManager.getInstance(context);
    }

    @Override
    public void openItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).open(ids));
    }

    @Override
    public void cancelOpenItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).cancelOpen(ids));
    }

    @Override
    public void shredItems(Context context, ArrayList<Integer> ids, int ddc, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).shred(ids, ddc));
    }

    @Override
    public void cancelShredItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).cancelShred(ids));
    }

    @Override
    public void recycleItems(Context context, ArrayList<Integer> ids, int ddc, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).recycle(ids, ddc));
    }

    @Override
    public void cancelRecycleItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).cancelRecycle(ids));
    }

    @Override
    public void markForShipment(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).markForShipment(ids));
    }

    @Override
    public void unmarkForShipment(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).unmarkForShipment(ids));
    }

    @Override
    public void rescanItems(Context context, ArrayList<Integer> ids, Integer sourceId, String note, OnResponse<ActionsResponse> listener) {
        // The RescanItemsModel is built inside the lambda, so each retry creates a new one from
        // the same ids, sourceId and note.
        call(context, listener, () -> api(context).rescan(new RescanItemsModel(ids, sourceId, note)));
    }

    @Override
    public void cancelRescanItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).cancelRescan(ids));
    }

    @Override
    public void deleteDigitalCopies(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).deleteDigitalCopy(ids));
    }

    @Override
    public void restoreItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).restore(ids));
    }

    @Override
    public void deletePermanently(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).deletePermanent(ids));
    }

    @Override
    public void returnItems(Context context, ArrayList<Integer> ids, String comment, OnResponse<ReturnItemResponse> listener) {
        call(context, listener, () -> api(context).returnItem(ids, comment));
    }

    @Override
    public void moveToFolder(Context context, int folderId, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).moveToFolder(folderId, ids));
    }

    @Override
    public void transferItem(Context context, ArrayList<Integer> ids, int toUserId, String comment, OnResponse<ActionsResponse> listener) {
        call(context, listener, () -> api(context).transferItem(ids, toUserId, comment));
    }

    @Override
    public void editSender(Context context, int itemId, String senderName, OnResponse<BaseResponse> listener) {
        // NetworkManager takes the item id as a String here, so the int is converted; the other
        // single-item calls below do the same.
        call(context, listener, () -> api(context).editSenderName(String.valueOf(itemId), senderName));
    }

    @Override
    public void sendMailItem(Context context, int itemId, ArrayList<String> toEmails, ArrayList<String> aliases,
                             String subject, String message, OnResponse<BaseResponse> listener) {
        call(context, listener, () -> api(context).sendMailItem(String.valueOf(itemId), toEmails, aliases, subject, message));
    }

    /**
     * The streamed body is read here, on the request's thread, so the listener gets it whole.
     */
    @Override
    public void downloadItem(Context context, int itemId, OnResponse<ResponseBody> listener) {
        // The Response itself is emitted rather than just the body, so the status code stays
        // available to the map step and to BaseObserver.
        call(context, listener, () -> api(context).downloadMailItem(String.valueOf(itemId), null)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        // An unsuccessful Response is passed on untouched; BaseObserver's onNext
                        // sees isSuccessful() false and runs its usual error handling on it.
                        return response;
                    }
                    try {
                        ResponseBody body = response.body();
                        // bytes() reads the whole stream into memory and closes it; the copy keeps
                        // the content type, and reusing raw() keeps the status and headers, so the
                        // rebuilt Response is still successful downstream.
                        return Response.success(ResponseBody.create(body.contentType(), body.bytes()), response.raw());
                    } catch (IOException e) {
                        // Exceptions.propagate wraps the IOException in a RuntimeException, which
                        // reaches BaseObserver.onError; being neither an HttpException nor an
                        // UnknownHostException, it ends as listener.onError(null).
                        throw Exceptions.propagate(e);
                    }
                }));
    }

    @Override
    public void getMailHistory(Context context, int itemId, int page, OnResponse<HistoryResponse> listener) {
        // page is passed as is, and the item id becomes a String like in the other single-item
        // calls.
        call(context, listener, () -> api(context).getMailHistory(String.valueOf(itemId), page));
    }
}
