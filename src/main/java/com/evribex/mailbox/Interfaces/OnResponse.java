package com.evribex.mailbox.Interfaces;

import com.evribex.mailbox.model.response.ErrorResponse;

/**
 * Result of one server call: the parsed body, the error the server or the transport gave, or no
 * connection at all.
 */
public interface OnResponse<T> {
    void onNext(T response);

    void onError(ErrorResponse errorResponse);

    void onNoInternetConnection();
}
