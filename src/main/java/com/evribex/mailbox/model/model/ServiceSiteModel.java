package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store's main service site (StoreModel.main_service_site). Travels inside StoreModel.
 */
public class ServiceSiteModel implements Serializable {

    /**
     * ISO country code, e.g. "US".
     */
    @SerializedName("country_code")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
