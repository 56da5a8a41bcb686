package com.evribex.mailbox.model.response;

import com.evribex.mailbox.model.model.DeviceModel;
import com.google.gson.annotations.SerializedName;

/**
 * The created or updated device: {"status": 1, "data": {"id": 3, "device_token": ".."}}.
 */
public class DevicesResponse extends BaseResponse {

    @SerializedName("data")
    private DeviceModel device;

    public DeviceModel getDevice() {
        return device;
    }
}
