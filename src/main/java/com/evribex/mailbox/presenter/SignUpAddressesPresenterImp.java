/*
 * Fetches the US states for the filter and a brand's addresses page by page, and turns each
 * address into a Mapbox point feature for the view. getStates builds two lists aligned by index
 * and shows no progress indicator. getBrandAddresses shows the indicator during its request and
 * hides it on each of the three outcomes. Each feature's properties are the address as Gson
 * serializes it, so the keys the view reads are the address class's JSON names.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.interactor.SignUpInteractor;
import com.evribex.mailbox.model.interactor.SignUpInteractorImp;
import com.evribex.mailbox.model.response.BrandAddressesResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.view.SignUpAddressesView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;

import java.util.ArrayList;

/**
 * Presenter of the sign-up address list. Addresses become GeoJSON features whose properties are
 * the address's JSON fields (id, store_id, address, full_address, city, state, zip_code, pricing,
 * yellow_star), which is what the list rows and the next step read.
 */
public class SignUpAddressesPresenterImp extends SignUpAddressesPresenter {
    /**
     * The brand's stores are in the US.
     */
    private static final String COUNTRY_CODE = "US";
    /**
     * Shared by every address conversion instead of creating a new Gson for each address.
     */
    private static final Gson GSON = new Gson();

    Context context;
    SignUpAddressesView signUpAddressesView;
    SignUpInteractor signUpInteractor;
    ShipmentInteractor shipmentInteractor;

    public SignUpAddressesPresenterImp(Context context, SignUpAddressesView signUpAddressesView) {
        this.context = context;
        this.signUpAddressesView = signUpAddressesView;
        signUpInteractor = new SignUpInteractorImp();
        shipmentInteractor = new ShipmentInteractorImp();
    }

    @Override
    public void getStates() {
        shipmentInteractor.getStates(context, COUNTRY_CODE, new OnResponse<StatesResponse>() {
            @Override
            public void onNext(StatesResponse response) {
                ArrayList<String> codes = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // The two lists stay aligned by index, so the view can map a selected name back to
                // the code at the same position.
                for (StatesResponse.State state : response.getStates()) {
                    codes.add(state.getStateCode());
                    names.add(state.getName());
                }
                signUpAddressesView.setStates(codes, names);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                signUpAddressesView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void getBrandAddresses(int brandId, String state, String search, int page) {
        // brandId goes to the interactor as a String, and a null state or search is passed through
        // unchanged to mean no filter.
        signUpAddressesView.showProgress(true);
        // Positional: brand_id, filter_by_state, search, page.
        signUpInteractor.getBrandAddresses(context, String.valueOf(brandId), state, search, page, new OnResponse<BrandAddressesResponse>() {
            @Override
            public void onNext(BrandAddressesResponse response) {
                signUpAddressesView.showProgress(false);
                ArrayList<Feature> features = new ArrayList<>();
                for (BrandAddressesResponse.BrandAddress address : response.getBrandAddresses()) {
                    // Serializing the response object to a JSON tree gives the feature every
                    // serialized field of the address, and the coordinates and id below are read
                    // from that same tree.
                    JsonObject properties = GSON.toJsonTree(address).getAsJsonObject();
                    // Point.fromLngLat takes longitude first; the tree must hold longitude,
                    // latitude and id, because a missing key makes get return null, the getAs call
                    // then throws, and no further addresses are converted.
                    Point point = Point.fromLngLat(properties.get("longitude").getAsDouble(), properties.get("latitude").getAsDouble());
                    // The address id, as a string, becomes the feature id, so a feature can be
                    // matched back to its address.
                    features.add(Feature.fromGeometry(point, properties, properties.get("id").getAsString()));
                }
                // page is passed back with the features so the view knows which page of results
                // they are.
                signUpAddressesView.showAddresses(features, page);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                signUpAddressesView.showProgress(false);
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                signUpAddressesView.showProgress(false);
                signUpAddressesView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
