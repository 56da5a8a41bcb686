/*
 * Fetches mail item lists, single items and batches of items through the NetworkManager singleton,
 * running each request on a new thread and handling its result on the Android main thread. The
 * first loadMailItems overload also keeps paging state per section in Preferences: each page's
 * ETag, the last page reached, the newest item id seen and the id last sent. The three loaders
 * with their own observers read error bodies the same way. Code 11 refreshes the token and repeats
 * the call, 12 goes to UpdateUtils.invalidToken and 15 to showSuspendPage. The first two of those
 * loaders also fetch the remote config after an unknown host and repeat the call. The remaining
 * loaders hand responses to BaseObserver together with a lambda that repeats the same call.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnFetchConfigListener;
import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.MailItemResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.MailItemsResponse;
import com.evribex.mailbox.model.response.MarkItemReadResponse;
import com.evribex.mailbox.utils.AccountStatusUtils;
import com.evribex.mailbox.utils.NetworkUtils;
import com.evribex.mailbox.utils.UpdateUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads mail item lists and single items through NetworkManager and delivers results on the
 * Android main thread. One instance keeps the context of the latest call, so overlapping loads on
 * the same instance share it.
 */
public class MailItemsInteractorImp extends MailItemsInteractor {

    /**
     * Set at the start of every first-overload load; each load keeps the value it sent, which its
     * 200 response stores as "requested".
     */
    private String lastSeenId = null;
    /**
     * Used for the token refresh in the error paths and for the user lookup in showSuspendPage.
     */
    private UserInteractor userInteractorImp = new UserInteractorImp();
    /**
     * Overwritten by each of the three loaders with their own observers; showSuspendPage reads it,
     * so the account lookup uses the context of whichever of those calls ran last.
     */
    private Context context;

