/*
 * Fetches one shipment for display and asks the server to cancel it, each time showing progress
 * until the interactor's callback runs. Both requests handle the offline case the same way. Cancel
 * adds one special error: when the server reports that the shipment is no longer pending, a
 * specific message replaces the general error handling.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.ShipmentItemsInteractor;
import com.evribex.mailbox.model.interactor.ShipmentItemsInteractorImp;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.ShipmentItemResponse;
import com.evribex.mailbox.view.ShipmentDetailsView;

public class ShipmentDetailsPresenterImp extends ShipmentDetailsPresenter {
    /**
     * The shipment is no longer pending (it is on its way or was cancelled).
     */
    private static final int NOT_PERMITTED = 48;

    private final ShipmentDetailsView view;
    /**
     * Created once per presenter and used by both requests.
     */
    private final ShipmentItemsInteractor shipmentItemsInteractor = new ShipmentItemsInteractorImp();

    public ShipmentDetailsPresenterImp(ShipmentDetailsView view) {
        this.view = view;
    }

    @Override
    public void getShipment(final Context context, int shipmentId) {
        view.showProgress(true);
        shipmentItemsInteractor.getShipment(context, shipmentId, new OnResponse<ShipmentItemResponse>() {
            @Override
            public void onNext(ShipmentItemResponse response) {
                view.showProgress(false);
                view.showShipment(response.getShipmentItem());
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
        });
    }

    @Override
    public void cancelShipment(final Context context, int shipmentId) {
        view.showProgress(true);
        shipmentItemsInteractor.cancelShipment(context, shipmentId, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                view.showProgress(false);
                view.showToastMessage(R.string.shipment_cancelled);
                // The view learns of the cancel only after the server has accepted it.
                view.onShipmentCancelled();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showProgress(false);
                // Only the first error's code is checked; a null response or an empty error list
                // falls through to the general handling. For example, errors [{code 48}] show the
                // not-pending message, while any other first code goes to
                // handleGeneralErrorResponse.
                if (errorResponse != null && !errorResponse.getErrors().isEmpty()
                        && errorResponse.getErrors().get(0).getCode() == NOT_PERMITTED) {
                    view.showToastMessage(R.string.error_shipment_not_pending);
                } else {
                    handleGeneralErrorResponse(context, errorResponse);
                }
            }

            @Override
            public void onNoInternetConnection() {
                view.showProgress(false);
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
