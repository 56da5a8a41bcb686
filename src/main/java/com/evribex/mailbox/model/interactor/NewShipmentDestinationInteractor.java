/*
 * Abstract contract for adding, editing and validating a shipment destination; each call takes a
 * ShipmentDestinationModel and answers through a typed OnResponse.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.model.response.EditShipmentDestinationResponse;
import com.evribex.mailbox.model.response.ValidateShipmentDestinationResponse;

/**
 * Contract for adding, editing and validating a shipment destination.
 */
public abstract class NewShipmentDestinationInteractor {
    /**
     * Takes the id apart from the model, because a model built by its public constructor keeps id
     * 0.
     */
    public abstract void editShipmentDestination(Context context, ShipmentDestinationModel shipmentDestinationModel, int destination_id, OnResponse<EditShipmentDestinationResponse> listener);

    public abstract void addShipmentDestination(Context context, ShipmentDestinationModel shipmentDestinationModel, OnResponse<EditShipmentDestinationResponse> listener);

    /**
     * Answers with its own response type, not the one that add and edit share.
     */
    public abstract void validateShipmentDestination(Context context, ShipmentDestinationModel shipmentDestinationModel, OnResponse<ValidateShipmentDestinationResponse> listener);
}
