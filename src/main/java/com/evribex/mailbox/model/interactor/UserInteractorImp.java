/*
 * Wraps the user and account requests of NetworkManager behind listener callbacks, and keeps the
 * session token and the current user object in Preferences. Every request method except getUser
 * checks connectivity first, runs the call on a new thread and delivers callbacks on the Android
 * main thread. Login stores the token and email, refreshToken stores the token taken from the
 * Authorization header, and getUser, updateUser and updateAccount write the user object that
 * getUser(Context) reads back as a cache. The hand-written observers map HTTP 410 and 503 to fixed
 * ErrorResponse forms, and they answer an UnknownHostException by fetching remote config and
 * reissuing the same call. In Response-wrapped replies, error code 11 triggers refreshToken
 * followed by a repeat of the request, while the remaining methods hand their replies to
 * BaseObserver along with a lambda that repeats them.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnFetchConfigListener;
import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.EmailNotificationSettingsModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.AccountResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.ForgotPasswordResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.model.response.PlanSubscriptionsResponse;
import com.evribex.mailbox.model.response.RefreshTokenResponse;
import com.evribex.mailbox.model.response.ResetPasswordResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.utils.NetworkUtils;
import com.evribex.mailbox.utils.UpdateUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Interactor for handling any user or account related operations.
 */

public class UserInteractorImp extends UserInteractor {

