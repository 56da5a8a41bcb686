/*
 * Abstract contract that loads the time zone list and answers through OnResponse.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.TimezonesResponse;

/**
 * Contract for the time zone list.
 */
public abstract class TimezonesInteractor {
    public abstract void getTimezones(Context context, OnResponse<TimezonesResponse> Callback);
}