    /**
     * Loads one page of a section. Any requestId other than 0 takes the branch that reuses the
     * requested id, and so does showInbox false; on 410 or 503 such a request gets onNext(null,
     * true, ...) instead of an error. Listener calls are onNext then onSuccess on 200, onSuccess
     * alone on 304, and onNext alone on 504.
     */
    @Override
    public void loadMailItems(final Context context,
                              final String section,
                              final int page,
                              final OnLoadItemsFinishedListener listener,
                              final String cacheControl,
                              final int requestId,
                              final boolean showInbox) {

        // Created per call; the observer below captures it to write the ETag and paging state when
        // the response arrives.
        final Preferences preferences = new Preferences(context);
        // Read before the branch: the online inbox branch keeps it, and the other branch discards
        // it.
        String ETagOfPage = preferences.getETag(section, page);
        // Stored for showSuspendPage, which this load's error handling may start.
        this.context = context;
        // The stored ETag is only sent for a first request while online; otherwise the last requested id is reused
        if (!NetworkUtils.isNetworkConnected(context) || requestId != 0 || !showInbox) {
            // Page 1 resends the id that this section last stored as requested, so it repeats what
            // the earlier online page-1 load sent; pages above 1 send no id.
            if (page == 1) lastSeenId = preferences.getLastSeenIdRequested(section);
            else lastSeenId = null;
            // On this branch the request carries no stored ETag.
            ETagOfPage = null;
        } else {
            // Page 1 sends the newest item id stored by the last successful online page-1 load of
            // this section; e.g. if that load's first item had id 120, "120" is sent here.
            if (page == 1) lastSeenId = preferences.getLastSeenId(section);
            else lastSeenId = null;
        }

        // Copied now because another call on this instance can overwrite the field before this
        // response arrives; the 200 handler stores this copy, not the field.
        final String lastSeenIdSent = lastSeenId;
        // The id is parsed with Integer.valueOf, so a stored id must be numeric text, and a null
        // id goes out as null.
        NetworkManager.getInstance(context)
                .loadMailItems(section,
                               page,
                               lastSeenId != null ? Integer.valueOf(lastSeenId) : null,
                               ETagOfPage,
                               cacheControl)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MailItemsResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // An HttpException carries the HTTP response, so its status code and error body
                // can be read here.
                if (e instanceof HttpException) {

                    HttpException httpException = (HttpException) e;
                    // A 410 thrown as an exception follows the same split as 410 in onNext: the
                    // request with requestId 0 gets an ErrorResponse built from 2 and 410, and any
                    // other request gets an onNext with no items flagged as page 1.
                    if (httpException.code() == 410) {
                        if (requestId == 0)
                            listener.onError(new ErrorResponse(2, 410));
                        else
                            listener.onNext(null, true, section, page, requestId);
                    } else {
                        // Here you can parse the JSON error body and create a error response object
                        ResponseBody responseBody = httpException.response().errorBody();
                        // Without an error body the listener gets onError(null).
                        if (responseBody == null) {
                            listener.onError(null);
                        } else {
                            try {

                                listener.onError(new ErrorResponse(responseBody.string()));

                            } catch (IOException ignored) {}
                        }
                    }

                } else if (e instanceof UnknownHostException) {
                    // An unknown host starts a remote config fetch. If it succeeds, the whole load
                    // repeats with the same arguments and reads the ETag and ids from Preferences
                    // again; otherwise the listener gets onError(null).
                    NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                        @Override
                        public void onComplete(boolean result) {
                            if (result)
                                loadMailItems(context, section, page, listener, cacheControl, requestId, showInbox);
                            else listener.onError(null);
                        }
                    });

                } else listener.onError(null);
            }

            @Override
            public void onNext(Response<MailItemsResponse> mailItemsResponseResponse) {

                // Retrofit fills body() only for codes from 200 to 299, so this is null for 304,
                // 410, 503, 504 and the default branch.
                MailItemsResponse mailItemResponse = mailItemsResponseResponse.body();

                // Only codes not listed in the cases reach the error-body parsing in default.
                switch (mailItemsResponseResponse.code()) {
                    case 200:
                        // The page's ETag is saved on every 200, even when the checks below skip
                        // the paging updates; a later online inbox request for the same section
                        // and page sends it back.
                        preferences.setETag(section, page, mailItemsResponseResponse.headers().get("etag"));
                        // Paging state changes only while the device is online and the body holds
                        // a non-null item list, so a 200 received while offline leaves the last
                        // page and the ids as they were.
                        if(NetworkUtils.isNetworkConnected(context) &&
                                mailItemResponse != null &&
                                mailItemResponse.getData() != null &&
                                mailItemResponse.getData().getItems() != null &&
                                mailItemResponse.getData().getItems().getMailItems() != null) {
                            if (mailItemResponse.getData().getItems().getMailItems().size() > 0) {
                                // The last page only grows here: with a stored last page of 3, a
                                // non-empty page 5 raises it to 5, while a non-empty page 2 leaves
                                // it at 3.
                                if (page > preferences.getLastPage(section)) preferences.setLastPage(section, page);
                                if (page == 1) {
                                    // The first item's id becomes the id that the next online
                                    // page-1 inbox load sends.
                                    preferences.setLastSeenId(section, String.valueOf(mailItemResponse.getData().getItems().getMailItems().get(0).getId()));
                                    // Keeps the id this load actually sent as requested; page-1
                                    // loads on the offline or non-inbox branch send it again.
                                    preferences.setLastSeenIdRequested(section, lastSeenIdSent);
                                }
                            } else {
                                // An empty page sets the last page to itself even when that is
                                // lower: a stored 5 and an empty page 4 give 4.
                                preferences.setLastPage(section, page);
                            }
                        }
                        // The second argument is true only for page 1; on this path onNext always
                        // comes before onSuccess.
                        listener.onNext(mailItemResponse, page == 1, section, page, requestId);
                        listener.onSuccess(requestId);
                        break;
                    case 304:
                        // A 304 sends only onSuccess, with no onNext and no Preferences writes.
                        listener.onSuccess(requestId);
                        break;
                    case 410:
                    case 503:
                        // Here the ErrorResponse is built from the status code and the raw error
                        // body, unlike the exception path, which passes 2 and 410.
                        if (requestId == 0)
                            listener.onError(new ErrorResponse(mailItemsResponseResponse.code(), mailItemsResponseResponse.errorBody()));
                        else
                            listener.onNext(null, true, section, page, requestId);
                        break;
                    case 504:
                        // A 504 goes to onNext with a null body and the page-1 flag, but without
                        // onSuccess and without any Preferences writes.
                        listener.onNext(mailItemResponse, page == 1, section, page, requestId);
                        break;
                    default:
                        ErrorResponse errorResponse;
                        try {
                            // The error body text is parsed into an ErrorResponse, and its status
                            // and error list pick the branch below.
                            errorResponse = new ErrorResponse(mailItemsResponseResponse.errorBody().string());

                            // Status 0 with an empty error list is reported like any other status.
                            if (errorResponse.getStatus() == 0 && errorResponse.getErrors().size() > 0) {
                                if (errorResponse.getErrors().size() > 0) {
                                    // Error 11: refresh the token, then repeat the load with the
                                    // same arguments. If the refresh fails or reports no
                                    // connection, the listener gets the error.
                                    if (errorResponse.getErrors().get(0).getCode() == 11){
                                        userInteractorImp.refreshToken(context, new UserInteractor.OnRefreshTokenListener() {
                                            @Override
                                            public void onSuccess() {
                                                loadMailItems(context, section, page, listener, cacheControl, requestId, showInbox);
                                            }

                                            @Override
                                            public void onError(ErrorResponse errorResponse) {
                                                listener.onError(errorResponse);
                                            }

                                            // The refresh's onNext is not used by this load.
                                            @Override
                                            public void onNext() {

                                            }

                                            @Override
                                            public void onNoInternetConnection() {
                                                // A refresh that reports no connection ends this
                                                // load as onError(null), not as
                                                // onNoInternetConnection.
                                                listener.onError(null);
                                            }
                                        });
                                    } else if (errorResponse.getErrors().get(0).getCode() == 12){
                                        // Code 12 goes to UpdateUtils.invalidToken, and the
                                        // listener gets no callback.
                                        UpdateUtils.invalidToken(context);
                                    } else if (errorResponse.getErrors().get(0).getCode() == 15){ // Account is suspended
                                        // Code 15 starts the user lookup, and the listener gets no
                                        // callback.
                                        showSuspendPage();
                                    } else {
                                        // Any other first error code is passed on with the HTTP
                                        // status attached; e.g. a 400 whose first error has code 7
                                        // reaches onError with response code 400.
                                        errorResponse.setResponseCode(mailItemsResponseResponse.code());
                                        listener.onError(errorResponse);
                                    }
                                }
                            } else {
                                // Any other status is reported with the HTTP code attached.
                                errorResponse.setResponseCode(mailItemsResponseResponse.code());
                                listener.onError(errorResponse);
                            }

                        } catch (IOException ignored) {}

                        break;
                }
            }
        });
    }

    /**
     * Loads one filtered and sorted page of items by status, trash flag, folder and ddcId. Unlike
     * the first overload it keeps no ETag or paging state and has no requestId. It always reports
     * 410 and 503 as errors, and 200 and 504 both go to onNext with the page number.
     */
    @Override
    public void loadMailItems(Context context,
                              final Integer isTrashed,
                              final ArrayList<Integer> mailLastStatus,
                              final ArrayList<Integer> scanStatus,
                              final Integer sortBy,
                              final String sortOrder,
                              final Integer withInvisibleFolders,
                              Integer folderId,
                              Integer ddcId,
                              final int page,
                              final String cacheControl,
                              final OnLoadItemsWithStatusListener listener) {

        // Stored for showSuspendPage.
        this.context = context;

        if (!NetworkUtils.isNetworkConnected(context)) listener.onNoInternetConnection();
        NetworkManager
                .getInstance(context)
                .loadMailItems(isTrashed,
                               mailLastStatus,
                               scanStatus,
                               sortBy,
                               sortOrder,
                               withInvisibleFolders,
                               folderId,
                               ddcId,
                               page,
                               cacheControl)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MailItemsFromStateResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {

                    HttpException httpException = (HttpException) e;
                    // A 410 thrown as an exception always becomes an ErrorResponse built from 2
                    // and 410, because this loader has no requestId to tell requests apart.
                    if (httpException.code() == 410) {
                        listener.onError(new ErrorResponse(2, 410));
                    } else {
                        // Here you can parse the JSON error body and create a error response object
                        ResponseBody responseBody = httpException.response().errorBody();
                        if (responseBody == null) {
                            listener.onError(null);
                        } else {
                            try {

                                listener.onError(new ErrorResponse(responseBody.string()));
                            } catch (IOException ignored) {}
                        }
                    }

                } else if (e instanceof UnknownHostException) {
                    // The same remote-config fetch and repeat as the first overload, with every
                    // argument, including folderId and ddcId, passed again unchanged.
                    NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                        @Override
                        public void onComplete(boolean result) {
                            if (result)
                                loadMailItems(context, isTrashed, mailLastStatus, scanStatus, sortBy, sortOrder, withInvisibleFolders, folderId, ddcId, page, cacheControl, listener);
                            else listener.onError(null);
                        }
                    });

                } else listener.onError(null);
            }

            @Override
            public void onNext(Response<MailItemsFromStateResponse> mailItemsResponseResponse) {
                // Null for codes outside 200 to 299, so a 504 delivers null to onNext.
                MailItemsFromStateResponse mailItemResponse = mailItemsResponseResponse.body();

                switch (mailItemsResponseResponse.code()) {
                    case 200:
                        listener.onNext(mailItemResponse, page);
                        break;
                    // A 504 is delivered the same way as a 200, with a null item response.
                    case 504:
                        listener.onNext(mailItemResponse, page);
                        break;
                    case 410:
                    case 503:
                        // 410 and 503 become an ErrorResponse built from the status code and the
                        // raw error body.
                        listener.onError(new ErrorResponse(mailItemsResponseResponse.code(), mailItemsResponseResponse.errorBody()));
                        break;

                    default:
                        ErrorResponse errorResponse;
                        try {
                            errorResponse = new ErrorResponse(mailItemsResponseResponse.errorBody().string());

                            // The branches by error code run only for status 0 with at least one
                            // error; other statuses are reported below with the HTTP code.
                            if (errorResponse.getStatus() == 0 && errorResponse.getErrors().size() > 0) {
                                if (errorResponse.getErrors().size() > 0) {
                                    // Same token-refresh repeat as the first overload; a failed
                                    // refresh reaches the listener.
                                    if (errorResponse.getErrors().get(0).getCode() == 11){
                                        userInteractorImp.refreshToken(context, new UserInteractor.OnRefreshTokenListener() {
                                            @Override
                                            public void onSuccess() {
                                                loadMailItems(context, isTrashed, mailLastStatus, scanStatus, sortBy, sortOrder, withInvisibleFolders, folderId, ddcId, page, cacheControl, listener);
                                            }

                                            @Override
                                            public void onError(ErrorResponse errorResponse) {
                                                listener.onError(errorResponse);
                                            }

                                            @Override
                                            public void onNext() {

                                            }

                                            @Override
                                            public void onNoInternetConnection() {
                                                // Unlike the first overload, a refresh without
                                                // connection is forwarded as onNoInternetConnection.
                                                listener.onNoInternetConnection();
                                            }
                                        });
                                    } else if (errorResponse.getErrors().get(0).getCode() == 12){
                                        // As in the first overload, codes 12 and 15 end without a
                                        // listener callback.
                                        UpdateUtils.invalidToken(context);
                                    } else if (errorResponse.getErrors().get(0).getCode() == 15){ // Account is suspended
                                        showSuspendPage();
                                    } else {
                                        errorResponse.setResponseCode(mailItemsResponseResponse.code());
                                        listener.onError(errorResponse);
                                    }
                                }
                            } else {
                                errorResponse.setResponseCode(mailItemsResponseResponse.code());
                                listener.onError(errorResponse);
                            }

                        } catch (IOException ignored) {}

                        break;
                }
            }
        });

    }

    /**
     * Loads one page of deleted items. When offline it returns before any request. Every transport
     * failure goes to onError(null), with no remote-config repeat, and response codes are handled
     * as in the status loader.
     */
    @Override
    public void loadDeletedMailItems(Context context,
                              final Integer withDeleted,
                              final ArrayList<Integer> deletedItemStatus,
                              final Integer sortBy,
                              final String sortOrder,
                              final Integer withInvisibleFolders,
                              final int page,
                              final OnLoadItemsWithStatusListener listener) {

        // Stored for showSuspendPage.
        this.context = context;

        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }
        NetworkManager
                .getInstance(context)
                .loadDeletedMailItems(withDeleted,
                        deletedItemStatus,
                        sortBy,
                        sortOrder,
                        withInvisibleFolders,
                        page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MailItemsFromStateResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport failures, including unknown hosts, reach the listener as
                    // onError(null).
                    @Override
                    public void onError(Throwable e) {
                        listener.onError(null);
                    }

                    @Override
                    public void onNext(Response<MailItemsFromStateResponse> mailItemsResponseResponse) {

                        MailItemsFromStateResponse mailItemResponse = mailItemsResponseResponse.body();

                        switch (mailItemsResponseResponse.code()) {
                            case 200:
                                // 200 and 504 both reach onNext with the page number; for 504 the
                                // body is null.
                                listener.onNext(mailItemResponse, page);
                                break;
                            case 504:
                                listener.onNext(mailItemResponse, page);
                                break;
                            case 410:
                            case 503:
                                listener.onError(new ErrorResponse(mailItemsResponseResponse.code(), mailItemsResponseResponse.errorBody()));
                                break;

                            default:
                                ErrorResponse errorResponse;
                                try {
                                    // Parsed the same way as in the other two loaders: only status
                                    // 0 with errors reaches the branches by error code.
                                    errorResponse = new ErrorResponse(mailItemsResponseResponse.errorBody().string());

                                    if (errorResponse.getStatus() == 0 && errorResponse.getErrors().size() > 0) {
                                        if (errorResponse.getErrors().size() > 0) {
                                            if (errorResponse.getErrors().get(0).getCode() == 11){
                                                // After the token is refreshed, the call repeats
                                                // with the same arguments; a refresh without
                                                // connection is forwarded as onNoInternetConnection.
                                                userInteractorImp.refreshToken(context, new UserInteractor.OnRefreshTokenListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        loadDeletedMailItems(context, withDeleted, deletedItemStatus, sortBy, sortOrder, withInvisibleFolders, page, listener);
                                                    }

                                                    @Override
                                                    public void onError(ErrorResponse errorResponse) {
                                                        listener.onError(errorResponse);
                                                    }

                                                    @Override
                                                    public void onNext() {

                                                    }

                                                    @Override
                                                    public void onNoInternetConnection() {
                                                        listener.onNoInternetConnection();
                                                    }
                                                });
                                            } else if (errorResponse.getErrors().get(0).getCode() == 12){
                                                // Codes 12 and 15 again end without a listener
                                                // callback.
                                                UpdateUtils.invalidToken(context);
                                            } else if (errorResponse.getErrors().get(0).getCode() == 15){ // Account is suspended
                                                showSuspendPage();
                                            } else {
                                                errorResponse.setResponseCode(mailItemsResponseResponse.code());
                                                listener.onError(errorResponse);
                                            }
                                        }
                                    } else {
                                        // Other statuses carry the HTTP code to onError.
                                        errorResponse.setResponseCode(mailItemsResponseResponse.code());
                                        listener.onError(errorResponse);
                                    }

                                } catch (IOException ignored) {}

                                break;
                        }
                    }
                });

    }

    /**
     * Loads the items of one shipment. When offline it returns at once with
     * onNoInternetConnection; otherwise BaseObserver handles the response and gets a lambda that
     * repeats this call with the same shipment id and listener.
     */
    @Override
    public void loadShipmentMailItems(Context context, int shipmentId, OnResponse<MailItemsFromStateResponse> listener) {

        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        Observer<Response<MailItemsFromStateResponse>> observer = BaseObserver
                .getBaseObserver(context,
                                 listener,
                                 () -> loadShipmentMailItems(context, shipmentId, listener));

        NetworkManager
            .getInstance(context)
            .loadShipmentMailItems(shipmentId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
    }

    /**
     * Follows the same pattern for one item by id: a connectivity check, a BaseObserver with a
     * repeat lambda, the request on a new thread and the result on the main thread.
     */
    @Override
    public void getMailItem(Context context, int mailItemId, OnResponse<MailItemResponse> listener) {

        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        Observer<Response<MailItemResponse>> observer = BaseObserver
                .getBaseObserver(context,
                        listener,
                        () -> getMailItem(context, mailItemId, listener));

        NetworkManager
                .getInstance(context)
                .getMailItem(mailItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches several items in parallel and hands them to BaseObserver as one list response.
     */
    @Override
    public void getMailItems(Context context, ArrayList<Integer> mailItemIds, final OnResponse<ArrayList<MailItemResponse>> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The repeat lambda sends the requests for the whole id list again, not only the one that
        // failed.
        Observer<Response<ArrayList<MailItemResponse>>> observer = BaseObserver
                .getBaseObserver(context,
                        listener,
                        () -> getMailItems(context, mailItemIds, listener));

        List<Observable<Response<MailItemResponse>>> itemRequests = new ArrayList<>();

        // One getMailItem request per id, each subscribed on its own new thread so they run in
        // parallel; none of them is subscribed until the zip below is.
        for (int i = 0; i < mailItemIds.size(); i++) {
            final int mailItemId = mailItemIds.get(i);
            itemRequests.add(
                    NetworkManager.getInstance(context).getMailItem(mailItemId)
                            .subscribeOn(Schedulers.newThread())
            );
        }

        // Combine all single item responses into one list response
        Observable.zip(
                itemRequests,
                objects -> {


                    // zip calls this function once, with the responses in the same order as the
                    // ids; if any single request fails, the zip ends with that error instead.
                    ArrayList<MailItemResponse> mailItemResponse = new ArrayList<>();

                    // Stays null when there are no responses to combine.
                    Response<ArrayList<MailItemResponse>> mailItemResponseFinal = null;
                    if (objects.length>0){
                        for (int i = 0; i < objects.length; i++){
                            Response<MailItemResponse> objectResponse = (Response<MailItemResponse>)objects[i];
                            // Responses without a body are dropped, so the list can be shorter
                            // than the id list: ids [5, 7, 9] with no body for 7 give two entries,
                            // for 5 and 9.
                            if (objectResponse.body() != null)
                                mailItemResponse.add(objectResponse.body());
                        }

                        // Response.success wraps the list with status 200, whatever codes the
                        // single responses had.
                        mailItemResponseFinal = Response.success(mailItemResponse);
                    }

                    return mailItemResponseFinal;
                }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Searches items by sender name or barcode, with filters for status, type, sort, folder
     * visibility and trash, through the same BaseObserver pattern and repeat lambda.
     */
    @Override
    public void getMailItems(Context context, String sender_name_or_barcode, ArrayList<Integer> mail_last_status, ArrayList<Integer> item_type, Integer sort_by, String sort_order, Integer with_invisible_folders, Integer is_trashed, int page, OnResponse<MailItemsFromStateResponse> listener) {

        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        Observer<Response<MailItemsFromStateResponse>> observer = BaseObserver
                .getBaseObserver(context,
                        listener,
                        () -> getMailItems(context, sender_name_or_barcode, mail_last_status, item_type, sort_by, sort_order, with_invisible_folders, is_trashed, page, listener));

        NetworkManager
                .getInstance(context)
                .loadMailItems(sender_name_or_barcode, mail_last_status, item_type, sort_by, sort_order, with_invisible_folders, is_trashed, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Looks up the user from the server, so the account's current status routes it. It uses the
     * context field, so a load call must have set it first. Any status other than 1 goes to
     * handleNotActiveAccount, and lookup errors are ignored.
     */
    private void showSuspendPage() {
        userInteractorImp.getUser(context, true, new UserInteractor.OnUserListener() {
            @Override
            public void updateViews(UserModel userModel) {
                if (userModel.getAccount().getAccount_status() != 1){
                    // For example, an account status of 3 is passed unchanged as the second
                    // argument.
                    AccountStatusUtils.handleNotActiveAccount(context, userModel.getAccount().getAccount_status());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {

            }

            // Without a connection the lookup ends with no further action, the same as an error.
            @Override
            public void onNoInternetConnection() {

            }
        });
    }

    /**
     * Marks one item as read without a listener. When offline it returns before sending anything,
     * and the observer ignores both the response and any error, so callers learn nothing of the
     * outcome.
     */
    @Override
    public void markItemAsRead(Context context, int mailItemId) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        NetworkManager
                .getInstance(context)
                .markItemAsRead(mailItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MarkItemReadResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response<MarkItemReadResponse> markItemReadResponseResponse) {
                    }
                });

    }
}
