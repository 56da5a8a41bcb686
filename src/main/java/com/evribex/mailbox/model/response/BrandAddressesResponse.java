package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A brand's store addresses offered at sign-up, paged: {"status": 1, "data": {"current_page": p,
 * "last_page": n, "total": t, "data": [{address}]}}.
 */
public class BrandAddressesResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    /**
     * The addresses of this page; throws if the outer data object is absent.
     */
    public ArrayList<BrandAddress> getBrandAddresses() {
        return data.brandAddresses;
    }

    public static class Data implements Serializable {

        @SerializedName("total")
        int total;

        @SerializedName("data")
        ArrayList<BrandAddress> brandAddresses;
    }

    /**
     * One store address; pricing is the string shown as the starting price, yellow_star marks a
     * featured address.
     */
    public static class BrandAddress implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("store_id")
        int storeId;

        @SerializedName("address")
        String address;

        @SerializedName("full_address")
        String fullAddress;

        @SerializedName("city")
        String city;

        @SerializedName("state")
        String state;

        @SerializedName("zip_code")
        String zipCode;

        @SerializedName("pricing")
        String pricing;

        @SerializedName("yellow_star")
        boolean yellowStar;

        @SerializedName("latitude")
        double latitude;

        @SerializedName("longitude")
        double longitude;
    }
}
