/*
 * Fetches pending and completed shipment lists page by page, loads or cancels a single shipment,
 * and edits a shipment, all through NetworkManager. Each method checks connectivity first and
 * returns through onNoInternetConnection when offline. Otherwise it wraps the callback with
 * BaseObserver, passing a lambda that calls the same method again with the same arguments. The
 * request is subscribed on a new thread and its result is observed on the Android main thread. No
 * fields are kept, so calls do not depend on one another.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.api.NetworkManager;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ShipmentItemResponse;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;
import com.evribex.mailbox.utils.NetworkUtils;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShipmentItemsInteractorImp extends ShipmentItemsInteractor {

    /**
     * page is boxed, so it may be null. It is forwarded unchanged to the request.
     */
    @Override
    public void getPendingShipment(Context context, Integer page, OnResponse<ShipmentItemsResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<ShipmentItemsResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getPendingShipment(context, page, Callback));

        NetworkManager.getInstance(context)
                .getPendingShipments(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Follows the same steps as getPendingShipment but calls NetworkManager.getCompletedShipments;
     * the boxed page is passed through unchanged.
     */
    @Override
    public void getCompletedShipment(Context context, Integer page, OnResponse<ShipmentItemsResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // A repeat reuses the captured page, so it fetches the page that was first asked for, not
        // the next one.
        Observer<ShipmentItemsResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getCompletedShipment(context, page, Callback));

        NetworkManager.getInstance(context)
                .getCompletedShipments(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * shipmentId is a primitive int, so a value is always sent, and the repeat lambda reuses that
     * same id.
     */
    @Override
    public void getShipment(Context context, int shipmentId, OnResponse<ShipmentItemResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<ShipmentItemResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> getShipment(context, shipmentId, Callback));

        NetworkManager.getInstance(context)
                .getShipment(shipmentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Calls NetworkManager.cancelShipments with the single id; the callback receives a
     * BaseResponse, not the shipment itself.
     */
    @Override
    public void cancelShipment(Context context, int shipmentId, OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> cancelShipment(context, shipmentId, Callback));

        NetworkManager.getInstance(context)
                .cancelShipments(shipmentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Takes the shipment fields of ShipmentInteractorImp.ship without customsItems and adds
     * shipmentID in front; insurance is boxed.
     */
    @Override
    public void editShipment(
            Context context,
            int shipmentID,
            ArrayList<Integer> itemIDs,
            int destinationId,
            int methodID,
            Integer insurance,
            int isInsured,
            String instructions,
            int ddc,
            OnResponse<BaseResponse> Callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Callback.onNoInternetConnection();
            return;
        }

        // itemIDs is captured by reference, so a repeat sends the list as it stands at that time.
        Observer<BaseResponse> baseObserver = BaseObserver.getBaseObserver(context, Callback, () -> editShipment(
                context,
                shipmentID,
                itemIDs,
                destinationId,
                methodID,
                insurance,
                isInsured,
                instructions,
                ddc,
                Callback
        ));

        // shipmentID leads the argument list, and the other values keep the order that ship uses.
        NetworkManager.getInstance(context)
                .editShipment(shipmentID, itemIDs, destinationId, methodID, insurance, isInsured, instructions, ddc)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
}
