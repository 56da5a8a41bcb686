/*
 * Sends shipment requests through the NetworkManager singleton and reports each result to an
 * OnResponse callback: countries, states, saved destinations, shipping methods, creating a
 * shipment, deleting a destination and a getHsCode lookup. Each request-making method runs in the
 * same order. It checks connectivity first and stops with onNoInternetConnection when offline.
 * Otherwise it builds an observer from BaseObserver, passing a lambda that calls the same method
 * again with the same arguments, and subscribes it to the request. The request runs on a new
 * thread and the result is delivered on the Android main thread. Two methods also read the stored
 * user from Preferences to get the user code number.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.CustomsModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.HsCodeResponse;
import com.evribex.mailbox.model.response.MethodsResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so calls share no state here; each call creates its own observer and its own
 * subscription.
 */
public class ShipmentInteractorImp extends ShipmentInteractor {

    /**
     * Takes no filter values, so a repeat through the lambda sends an identical request after
     * running the connectivity check again.
     */
    @Override
    public void getCountries(Context context, OnResponse<CountriesResponse> Callback) {
        // The connectivity check comes first, so when offline no observer and no request are
        // created; the caller hears only onNoInternetConnection.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<CountriesResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getCountries(context, Callback));

        // subscribeOn runs the network call on a thread created for this subscription, and
        // observeOn hands the result back to the main thread so the callback may touch views.
        NetworkManager.getInstance(context)
                .getCountries()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void getStates(Context context, String countryCode, OnResponse<StatesResponse> Callback) {
        // Passes a null brandStoreId. The retry lambda of the four-argument form keeps that null, so
        // a repeat sends the same request.
        getStates(context, countryCode, null, Callback);
    }

    /**
     * brandStoreId is boxed and passed to NetworkManager.getStates unchanged, next to the country
     * code.
     */
    @Override
    public void getStates(Context context, String countryCode, Integer brandStoreId, OnResponse<StatesResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<StatesResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getStates(context, countryCode, brandStoreId, Callback));

        NetworkManager.getInstance(context)
                .getStates(countryCode, brandStoreId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void getShipmentDestinations(Context context, OnResponse<ShipmentDestinationsResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // The saved user is read each time the method runs, including on a repeat, so a repeat
        // uses whatever user is stored at that moment.
        UserModel user = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        Observer<ShipmentDestinationsResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getShipmentDestinations(context, Callback));

        // Sends the user code number as the model returns it, while deleteShipmentDestinations
        // converts it to a String first.
        NetworkManager.getInstance(context)
                .getShipmentDestinations(user.getUser_code_num())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * hasShipmentId and withHsCodeRequiredCarriers are boxed; all six request values go to
     * NetworkManager.getMethods in the order they arrive.
     */
    @Override
    public void getMethods(
            Context context,
            ArrayList<Integer> itemIDs,
            int destinationId,
            int insurance,
            int isInsured,
            Integer hasShipmentId,
            Integer withHsCodeRequiredCarriers,
            OnResponse<MethodsResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // itemIDs is captured by reference, so if the caller changes the list before a repeat, the
        // repeat sends the changed list.
        Observer<MethodsResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                getMethods(context, itemIDs, destinationId, insurance, isInsured, hasShipmentId, withHsCodeRequiredCarriers, Callback));

        NetworkManager.getInstance(context)
                .getMethods(itemIDs, destinationId, insurance, isInsured, hasShipmentId, withHsCodeRequiredCarriers)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * insurance is boxed here, while getMethods takes it as an int; customsItems travels with the
     * other shipment fields in one request.
     */
    @Override
    public void ship(
            Context context,
            ArrayList<Integer> itemIDs,
            int destinationId,
            int methodID,
            Integer insurance,
            int isInsured,
            String instructions,
            int ddc,
            ArrayList<CustomsModel> customsItems,
            OnResponse<ActionsResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<ActionsResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                ship(
                        context,
                        itemIDs,
                        destinationId,
                        methodID,
                        insurance,
                        isInsured,
                        instructions,
                        ddc,
                        customsItems,
                        Callback
                ));

        // The order must match NetworkManager.ship: ids, destination, method, insurance, insured
        // flag, instructions, ddc, then customs items. destinationId and methodID are both ints,
        // so swapping them would still compile.
        NetworkManager.getInstance(context)
                .ship(
                        itemIDs,
                        destinationId,
                        methodID,
                        insurance,
                        isInsured,
                        instructions,
                        ddc,
                        customsItems
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * destinationId is a String here, while getMethods and ship take it as an int.
     */
    @Override
    public void deleteShipmentDestinations(Context context, String destinationId, OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        UserModel user = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                deleteShipmentDestinations(context, destinationId, Callback));

        // String.valueOf turns the user code number into text before sending, and destinationId is
        // sent as given.
        NetworkManager.getInstance(context)
                .deleteShipmentDestination(String.valueOf(user.getUser_code_num()), destinationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * The description and both country codes are forwarded unchanged, and a repeat sends the same
     * three values.
     */
    @Override
    public void getHsCode(Context context, String description, String originCountryCode, String destinationCountryCode, OnResponse<HsCodeResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<HsCodeResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () ->
                getHsCode(context, description, originCountryCode, destinationCountryCode, Callback));

        NetworkManager.getInstance(context)
                .getHsCode(description, originCountryCode, destinationCountryCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
}
