/*
 * Gson reads one country's states into State code and name pairs;
 * AddShipmentDestinationPresenterImp fetches them by country code and passes them unchanged to its
 * view.
 */
package com.evribex.mailbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A country's states: {"status": 1, "data": [{"state_code": "NY", "name": "New York"}]}.
 */
public class StatesResponse extends BaseResponse {

    /**
     * Stays empty, not null, when the body has no "data" key.
     */
    @SerializedName("data")
    private ArrayList<State> states = new ArrayList<>();

    public ArrayList<State> getStates() {
        return states;
    }

    public static class State implements Serializable {

        @SerializedName("state_code")
        String stateCode;

        @SerializedName("name")
        String name;

        public String getStateCode() {
            return stateCode;
        }

        public String getName() {
            return name;
        }
    }
}
