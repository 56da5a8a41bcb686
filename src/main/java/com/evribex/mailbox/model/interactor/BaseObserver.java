/*
 * Turns RxJava events from any interactor request into OnResponse callbacks. Bodies go straight to
 * the listener's onNext; HTTP failures, whether thrown or delivered as an unsuccessful Response,
 * converge on onErrorResponse, which parses the error body and then reports it, refreshes the
 * token or ends the session. A request is repeated only through the caller's retry callback, after
 * a token refresh or a remote-config fetch succeeds.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.utils.UpdateUtils;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observer;

/**
 * The error handling every interactor call shares, as UserInteractorImp spells it out by hand: the
 * body goes to the listener, 410 becomes ErrorResponse(2, 410), 503 keeps its body, an expired
 * token (code 11) is refreshed and the call repeated, an invalid one (code 12) ends the session,
 * and an unknown host fetches the remote config before the call is repeated.
 */
public class BaseObserver {

    /**
     * The observer works for both forms NetworkManager hands out: a body (errors then arrive as
     * HttpException) or a Retrofit Response (errors then arrive in onNext).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> Observer getBaseObserver(final Context context, final OnResponse<T> listener,
                                               final UserInteractor.OnRefreshListener retry) {
        // Typed as Observer<Object> and returned raw, so callers can assign it to Observer<T>
        // whether their Observable emits a body or a Response wrapping one.
        return new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    onErrorResponse(context, ((HttpException) e).response(), listener, retry);
                } else if (e instanceof UnknownHostException) {
                    // A failed host lookup triggers a remote-config fetch; only if it reports true
                    // is the original request retried, otherwise the listener gets a null error.
                    NetworkManager.getInstance(context).fetchRemoteConfig(context, result -> {
                        if (result) {
                            retry.onSuccess();
                        } else {
                            listener.onError(null);
                        }
                    });
                } else {
                    // Any other failure, such as a timeout or a wrapped IOException, reaches the
                    // listener as a null error with no code.
                    listener.onError(null);
                }
            }

            @Override
            public void onNext(Object value) {
                if (value instanceof Response) {
                    Response response = (Response) value;
                    if (response.isSuccessful()) {
                        listener.onNext((T) response.body());
                    } else {
                        // An unsuccessful Response takes the same path as a thrown HttpException,
                        // so both forms end in identical callbacks.
                        onErrorResponse(context, response, listener, retry);
                    }
                } else {
                    listener.onNext((T) value);
                }
            }
        };
    }

    private static <T> void onErrorResponse(Context context, Response<?> response, OnResponse<T> listener,
                                            UserInteractor.OnRefreshListener retry) {
        if (response.code() == 410) {
            listener.onError(new ErrorResponse(2, 410));
            return;
        }
        if (response.code() == 503) {
            listener.onError(new ErrorResponse(503, response.errorBody()));
            return;
        }
        // Without an error body there is nothing to parse, so the listener gets just the HTTP
        // code.
        if (response.errorBody() == null) {
            listener.onError(new ErrorResponse(response.code()));
            return;
        }
        final ErrorResponse errorResponse;
        try {
            // string() consumes the body, so it is read once here and parsed into an
            // ErrorResponse.
            errorResponse = new ErrorResponse(response.errorBody().string());
        } catch (IOException e) {
            listener.onError(new ErrorResponse(response.code()));
            return;
        }
        errorResponse.setResponseCode(response.code());
        // Only the first error's code decides. An empty list gives 0, which matches neither 11 nor
        // 12 and falls through to the listener; status 0 with codes [11, 5] refreshes the token.
        int code = errorResponse.getErrors().isEmpty() ? 0 : errorResponse.getErrors().get(0).getCode();
        if (errorResponse.getStatus() == 0 && code == 11) {
            // On refresh success the caller's retry reruns the original request; refresh errors
            // and lost connectivity are forwarded to the original listener.
            new UserInteractorImp().refreshToken(context, new UserInteractor.OnRefreshTokenListener() {
                @Override
                public void onNext() {
                }

                @Override
                public void onSuccess() {
                    retry.onSuccess();
                }

                @Override
                public void onError(ErrorResponse refreshError) {
                    listener.onError(refreshError);
                }

                @Override
                public void onNoInternetConnection() {
                    listener.onNoInternetConnection();
                }
            });
        } else if (errorResponse.getStatus() == 0 && code == 12) {
            // The listener gets no callback in this branch; what follows is left to
            // UpdateUtils.invalidToken.
            UpdateUtils.invalidToken(context);
        } else {
            listener.onError(errorResponse);
        }
    }
}
