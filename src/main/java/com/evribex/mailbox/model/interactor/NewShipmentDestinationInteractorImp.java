/*
 * Sends edits, additions and validations of a shipment destination address to the server. Each
 * method returns with onNoInternetConnection when offline. Otherwise it wraps the caller's
 * listener in a BaseObserver with a lambda that repeats the same call, sends the request through
 * the NetworkManager singleton on a new thread and observes it on the main thread. Edit and add
 * also read the stored user for its code number, while validate sends only the address fields.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.EditShipmentDestinationResponse;
import com.evribex.mailbox.model.response.ValidateShipmentDestinationResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewShipmentDestinationInteractorImp extends NewShipmentDestinationInteractor {

    @Override
    public void editShipmentDestination(Context context, ShipmentDestinationModel shipmentDestinationModel, int destination_id, OnResponse<EditShipmentDestinationResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The user code number comes from the UserModel saved in Preferences under USER_OBJECT, so
        // a user must be stored before this call.
        UserModel user = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        Observer<Response<EditShipmentDestinationResponse>> observer = BaseObserver
                .getBaseObserver(context,
                        listener,
                        () -> editShipmentDestination(context, shipmentDestinationModel, destination_id, listener));

        // Sends the user code, the id of the destination being edited, and then the model's
        // address fields in a fixed order: name, city, zip code, two address lines, company,
        // telephone, country code and state.
        NetworkManager
                .getInstance(context)
                .editShipmentDestination(user.getUser_code_num(),
                        destination_id,
                        shipmentDestinationModel.getFname(),
                        shipmentDestinationModel.getCity(),
                        shipmentDestinationModel.getZip_code(),
                        shipmentDestinationModel.getAddress1(),
                        shipmentDestinationModel.getAddress2(),
                        shipmentDestinationModel.getCompany(),
                        shipmentDestinationModel.getTelephone(),
                        shipmentDestinationModel.getCountry_code(),
                        shipmentDestinationModel.getState())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    @Override
    public void addShipmentDestination(Context context, ShipmentDestinationModel shipmentDestinationModel, OnResponse<EditShipmentDestinationResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // Read from Preferences as in edit, so a user must already be stored.
        UserModel user = new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);

        Observer<Response<EditShipmentDestinationResponse>> observer = BaseObserver
                .getBaseObserver(context,
                        listener,
                        () -> addShipmentDestination(context, shipmentDestinationModel, listener));

        // Uses the same field order as edit, but with no destination id.
        NetworkManager
                .getInstance(context)
                .addShipmentDestination(user.getUser_code_num(),
                        shipmentDestinationModel.getFname(),
                        shipmentDestinationModel.getCity(),
                        shipmentDestinationModel.getZip_code(),
                        shipmentDestinationModel.getAddress1(),
                        shipmentDestinationModel.getAddress2(),
                        shipmentDestinationModel.getCompany(),
                        shipmentDestinationModel.getTelephone(),
                        shipmentDestinationModel.getCountry_code(),
                        shipmentDestinationModel.getState())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    @Override
    public void validateShipmentDestination(Context context, ShipmentDestinationModel shipmentDestinationModel, OnResponse<ValidateShipmentDestinationResponse> listener) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.onNoInternetConnection();
            return;
        }

        // The repeat lambda captures the same model object, so any changes made to it in between
        // are sent.
        Observer<Response<ValidateShipmentDestinationResponse>> observer = BaseObserver
                .getBaseObserver(context,
                        listener,
                        () -> validateShipmentDestination(context, shipmentDestinationModel, listener));

        // Validation sends only the address fields, in the same order as edit and add, with no
        // user code and no destination id.
        NetworkManager
                .getInstance(context)
                .validateShipmentDestination(shipmentDestinationModel.getFname(),
                        shipmentDestinationModel.getCity(),
                        shipmentDestinationModel.getZip_code(),
                        shipmentDestinationModel.getAddress1(),
                        shipmentDestinationModel.getAddress2(),
                        shipmentDestinationModel.getCompany(),
                        shipmentDestinationModel.getTelephone(),
                        shipmentDestinationModel.getCountry_code(),
                        shipmentDestinationModel.getState())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
