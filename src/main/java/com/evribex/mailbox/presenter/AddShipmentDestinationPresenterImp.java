/*
 * Drives the add-or-edit destination screen: it loads countries and states for the view, and saves
 * an address in two server calls, first validating it and then adding or editing the destination
 * the server returned. Every call reports through the inner Listener, which turns progress off and
 * either marks fields for a validation failure or falls back to the shared
 * handleGeneralErrorResponse. Only a success on the final save closes the view.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.NewShipmentDestinationInteractor;
import com.evribex.mailbox.model.interactor.NewShipmentDestinationInteractorImp;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;
import com.evribex.mailbox.model.response.CountriesResponse;
import com.evribex.mailbox.model.response.EditShipmentDestinationResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.StatesResponse;
import com.evribex.mailbox.model.response.ValidateShipmentDestinationResponse;
import com.evribex.mailbox.view.AddShipmentDestinationView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class AddShipmentDestinationPresenterImp extends AddShipmentDestinationPresenter {
    /**
     * The address is invalid; "validation" names the fields and why.
     */
    private static final int INVALID_INPUT = 19;

    private final AddShipmentDestinationView view;
    private final ShipmentInteractor shipmentInteractor = new ShipmentInteractorImp();
    private final NewShipmentDestinationInteractor destinationInteractor = new NewShipmentDestinationInteractorImp();

    public AddShipmentDestinationPresenterImp(AddShipmentDestinationView view) {
        this.view = view;
    }

    @Override
    public void getCountries(final Context context) {
        shipmentInteractor.getCountries(context, new Listener<CountriesResponse>(context) {
            @Override
            public void onNext(CountriesResponse response) {
                view.showCountries(response.getCountries());
            }
        });
    }

    @Override
    public void getStates(final Context context, String countryCode) {
        shipmentInteractor.getStates(context, countryCode, new Listener<StatesResponse>(context) {
            @Override
            public void onNext(StatesResponse response) {
                view.showStates(response.getStates());
            }
        });
    }

    /**
     * The server validates the address; only then is the destination it validated added or changed.
     */
    @Override
    public void saveDestination(final Context context, ShipmentDestinationModel destination, final Integer destinationId) {
        view.showProgress(true);
        // Sends the user's input only for checking, so nothing is stored yet; a rejected address
        // ends in Listener.onError with progress already cleared.
        destinationInteractor.validateShipmentDestination(context, destination,
                new Listener<ValidateShipmentDestinationResponse>(context) {
                    @Override
                    public void onNext(ValidateShipmentDestinationResponse response) {
                        // Built once per validation success and shared by both branches, so add
                        // and edit end the same way: progress off, a saved message, and the screen
                        // closed.
                        Listener<EditShipmentDestinationResponse> saved = new Listener<EditShipmentDestinationResponse>(context) {
                            @Override
                            public void onNext(EditShipmentDestinationResponse response) {
                                view.showProgress(false);
                                view.showToastMessage(R.string.destination_saved);
                                view.close();
                            }
                        };
                        // Both branches save response.getShipmentDestination(), the version the
                        // server returned from validation, rather than the destination the user
                        // typed.
                        if (destinationId == null) {
                            destinationInteractor.addShipmentDestination(context, response.getShipmentDestination(), saved);
                        } else {
                            destinationInteractor.editShipmentDestination(context, response.getShipmentDestination(),
                                    destinationId, saved);
                        }
                    }
                });
    }

    /**
     * Invalid input marks each field the server named; other errors are shown as everywhere else.
     */
    private abstract class Listener<T> implements OnResponse<T> {
        /**
         * Kept per listener because the general error handler needs the Context of the call that
         * failed.
         */
        private final Context context;

        Listener(Context context) {
            this.context = context;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            view.showProgress(false);
            // Only the first error's code is checked; a null response or empty list gives 0, which
            // never equals INVALID_INPUT. Example: errors [{code 19}] with validation {"zip_code":
            // ["Invalid zip"]} reaches the field loop.
            int code = errorResponse == null || errorResponse.getErrors().isEmpty() ? 0 : errorResponse.getErrors().get(0).getCode();
            JSONObject validation = errorResponse == null ? null : errorResponse.getValidation();
            // Without a non-empty validation object there is no field to mark, so even code 19
            // falls back to the general handler.
            if (code != INVALID_INPUT || validation == null || validation.length() == 0) {
                handleGeneralErrorResponse(context, errorResponse);
                return;
            }
            for (Iterator<String> fields = validation.keys(); fields.hasNext(); ) {
                String field = fields.next();
                JSONArray messages = validation.optJSONArray(field);
                // Shows only the first message per field, under the server's field name unchanged;
                // a value that is not an array, or an empty array, gives an empty message.
                view.showFieldError(field, messages == null ? "" : messages.optString(0));
            }
        }

        @Override
        public void onNoInternetConnection() {
            // Clears progress first so the spinner does not stay up after an offline failure.
            view.showProgress(false);
            view.showToastMessage(R.string.error_no_internet_connection);
        }
    }
}
