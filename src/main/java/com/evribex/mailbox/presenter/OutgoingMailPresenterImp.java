/*
 * Loads one page of pending or completed shipments and passes the items, the total and the
 * requested tab and page to the view, with a progress indicator around the call. A single callback
 * serves both tabs; only the interactor method, chosen by tab, differs.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.ShipmentItemsInteractor;
import com.evribex.mailbox.model.interactor.ShipmentItemsInteractorImp;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.ShipmentItemsResponse;
import com.evribex.mailbox.view.OutgoingMailView;

public class OutgoingMailPresenterImp extends OutgoingMailPresenter {
    private final OutgoingMailView view;
    private final ShipmentItemsInteractor shipmentItemsInteractor = new ShipmentItemsInteractorImp();

    public OutgoingMailPresenterImp(OutgoingMailView view) {
        this.view = view;
    }

    @Override
    public void getShipments(final Context context, final int tab, final int page) {
        view.showProgress(true);
        OnResponse<ShipmentItemsResponse> listener = new OnResponse<ShipmentItemsResponse>() {
            @Override
            public void onNext(ShipmentItemsResponse response) {
                view.showProgress(false);
                // tab and page come from the request, not the response, so the view can place the
                // answer in the right list and position.
                view.showShipments(tab, response.getShipmentItems(), response.getTotal(), page);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showProgress(false);
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showProgress(false);
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        };
        // Any tab value other than PENDING_TAB, not just COMPLETED_TAB, requests completed
        // shipments.
        if (tab == PENDING_TAB) {
            shipmentItemsInteractor.getPendingShipment(context, page, listener);
        } else {
            shipmentItemsInteractor.getCompletedShipment(context, page, listener);
        }
    }
}
