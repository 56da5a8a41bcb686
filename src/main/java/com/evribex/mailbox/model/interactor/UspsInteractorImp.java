/*
 * Performs the USPS-related account requests. getCorporateOfficers and generateNotarize follow the
 * common pattern: a connectivity check, BaseObserver with a repeating lambda, and a request on a
 * new thread observed on the main thread. downloadNotarize instead subscribes its own observer to
 * the raw Retrofit Response and sorts it by HTTP status code. A 200 passes the response to the
 * callback, and 503 and 410 become an ErrorResponse built from the error body. Other codes are
 * parsed from the error body, with one case routed through UserInteractorImp's token refresh.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.NotarizeModel;
import com.evribex.mailbox.model.response.CorporateOfficersResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.GenerateNotarizeResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UspsInteractorImp extends UspsInteractor {
    @Override
    public void getCorporateOfficers(Context mContext, int accountId, OnResponse<CorporateOfficersResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }

        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> getCorporateOfficers(mContext, accountId, callback));
        NetworkManager.getInstance(mContext).getCorporateOfficers(accountId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);

    }

    @Override
    public void generateNotarize(Context mContext, NotarizeModel notarizeModel, OnResponse<GenerateNotarizeResponse> callback) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }


        Observer baseObserver = BaseObserver.getBaseObserver(mContext, callback, () -> generateNotarize(mContext, notarizeModel, callback));
        NetworkManager.getInstance(mContext).generateNotarize(notarizeModel).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * Builds its own observer instead of using BaseObserver, and types the callback to
     * Response<ResponseBody> so the caller receives the body unparsed rather than as a model.
     */
    @Override
    public void downloadNotarize(Context mContext, NotarizeModel notarizeModel, OnResponse<Response<ResponseBody>> callback) {

        if (!NetworkUtils.isNetworkConnected(mContext)) {
            callback.onNoInternetConnection();
            return;
        }
        NetworkManager.getInstance(mContext).downloadNotarize(notarizeModel).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            // Left empty because every outcome is already delivered from onNext or onError.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any transport or stream failure reaches the callback as onError with a null
                // ErrorResponse, so the callback must accept null here.
                callback.onError(null);
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                // Dispatches on the HTTP status; e.g. a 410 takes the second branch, while a 401
                // or 404 falls to default and is decoded from the error body.
                switch (response.code()) {
                    case 200:
                        // The whole Response is handed over without reading it, so reading the
                        // body is left to the callback.
                        callback.onNext(response);
                        break;
                    case 503:
                    case 410:
                        // The ErrorResponse is built from the code and body together, and the
                        // callback is reached only when an error body is present.
                        if (response.errorBody() != null)
                            callback.onError(new ErrorResponse(response.code(), response.errorBody()));
                        break;
                    default:
                        try {
                            // Reading the body as a string can throw IOException, and a missing
                            // error body gives a NullPointerException; both are caught below.
                            String error = response.errorBody().string();
                            ErrorResponse errorResponse = new ErrorResponse(error);
                            // The parsed error codes are examined only when status is 0; any other
                            // status is reported straight away with the HTTP code attached.
                            if (errorResponse.getStatus() == 0) {
                                // Error code 11 triggers a token refresh, then the download is retried
                                if (errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 11) {
                                    // onSuccess re-enters downloadNotarize, so the connectivity
                                    // check runs again before the retried download; a failed
                                    // refresh reaches the callback.
                                    new UserInteractorImp().refreshToken(mContext, new UserInteractor.OnRefreshTokenListener() {
                                        @Override
                                        public void onNext() {

                                        }

                                        @Override
                                        public void onSuccess() {
                                            downloadNotarize(mContext, notarizeModel, callback);
                                        }

                                        @Override
                                        public void onError(ErrorResponse response) {
                                            callback.onError(response);
                                        }

                                        @Override
                                        public void onNoInternetConnection() {
                                            callback.onNoInternetConnection();
                                        }
                                    });
                                } else {
                                    // The HTTP code is copied onto the parsed error in this branch
                                    // and in the else below, e.g. a 404 body with error code 5
                                    // reaches onError with response code 404.
                                    errorResponse.setResponseCode(response.code());
                                    callback.onError(errorResponse);
                                }
                            } else {
                                errorResponse.setResponseCode(response.code());
                                callback.onError(errorResponse);
                            }

                        } catch (IOException | NullPointerException ignored) {
                            // A read or null failure gives the callback a null ErrorResponse, the
                            // same as a transport error in onError above.
                            callback.onError(null);
                        }
                        break;
                }
            }
        });
    }
}
