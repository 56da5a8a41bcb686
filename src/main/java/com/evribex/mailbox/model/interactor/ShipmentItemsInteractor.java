/*
 * Abstract contract for the pending and completed shipment lists, for reading or cancelling one
 * shipment, and for editing one; each call answers through a typed OnResponse.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ShipmentItemResponse;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;

import java.util.ArrayList;

/**
 * Contract for the shipment lists and for one shipment. Boxed Integer parameters may be null.
 */
public abstract class ShipmentItemsInteractor {
    /**
     * Pending and completed lists share one response type and differ only in which list is asked
     * for.
     */
    public abstract void getPendingShipment(Context context, Integer page, OnResponse<ShipmentItemsResponse> Callback);

    public abstract void getCompletedShipment(Context context, Integer page, OnResponse<ShipmentItemsResponse> Callback);

    public abstract void getShipment(Context context, int shipmentId, OnResponse<ShipmentItemResponse> Callback);

    public abstract void cancelShipment(Context context, int shipmentId, OnResponse<BaseResponse> Callback);

    /**
     * Only insurance is boxed here, so it may be null; isInsured and the other ids are plain ints.
     */
    public abstract void editShipment(Context context, int shipmentID, ArrayList<Integer> itemIDs, int destinationId, int methodID, Integer insurance, int isInsured, String instructions, int ddc, OnResponse<BaseResponse> Callback);
}
