package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.ShipmentItemsResponse;

import java.util.ArrayList;

public interface OutgoingMailView {
    /**
     * One page of the tab's shipments; total is the tab's count on the server.
     */
    void showShipments(int tab, ArrayList<ShipmentItemsResponse.ShipmentItem> shipments, int total, int page);

    void showProgress(boolean show);

    void showToastMessage(int messageId);
}
