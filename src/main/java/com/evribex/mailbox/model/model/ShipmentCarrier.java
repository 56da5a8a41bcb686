package com.evribex.mailbox.model.model;

import java.io.Serializable;

/**
 * The carrier of a shipment method (MethodModel.shipment_carrier).
 */
public class ShipmentCarrier implements Serializable {

    int id;
    String name;
}
