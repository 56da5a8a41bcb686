package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All time zones: {"status": 1, "data": [{"id": 5, "name": "Eastern Time", "abbreviation": "EST"}]}.
 * The id is what a user's time_zone_id holds.
 */
public class TimezonesResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<Timezone> timezones = new ArrayList<>();

    public ArrayList<Timezone> getTimezones() {
        return timezones;
    }

    public static class Timezone implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("name")
        String name;

        @SerializedName("abbreviation")
        String abbreviation;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
