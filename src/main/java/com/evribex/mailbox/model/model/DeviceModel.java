package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device registered for push messages; kept in Preferences under "USER_DEVICE".
 */
public class DeviceModel implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("device_token")
    private String deviceToken;

    public int getId() {
        return id;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
