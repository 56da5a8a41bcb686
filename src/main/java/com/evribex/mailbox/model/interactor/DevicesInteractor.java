package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.DevicesResponse;

/**
 * Registers this device's messaging token with the server, so notifications reach it.
 */
public abstract class DevicesInteractor {

    public abstract void createDevice(Context context, String deviceToken, int deviceType, OnResponse<DevicesResponse> listener);

    public abstract void updateDevice(Context context, int deviceId, String deviceToken, OnResponse<DevicesResponse> listener);
}
