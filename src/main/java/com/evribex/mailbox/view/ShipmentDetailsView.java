/*
 * Callbacks for one outgoing shipment's screen: its details, a notice once it is cancelled,
 * progress and toasts.
 */
package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.ShipmentItemsResponse;

public interface ShipmentDetailsView {
    void showShipment(ShipmentItemsResponse.ShipmentItem shipment);

    void onShipmentCancelled();

    void showProgress(boolean show);

    void showToastMessage(int messageId);
}