    /**
     * Logs in, then stores the returned token and the email before calling listener.onNext.
     * Because of that order, Preferences already holds the new token when the listener runs.
     */
    @Override
    public void login(final Context context, final String email, final String password, final OnResponse<LoginResponse> listener) {
        if (NetworkUtils.isNetworkConnected(context)) {

            // store stays null unless the validate_store_in_login flag resource is true. When it
            // is true, the integer store_id resource is sent as its decimal string, so a store_id
            // of 7 is sent as "7".
            String store = null;
            if (context.getResources().getBoolean(R.bool.validate_store_in_login)) {
                store = String.valueOf(context.getResources().getInteger(R.integer.store_id));
            }

            // subscribeOn moves the request off the calling thread, and observeOn brings every
            // callback below back to the main thread, so listeners can update views directly.
            NetworkManager.getInstance(context).login(email, password, store).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Only HttpException carries a status. 410 and 503 are mapped to fixed
                    // ErrorResponse forms, and any other status is reported through its error body
                    // when one exists.
                    if (e instanceof HttpException) {
                        final HttpException httpException = (HttpException) e;
                        if (httpException.code() == 410) {
                            listener.onError(new ErrorResponse(2, 410));
                        } else if(httpException.code()==503){
                            // For 503 the unread ResponseBody itself is handed to ErrorResponse
                            // rather than its string.
                            listener.onError(new ErrorResponse(503, httpException.response().errorBody()));
                        } else {
                            // With no error body, the listener still gets an ErrorResponse that
                            // holds only the HTTP status code.
                            final ResponseBody errorBody = httpException.response().errorBody();
                            if (errorBody == null) {
                                listener.onError(new ErrorResponse(httpException.code()));
                            } else {
                                try {
                                    listener.onError(new ErrorResponse(httpException.response().errorBody().string()));
                                } catch (IOException ignored) {
                                }
                            }
                        }

                    } else if (e instanceof UnknownHostException) {
                        // An unknown host leads to a remote config fetch, and login is called
                        // again with the same email, password and listener only if that fetch
                        // succeeds. Another unknown-host failure on the new attempt repeats this
                        // step, because no counter is kept between attempts.
                        NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                            @Override
                            public void onComplete(boolean configSuccess) {
                                if (configSuccess) {
                                    login(context, email, password, listener);
                                } else {
                                    listener.onError(null);
                                }
                            }
                        });
                    } else {
                        // Every other throwable reaches the listener as onError(null), so
                        // listeners must accept a null error.
                        listener.onError(null);
                    }
                }

                @Override
                public void onNext(LoginResponse response) {
                    storeUserAction(context, response.getToken(), email);
                    listener.onNext(response);
                }
            });
        } else {
            // Offline, no request is made and only onNoInternetConnection is called.
            listener.onNoInternetConnection();
        }
    }

    /**
     * Requests a new session token. getUser, updateUser and updateAccount also call this method
     * when a reply carries error code 11, and they repeat their own request from onSuccess.
     */
    @Override
    public void refreshToken(final Context context, final OnRefreshTokenListener listener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            // The observer takes the Retrofit Response wrapper, so the status code and headers can
            // be read in onNext.
            NetworkManager.getInstance(context).refreshToken().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<RefreshTokenResponse>>() {

                @Override
                public void onError(Throwable e) {
                    // For an HttpException with a body, a first error whose code is 12 calls
                    // UpdateUtils.invalidToken before the parsed error is passed on. With no body,
                    // the listener gets onError(null).
                    if (e instanceof HttpException) {
                        final HttpException httpException = (HttpException) e;
                        final ResponseBody errorBody = httpException.response().errorBody();
                        if (errorBody == null) {
                            listener.onError(null);
                        } else {
                            try {
                                final ErrorResponse errorResponse = new ErrorResponse(httpException.response().errorBody().string());
                                if (errorResponse.getErrors().get(0).getCode() == 12) {
                                    UpdateUtils.invalidToken(context);
                                }
                                listener.onError(errorResponse);

                            } catch (IOException ignored) {
                            }
                        }

                    } else if (e instanceof UnknownHostException) {
                        // Same recovery as in login: fetch remote config, then repeat the refresh
                        // only if the fetch succeeded.
                        NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                            @Override
                            public void onComplete(boolean configSuccess) {
                                if (configSuccess) {
                                    refreshToken(context, listener);
                                } else {
                                    listener.onError(null);
                                }
                            }
                        });
                    } else {
                        // Throwables other than HttpException and UnknownHostException reach the
                        // listener as onError(null).
                        listener.onError(null);
                    }
                }

                @Override
                public void onNext(Response<RefreshTokenResponse> response) {
                    // Because this observer takes a Retrofit Response wrapper, non-2xx replies
                    // arrive here with their error body rather than in onError. Only 200 stores a
                    // token and reports success. A 404 carrying error code 12 invalidates the
                    // token, and every other reply reaches the listener as an error.
                    switch (response.code()) {
                        case 200:
                            // The new token comes from the Authorization header, not from the
                            // body.
                            final String token = response.headers().get("Authorization");
                            // Keeps what follows the first space. "Bearer abc123" becomes
                            // "abc123". With no space, indexOf returns -1, so the whole header
                            // value is kept.
                            final String tokenString = token.substring(token.indexOf(" ") + 1);
                            // The token is saved before onSuccess, so callers that repeat a
                            // request from onSuccess run after Preferences holds it.
                            storeTokenAction(context, tokenString);
                            listener.onSuccess();
                            break;
                        case 404:
                            try {
                                final ErrorResponse errorResponse = new ErrorResponse(response.errorBody().string());
                                if (errorResponse.getErrors().get(0).getCode() == 12) {
                                    UpdateUtils.invalidToken(context);
                                }
                                listener.onError(errorResponse);
                            } catch (IOException ignored) {
                                // If the 404 error body cannot be read, the listener still hears
                                // about the failure, through onError(null).
                                listener.onError(null);
                            }
                            break;
                        default:
                            // Any status other than 200 or 404 is reported as an ErrorResponse
                            // that holds only the code, and the body is not read.
                            listener.onError(new ErrorResponse(response.code()));
                    }
                }

                @Override
                public void onCompleted() {
                }
            });
        } else {
            listener.onNoInternetConnection();
        }
    }

    /**
     * Sends logout for the given device id. The reply goes to BaseObserver, together with a lambda
     * that repeats this call with the same device id and listener.
     */
    @Override
    public void logout(final Context context, final Integer deviceId, final OnResponse<BaseResponse> response) {
        // Offline, the call returns before any observer is built or request is made.
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }
        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> logout(context, deviceId,  response));
        NetworkManager.getInstance(context).logout(deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unless isForceUpdate is true, a cached user is delivered synchronously through updateViews
     * and no request is made. The network is used only when forced or when no user is cached, and
     * this method makes no connectivity check before the request.
     */
    @Override
    public void getUser(final Context context, boolean isForceUpdate, final OnUserListener listener) {
        if (!isForceUpdate) {
            // Calls the one-argument overload below, which reads the stored user object from
            // Preferences.
            final UserModel user = getUser(context);
            if (user != null) {
                listener.updateViews(user);
                return;
            }
        }
        NetworkManager.getInstance(context).getUser().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UserResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Here an HttpException other than 410 or 503 is reported by status code only, and
                // its error body is not read, unlike in login.
                if (e instanceof HttpException) {
                    final HttpException httpException = (HttpException) e;
                    if(httpException.code() == 410){
                        listener.onError(new ErrorResponse(2, 410));
                    } else if(httpException.code()==503){
                        listener.onError(new ErrorResponse(503, httpException.response().errorBody()));
                    } else {
                        listener.onError(new ErrorResponse(httpException.code()));
                    }
                } else if (e instanceof UnknownHostException) {
                    // An unknown host triggers a remote config fetch, and the lookup is retried
                    // only if that fetch succeeds; otherwise the listener gets onError(null), as
                    // it does for other non-HTTP errors.
                    NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                        @Override
                        public void onComplete(boolean configSuccess) {
                            if (configSuccess) {
                                // The retry keeps the same isForceUpdate, so a forced lookup stays
                                // forced.
                                getUser(context, isForceUpdate, listener);
                            } else {
                                listener.onError(null);
                            }
                        }
                    });
                } else {
                    listener.onError(null);
                }
            }

            @Override
            public void onNext(Response<UserResponse> response) {
                switch (response.code()) {
                    // A 200 with a body stores the user before updateViews. A 200 with an empty
                    // body calls neither the store nor the listener.
                    case 200:
                        final UserResponse userResponse = response.body();
                        if (userResponse != null) {
                            storeUserObjectAction(context, userResponse.getUser());
                            listener.updateViews(userResponse.getUser());
                        }
                        break;
                    // 410 reaches the listener as ErrorResponse(2, 410), as it does in onError.
                    case 410:
                        listener.onError(new ErrorResponse(2, 410));
                        break;
                    case 503:
                        // As in onError, a 503 keeps the unread error body.
                        listener.onError(new ErrorResponse(503, response.errorBody()));
                        break;
                    default:
                        try {
                            // Any other status has its error body read as a string and parsed into
                            // an ErrorResponse.
                            final ErrorResponse errorResponse = new ErrorResponse(response.errorBody().string());
                            // The error codes are acted on when status is 0 and at least one
                            // error is present. Any other body reaches the listener as it is.
                            if (errorResponse.getStatus() == 0 && errorResponse.getErrors().size() > 0) {
                                // Error code 11 triggers a token refresh and then repeats this
                                // lookup with the same isForceUpdate. If the refresh fails, this
                                // listener is told.
                                if (errorResponse.getErrors().get(0).getCode() == 11) {
                                    // A fresh instance is enough for the refresh, because this
                                    // class declares no fields and refreshToken uses only its
                                    // arguments.
                                    new UserInteractorImp().refreshToken(context, new OnRefreshTokenListener() {
                                        @Override
                                        public void onSuccess() {
                                            getUser(context, isForceUpdate, listener);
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
                                            // If the refresh finds no connection, this lookup's
                                            // listener gets onNoInternetConnection.
                                            listener.onNoInternetConnection();
                                        }
                                    });
                                } else if (errorResponse.getErrors().get(0).getCode() == 12) {
                                    // For error code 12 the token is invalidated, and this branch
                                    // makes no call on the listener.
                                    UpdateUtils.invalidToken(context);
                                } else {
                                    // Before delivery, the HTTP status is attached to the parsed
                                    // error, so a 401 body reaches the listener with response code
                                    // 401.
                                    errorResponse.setResponseCode(response.code());
                                    listener.onError(errorResponse);
                                }
                            } else {
                                errorResponse.setResponseCode(response.code());
                                listener.onError(errorResponse);
                            }
                        } catch (IOException ignored) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns the user object stored under USER_OBJECT. The lookup above treats a null result as
     * no cached user.
     */
    @Override
    public UserModel getUser(Context context) {
        return new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
    }

    /**
     * Sends a password reset request for the email. The reply goes to the listener unchanged, and
     * nothing is stored.
     */
    @Override
    public void forgotPassword(final Context context, String email, final OnResponse<ForgotPasswordResponse> listener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            NetworkManager.getInstance(context).forgotPassword(email).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ForgotPasswordResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Same mapping as in login: 410 and 503 get fixed forms, other statuses use
                    // the parsed body or only the code when there is no body.
                    if (e instanceof HttpException) {
                        final HttpException httpException = (HttpException) e;
                        if (httpException.code() == 410) {
                            listener.onError(new ErrorResponse(2, 410));
                        } else if(httpException.code()==503){
                            listener.onError(new ErrorResponse(503, httpException.response().errorBody()));
                        } else {
                            final ResponseBody errorBody = httpException.response().errorBody();
                            if (errorBody == null) {
                                listener.onError(new ErrorResponse(httpException.code()));
                            } else {
                                try {
                                    listener.onError(new ErrorResponse(httpException.response().errorBody().string()));
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } else if (e instanceof UnknownHostException) {
                        NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                            @Override
                            public void onComplete(boolean configSuccess) {
                                if (configSuccess) {
                                    // After a successful config fetch, the request is repeated
                                    // with the same email and listener.
                                    forgotPassword(context, email, listener);
                                } else {
                                    listener.onError(null);
                                }
                            }
                        });
                    } else {
                        listener.onError(null);
                    }
                }

                @Override
                public void onNext(ForgotPasswordResponse response) {
                    listener.onNext(response);
                }
            });
        } else {
            listener.onNoInternetConnection();
        }
    }

    /**
     * Completes a password reset with the token and the new password pair. The reply is forwarded
     * unchanged and nothing is stored.
     */
    @Override
    public void resetPassword(final Context context, String token, String password, String confirmPassword, final OnResponse<ResetPasswordResponse> listener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            // NetworkManager takes the arguments in the order password, confirmPassword, token,
            // which differs from this method's own parameter order.
            NetworkManager.getInstance(context).resetPassword(password, confirmPassword, token).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResetPasswordResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof HttpException) {
                        final HttpException httpException = (HttpException) e;
                        if (httpException.code() == 410) {
                            listener.onError(new ErrorResponse(2, 410));
                        } else if (httpException.code() == 503) {
                            listener.onError(new ErrorResponse(503, httpException.response().errorBody()));
                        } else {
                            final ResponseBody errorBody = httpException.response().errorBody();
                            if (errorBody == null) {
                                listener.onError(new ErrorResponse(httpException.code()));
                            } else {
                                try {
                                    listener.onError(new ErrorResponse(httpException.response().errorBody().string()));
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } else if (e instanceof UnknownHostException) {
                        NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                            @Override
                            public void onComplete(boolean configSuccess) {
                                if (configSuccess) {
                                    // The repeat after a config fetch passes all three strings
                                    // again in this method's own order.
                                    resetPassword(context, token, password, confirmPassword, listener);
                                } else {
                                    listener.onError(null);
                                }
                            }
                        });
                    } else {
                        listener.onError(null);
                    }
                }

                @Override
                public void onNext(ResetPasswordResponse response) {
                    listener.onNext(response);
                }
            });
        } else {
            listener.onNoInternetConnection();
        }
    }

    /**
     * Sends the changed fields for a user. A 200 reply with a body replaces the cached user object
     * with the server's copy before listener.onNext runs.
     */
    @Override
    public void updateUser(final Context context, final int userId, final HashMap<String, String> updatedFields, final OnResponse<UserResponse> listener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            NetworkManager.getInstance(context).updateUser(userId, updatedFields).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<UserResponse>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // HttpException statuses other than 410 and 503 are reported by code only, and
                    // the body is not read.
                    if (e instanceof HttpException) {
                        final HttpException httpException = (HttpException) e;
                        if(httpException.code() == 410){
                            listener.onError(new ErrorResponse(2, 410));
                        } else if(httpException.code()==503){
                            listener.onError(new ErrorResponse(503, httpException.response().errorBody()));
                        } else {
                            listener.onError(new ErrorResponse(httpException.code()));
                        }
                    } else if (e instanceof UnknownHostException) {
                        // The update is retried only when the config fetch succeeds. A failed
                        // fetch, or any non-HTTP error other than an unknown host, gives
                        // onError(null).
                        NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                            @Override
                            public void onComplete(boolean configSuccess) {
                                if (configSuccess) {
                                    updateUser(context, userId, updatedFields, listener);
                                } else {
                                    listener.onError(null);
                                }
                            }
                        });
                    } else {
                        listener.onError(null);
                    }
                }

                @Override
                public void onNext(Response<UserResponse> response) {
                    switch (response.code()) {
                        case 200:
                            final UserResponse userResponse = response.body();
                            if (userResponse != null) {
                                // Writes to the same USER_OBJECT key as storeUserObjectAction, so
                                // later getUser(Context) calls return this copy.
                                new Preferences(context).setPreferenceObject(Preferences.USER_OBJECT, userResponse.getUser());
                                listener.onNext(userResponse);
                            }
                            break;
                        case 410:
                            listener.onError(new ErrorResponse(2, 410));
                            break;
                        case 503:
                            // A 503 keeps the unread error body, as in onError.
                            listener.onError(new ErrorResponse(503, response.errorBody()));
                            break;
                        default:
                            try {
                                // Other statuses are parsed from the error body, and only a status
                                // of 0 with at least one error leads to the code-specific branches
                                // below.
                                final ErrorResponse errorResponse = new ErrorResponse(response.errorBody().string());
                                if (errorResponse.getStatus() == 0 && errorResponse.getErrors().size() > 0) {
                                    // Error code 11 refreshes the token and then repeats the same
                                    // update with the same fields. If the refresh fails, this
                                    // listener is told.
                                    if (errorResponse.getErrors().get(0).getCode() == 11) {
                                        new UserInteractorImp().refreshToken(context, new OnRefreshTokenListener() {
                                            @Override
                                            public void onSuccess() {
                                                updateUser(context, userId, updatedFields, listener);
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
                                                // If the refresh has no connection, the caller of
                                                // updateUser gets onNoInternetConnection.
                                                listener.onNoInternetConnection();
                                            }
                                        });
                                    } else if (errorResponse.getErrors().get(0).getCode() == 12) {
                                        // Error code 12 invalidates the token, and the listener
                                        // gets no call in this branch.
                                        UpdateUtils.invalidToken(context);
                                    } else {
                                        // Other error codes reach the listener with the HTTP
                                        // status attached through setResponseCode.
                                        errorResponse.setResponseCode(response.code());
                                        listener.onError(errorResponse);
                                    }
                                } else {
                                    // A body with a nonzero status or an empty error list is also
                                    // delivered with the HTTP status attached.
                                    errorResponse.setResponseCode(response.code());
                                    listener.onError(errorResponse);
                                }
                            } catch (IOException ignored) {
                            }
                            break;
                    }
                }
            });
        } else {
            listener.onNoInternetConnection();
        }
    }

    /**
     * Sends the notification settings model for the user. BaseObserver receives the reply along
     * with a lambda that repeats this call with the same model and listener.
     */
    @Override
    public void updateEmailNotificationSettings(Context context, int userId, EmailNotificationSettingsModel emailNotificationSettingsModel, OnResponse<UserResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        Observer<UserResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> updateEmailNotificationSettings(context, userId, emailNotificationSettingsModel, response));
        NetworkManager.getInstance(context).updateEmailNotificationSettings(userId, emailNotificationSettingsModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends changed account fields. On a 200 reply, the returned account replaces the account
     * inside the cached user object.
     */
    @Override
    public void updateAccount(final Context context, final int accountId, final HashMap<String, String> updatedFields, final OnResponse<AccountResponse> listener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            final Preferences preferences = new Preferences(context);
            // The cached user is read once, before the request, and the reply handler captures
            // that copy. A 200 reply stores this copy with only its account replaced.
            final UserModel user = preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
            NetworkManager.getInstance(context).updateAccount(accountId, updatedFields).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<AccountResponse>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof HttpException) {
                        final HttpException httpException = (HttpException) e;
                        if(httpException.code() == 410){
                            listener.onError(new ErrorResponse(2, 410));
                        } else if(httpException.code()==503){
                            listener.onError(new ErrorResponse(503, httpException.response().errorBody()));
                        } else {
                            // As in updateUser, other HTTP statuses are reported by code only.
                            listener.onError(new ErrorResponse(httpException.code()));
                        }
                    } else if (e instanceof UnknownHostException) {
                        NetworkManager.getInstance(context).fetchRemoteConfig(context, new OnFetchConfigListener() {
                            @Override
                            public void onComplete(boolean configSuccess) {
                                if (configSuccess) {
                                    // After a successful config fetch, the update is repeated with
                                    // the same account id and fields.
                                    updateAccount(context, accountId, updatedFields, listener);
                                } else {
                                    listener.onError(null);
                                }
                            }
                        });
                    } else {
                        listener.onError(null);
                    }
                }

                @Override
                public void onNext(Response<AccountResponse> response) {
                    switch (response.code()) {
                        case 200:
                            // With no cached user, nothing is stored, but the listener is still
                            // given the body.
                            if (user != null) {
                                user.setAccount(response.body().getAccount());
                                preferences.setPreferenceObject(Preferences.USER_OBJECT, user);
                            }
                            // The listener receives the body on every 200, whether or not a user
                            // was cached.
                            listener.onNext(response.body());
                            break;
                        case 410:
                            listener.onError(new ErrorResponse(2, 410));
                            break;
                        case 503:
                            listener.onError(new ErrorResponse(503, response.errorBody()));
                            break;
                        default:
                            try {
                                final ErrorResponse errorResponse = new ErrorResponse(response.errorBody().string());
                                if (errorResponse.getStatus() == 0 && errorResponse.getErrors().size() > 0) {
                                    // Error code 11 triggers a token refresh, and on success the
                                    // same account update is sent again with the same fields.
                                    if (errorResponse.getErrors().get(0).getCode() == 11) {
                                        new UserInteractorImp().refreshToken(context, new OnRefreshTokenListener() {
                                            @Override
                                            public void onSuccess() {
                                                updateAccount(context, accountId, updatedFields, listener);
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
                                    } else if (errorResponse.getErrors().get(0).getCode() == 12) {
                                        // Error code 12 invalidates the token without calling the
                                        // listener.
                                        UpdateUtils.invalidToken(context);
                                    } else {
                                        // Other codes reach the listener with the HTTP status
                                        // attached.
                                        errorResponse.setResponseCode(response.code());
                                        listener.onError(errorResponse);
                                    }
                                } else {
                                    errorResponse.setResponseCode(response.code());
                                    listener.onError(errorResponse);
                                }
                            } catch (IOException ignored) {
                            }
                            break;
                    }
                }
            });

        } else {
            listener.onNoInternetConnection();
        }
    }

    /**
     * Closes the account with the given id. The reply goes to BaseObserver, along with a lambda
     * that repeats this call.
     */
    @Override
    public void closeAccount(final Context context, final int accountId, final OnResponse<BaseResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> closeAccount(context, accountId, response));
        NetworkManager.getInstance(context).closeAccount(accountId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Fetches plan subscriptions. The request needs a user with an account stored under
     * USER_OBJECT, because user.getAccount() is dereferenced without a null check.
     */
    @Override
    public void getPlanSubscriptions(final Context context, final int accountId, final OnResponse<PlanSubscriptionsResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        UserModel user = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        Observer<PlanSubscriptionsResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> getPlanSubscriptions(context, accountId, response));
        // The id sent is the cached user's account id. The accountId parameter is passed only to
        // the retry lambda.
        NetworkManager.getInstance(context).getPlanSubscriptions(user.getAccount().getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Asks the server to move the account to newPlanId. The retry lambda repeats this call with
     * the same two ids.
     */
    @Override
    public void changePlan(final Context context, final int accountId, final int newPlanId, final OnResponse<BaseResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> changePlan(context, accountId, newPlanId, response));
        NetworkManager.getInstance(context).changePlan(accountId, newPlanId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Cancels a proposed plan for the account. The reply and any repeat are handled by
     * BaseObserver.
     */
    @Override
    public void cancelProposedPlan(final Context context, final int accountId, final OnResponse<BaseResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }


        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> cancelProposedPlan(context, accountId, response));
        NetworkManager.getInstance(context).cancelProposedPlan(accountId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches one account by id. The reply goes to BaseObserver with a lambda that repeats this
     * lookup.
     */
    @Override
    public void getAccount(final Context context, final int accountId, final OnResponse<AccountResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        Observer<AccountResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> getAccount(context, accountId, response));
        // The second argument is always the literal 1, whatever the caller passes.
        NetworkManager.getInstance(context).getAccount(accountId, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Submits new card and billing address fields for the account. Every field is passed to
     * NetworkManager in the order of this method's parameters.
     */
    @Override
    public void changeCreditCard(final Context context, final int accountId, final String address1, final String address2, final String city, final String state, final String countryCode,
                                 final String zipCode, final String cardholderName, final String cardNumber, final String expirationDate, final String securityCode, final OnResponse<BaseResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        // The retry lambda captures every card and address argument, so a repeat sends the same
        // values.
        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> changeCreditCard(context, accountId, address1, address2, city, state, countryCode,
                        zipCode, cardholderName, cardNumber, expirationDate, securityCode, response));
        NetworkManager.getInstance(context).changeCreditCard(accountId, address1, address2, city, state, countryCode, zipCode, cardholderName, cardNumber, expirationDate, securityCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Requests another charge attempt for the account, sending only its id. The reply and any
     * repeat are handled by BaseObserver.
     */
    @Override
    public void suspendedRetryCreditCard(final Context context, final int accountId, final OnResponse<BaseResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> suspendedRetryCreditCard(context, accountId, response));
        NetworkManager.getInstance(context).suspendedRetryCreditCard(accountId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Sends replacement card and billing address fields for the account, using the same field set
     * and order as changeCreditCard.
     */
    @Override
    public void suspendedChangeCreditCared(final Context context, final int accountId, final String address1, final String address2, final String city, final String state, final String countryCode,
                                           final String zipCode, final String cardholderName, final String cardNumber, final String expirationDate, final String securityCode, final OnResponse<BaseResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        // The retry lambda carries the same card and address fields, so a retry submits the same
        // card data again.
        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> suspendedChangeCreditCared(context, accountId, address1, address2, city, state, countryCode,
                        zipCode, cardholderName, cardNumber, expirationDate, securityCode, response));
        NetworkManager.getInstance(context).suspendedChangeCreditCared(accountId, address1, address2, city, state, countryCode, zipCode, cardholderName, cardNumber, expirationDate, securityCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Activates the account with card and address fields, the terms flag and the citizenship
     * value. All of them are passed to NetworkManager in parameter order.
     */
    @Override
    public void activateInactiveAccount(final Context context, final int accountId, final String address1, final String address2, final String city, final String state,
                                        final String countryCode, final String zipCode, final String cardholderName, final String cardNumber, final String expirationDate, final String securityCode, final boolean termsAndConditions, final int isUsCitizen, final OnResponse<BaseResponse> response) {
        if(!NetworkUtils.isNetworkConnected(context)){
            response.onNoInternetConnection();
            return;
        }

        // The retry lambda repeats the activation with the same card fields, terms flag and
        // citizenship.
        Observer<BaseResponse> observer =
                BaseObserver.getBaseObserver(context, response, () -> activateInactiveAccount(context, accountId, address1, address2, city, state,
                        countryCode, zipCode, cardholderName, cardNumber, expirationDate, securityCode, termsAndConditions, isUsCitizen, response));
        // termsAndConditions goes as a boolean and isUsCitizen as an int, exactly as received.
        NetworkManager.getInstance(context).activateInactiveAccount(accountId, address1, address2, city, state, countryCode, zipCode, cardholderName, cardNumber, expirationDate, securityCode, termsAndConditions, isUsCitizen)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Used by getUser to cache the user from a 200 reply under USER_OBJECT.
     */
    private void storeUserObjectAction(Context context, UserModel user) {
        new Preferences(context).setPreferenceObject(Preferences.USER_OBJECT, user);
    }

    /**
     * Called from login: saves the email under LAST_USER_NAME and the token under TOKEN.
     */
    private void storeUserAction(Context context, String token, String mail) {
        // The chained call relies on setPreferenceString returning a Preferences instance, so both
        // values are written through one object.
        new Preferences(context).setPreferenceString(Preferences.LAST_USER_NAME, mail).setPreferenceString(Preferences.TOKEN, token);
    }

    /**
     * Called from refreshToken after the Authorization header has been reduced to its token part.
     * Only TOKEN is overwritten, and LAST_USER_NAME is left as it was.
     */
    private void storeTokenAction(Context context, String token) {
        new Preferences(context).setPreferenceString(Preferences.TOKEN, token);
    }
}
