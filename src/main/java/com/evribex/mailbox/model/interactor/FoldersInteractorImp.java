/*
 * Sends folder requests and folder-count queries through one private helper, call, which owns the
 * connectivity check, the threading and the observer; each public method only supplies a deferred
 * NetworkManager request.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.FoldersCountResponse;
import com.evribex.mailbox.model.response.FoldersResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Folder requests. Each checks connectivity, then runs on a new thread with the shared
 * BaseObserver, whose retry repeats the same request; results arrive on the main thread.
 */
public class FoldersInteractorImp extends FoldersInteractor {

    /**
     * request is a Func0, so the Observable is built only after the connectivity check and is
     * built afresh on every retry.
     */
    private <T> void call(Context context, OnResponse<T> listener, Func0<Observable<T>> request) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The retry goes back through call rather than reusing the old Observable, so connectivity
        // is rechecked and request.call() runs again.
        Observer<T> observer = BaseObserver.getBaseObserver(context, listener, () -> call(context, listener, request));

        request.call()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getFolders(Context context, int userId, int page, OnResponse<FoldersResponse> listener) {
        call(context, listener, () -> NetworkManager.getInstance(context).getFolders(userId, page));
    }

    @Override
    public void createFolder(Context context, int userId, String folderName, OnResponse<BaseResponse> listener) {
        call(context, listener, () -> NetworkManager.getInstance(context).createFolder(userId, folderName));
    }

    @Override
    public void editFolder(Context context, int userId, int folderId, Integer isVisible, String folderName, OnResponse<BaseResponse> listener) {
        // isVisible and folderName are passed through unchanged, null included; leaving a null
        // value out of the request is left to NetworkManager.
        call(context, listener, () -> NetworkManager.getInstance(context).editFolder(userId, folderId, isVisible, folderName));
    }

    @Override
    public void deleteFolder(Context context, int userId, int folderId, OnResponse<BaseResponse> listener) {
        call(context, listener, () -> NetworkManager.getInstance(context).deleteFolder(userId, folderId));
    }

    @Override
    public void getFoldersCount(Context context, Integer newLastSeenId, Integer openedLastSeenId, Integer savedLastSeenId, Integer userFolderId, OnResponse<FoldersCountResponse> listener) {
        // All four last seen ids may be null and go to NetworkManager as given.
        call(context, listener, () -> NetworkManager.getInstance(context)
                .getFoldersCount(newLastSeenId, openedLastSeenId, savedLastSeenId, userFolderId));
    }
}
