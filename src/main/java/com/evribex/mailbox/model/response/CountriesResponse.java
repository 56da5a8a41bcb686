/*
 * Gson reads the country list into Country objects, each a code and name pair;
 * AddShipmentDestinationPresenterImp hands the list straight to its view.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All countries: {"status": 1, "data": [{"country_code": "US", "name": "United States"}]}.
 */
public class CountriesResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<Country> countries = new ArrayList<>();

    public ArrayList<Country> getCountries() {
        return countries;
    }

    /**
     * Must stay Serializable, since serializing a CountriesResponse also serializes every Country
     * in its list.
     */
    public static class Country implements Serializable {

        @SerializedName("country_code")
        String countryCode;

        @SerializedName("name")
        String name;

        public String getCountryCode() {
            return countryCode;
        }

        public String getName() {
            return name;
        }
    }
}
