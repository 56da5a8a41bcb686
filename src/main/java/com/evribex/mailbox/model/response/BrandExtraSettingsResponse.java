/*
 * Gson maps a settings body onto this class, inheriting status from BaseResponse; each entry pairs
 * a numeric setting id with its value, which stays a string.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A brand's extra settings: {"status": 1, "data": [{"app_settings_id": 22, "setting_value": ".."}]}.
 */
public class BrandExtraSettingsResponse extends BaseResponse {

    /**
     * Left as this empty list when the body omits "data"; an explicit "data": null still sets it
     * to null, since Gson writes nulls into non-primitive fields.
     */
    @SerializedName("data")
    private ArrayList<BrandExtraSettingsData> settings = new ArrayList<>();

    public ArrayList<BrandExtraSettingsData> getSettings() {
        return settings;
    }

    public static class BrandExtraSettingsData implements Serializable {

        @SerializedName("app_settings_id")
        private int appSettingsId;

        @SerializedName("setting_value")
        private String settingValue;

        public int getAppSettingsId() {
            return appSettingsId;
        }

        public String getSettingValue() {
            return settingValue;
        }
    }
}
