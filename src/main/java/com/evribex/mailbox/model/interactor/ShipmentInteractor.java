/*
 * Declares the abstract shipment operations, from country and state lookups and saved destinations
 * to shipping methods, shipping itself and HS code lookup. Each method takes a Context and reports
 * its result asynchronously to an OnResponse listener typed to its response.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.model.CustomsModel;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.HsCodeResponse;
import com.evribex.mailbox.model.response.MethodsResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.model.response.StatesResponse;

import java.util.ArrayList;

abstract public class ShipmentInteractor {
    abstract public void getCountries(Context context, OnResponse<CountriesResponse> listener);
    abstract public void getStates(Context context, String country_code, OnResponse<StatesResponse> listener);
    /**
     * Works like the two-argument getStates, plus a brand_store_id, which may be null because it
     * is an Integer.
     */
    abstract public void getStates(Context context, String country_code, Integer brand_store_id, OnResponse<StatesResponse> listener);
    abstract public void getShipmentDestinations(Context context, OnResponse<ShipmentDestinationsResponse> listener);
    abstract public void deleteShipmentDestinations(Context context, String destinationId, OnResponse<BaseResponse> listener);
    /**
     * hasShipmentId and withHsCodeRequiredCarriers are Integers and may be null, unlike the int
     * arguments beside them.
     */
    abstract public void getMethods(Context context, ArrayList<Integer> items, int destinationId, int insurance, int isInsured, Integer hasShipmentId, Integer withHsCodeRequiredCarriers, OnResponse<MethodsResponse> listener);
    /**
     * Item ids and customs entries are passed as lists. instructions is a String whose content is
     * not checked at this level.
     */
    abstract public void ship(Context context, ArrayList<Integer> items, int destinationId, int methodId, Integer insurance, int isInsured, String instructions, int ddc, ArrayList<CustomsModel> customs, OnResponse<ActionsResponse> listener);
    /**
     * Takes an item description together with the origin and destination country codes.
     */
    abstract public void getHsCode(Context context, String description, String originCountryCode, String destinationCountryCode, OnResponse<HsCodeResponse> listener);
}
