/*
 * Loads the account's shipment destinations into the address book view and deletes one on request.
 * Each call turns the view's progress indicator on, asks the shipment interactor, and turns it off
 * again in whichever callback arrives. The shared Listener supplies the error and no-connection
 * answers, so each request only has to write its success path.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.view.AddressBookView;

import java.util.ArrayList;

public class AddressBookPresenterImp extends AddressBookPresenter {
    private final AddressBookView view;
    private final ShipmentInteractor shipmentInteractor = new ShipmentInteractorImp();

    public AddressBookPresenterImp(AddressBookView view) {
        this.view = view;
    }

    @Override
    public void getDestinations(final Context context) {
        view.showProgress(true);
        shipmentInteractor.getShipmentDestinations(context, new Listener<ShipmentDestinationsResponse>(context) {
            @Override
            public void onNext(ShipmentDestinationsResponse response) {
                view.showProgress(false);
                // A null list from the server is shown as an empty one, so the view never receives
                // null here.
                view.showDestinations(response.getShipmentDestinations() == null ? new ArrayList<>()
                        : response.getShipmentDestinations());
            }
        });
    }

    @Override
    public void deleteDestination(final Context context, final ShipmentDestinationModel destination) {
        view.showProgress(true);
        // The interactor takes the id as text, so an id of 17 is sent as "17".
        shipmentInteractor.deleteShipmentDestinations(context, String.valueOf(destination.getId()),
                new Listener<BaseResponse>(context) {
                    @Override
                    public void onNext(BaseResponse response) {
                        view.showProgress(false);
                        view.showToastMessage(R.string.destination_deleted);
                        // The view gets back the same model it passed in, so it can drop that
                        // entry without loading the list again.
                        view.onDestinationDeleted(destination);
                    }
                });
    }

    /**
     * An inner, non-static class, so it can reach the presenter's view and
     * handleGeneralErrorResponse; each request's subclass only has to supply onNext.
     */
    private abstract class Listener<T> implements OnResponse<T> {
        private final Context context;

        Listener(Context context) {
            this.context = context;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            // Progress goes off before the error is reported, so the spinner never outlives a
            // failed request.
            view.showProgress(false);
            handleGeneralErrorResponse(context, errorResponse);
        }

        @Override
        public void onNoInternetConnection() {
            view.showProgress(false);
            view.showToastMessage(R.string.error_no_internet_connection);
        }
    }
}
