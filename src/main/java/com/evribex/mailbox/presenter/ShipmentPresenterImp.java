/*
 * Backs the shipment screen: it loads the cart items and the destinations, asks the server which
 * shipping methods fit the chosen items and destination, looks up an HS code for a customs line,
 * and finally requests a new shipment or saves changes to a pending one. Every call goes through
 * an interactor with a callback built on the inner Listener, which ends progress and reports
 * failures. The methods request is tagged with a counter so only its latest answer reaches the
 * view. Ship and edit share onShipmentError, which turns validation and state errors into specific
 * messages.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.MailItemsInteractor;
import com.evribex.mailbox.model.interactor.MailItemsInteractorImp;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.interactor.ShipmentItemsInteractor;
import com.evribex.mailbox.model.interactor.ShipmentItemsInteractorImp;
import com.evribex.mailbox.model.model.CustomsModel;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.HsCodeResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.MethodsResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.view.ShipmentView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ShipmentPresenterImp extends ShipmentPresenter {
    /**
     * is_marked_for_shipment=1: the items in the cart.
     */
    private static final int MARKED_FOR_SHIPMENT = 1;
    /**
     * The request is invalid; "validation" says why.
     */
    private static final int INVALID_INPUT = 19;
    /**
     * The items or the shipment are no longer in a state that allows it.
     */
    private static final int NOT_PERMITTED = 48;
    /**
     * Shipments are asked for without deleting the items' digital copies.
     */
    private static final int KEEP_DIGITAL_COPIES = 0;

    private final ShipmentView view;
    private final ShipmentInteractor shipmentInteractor = new ShipmentInteractorImp();
    private final ShipmentItemsInteractor shipmentItemsInteractor = new ShipmentItemsInteractorImp();
    /**
     * Cart items come from the mail-items interactor; destinations, methods, HS codes and new
     * shipments from the shipment interactor; and edits of an existing shipment from the
     * shipment-items interactor.
     */
    private final MailItemsInteractor mailItemsInteractor = new MailItemsInteractorImp();
    /**
     * Only the answer to the latest methods request is shown.
     */
    private int methodsRequest;

    public ShipmentPresenterImp(ShipmentView view) {
        this.view = view;
    }

    @Override
    public void loadCart(final Context context) {
        view.showProgress(true);
        mailItemsInteractor.loadShipmentMailItems(context, MARKED_FOR_SHIPMENT, new Listener<MailItemsFromStateResponse>(context) {
            @Override
            public void onNext(MailItemsFromStateResponse response) {
                view.showProgress(false);
                view.showItems(response.getMailItems().getMailItems());
            }
        });
    }

    @Override
    public void getDestinations(final Context context) {
        // No progress is shown for destinations, though the inherited onError still calls
        // showProgress(false).
        shipmentInteractor.getShipmentDestinations(context, new Listener<ShipmentDestinationsResponse>(context) {
            @Override
            public void onNext(ShipmentDestinationsResponse response) {
                // A missing destination list is replaced by an empty one, so the view gets an
                // empty list instead of null.
                view.showDestinations(response.getShipmentDestinations() == null ? new ArrayList<>()
                        : response.getShipmentDestinations());
            }
        });
    }

    @Override
    public void getMethods(final Context context, ArrayList<Integer> itemIds, int destinationId, int insurance,
                           int isInsured, Integer shipmentId, Integer withHsCodeRequiredCarriers) {
        // Each call increments the counter and keeps its own number; its answer is shown only if
        // no later call has started since. Example: calls 1 and 2 are in flight and answer 1
        // arrives after call 2 started; request 1 differs from methodsRequest 2, so it is dropped.
        final int request = ++methodsRequest;
        shipmentInteractor.getMethods(context, itemIds, destinationId, insurance, isInsured, shipmentId,
                withHsCodeRequiredCarriers, new Listener<MethodsResponse>(context) {
                    @Override
                    public void onNext(MethodsResponse response) {
                        if (request == methodsRequest) {
                            view.showMethods(response.getMethods());
                        }
                    }
                });
    }

    @Override
    public void getHsCode(final Context context, String description, String originCountryCode,
                          String destinationCountryCode) {
        view.showProgress(true);
        shipmentInteractor.getHsCode(context, description, originCountryCode, destinationCountryCode,
                new Listener<HsCodeResponse>(context) {
                    @Override
                    public void onNext(HsCodeResponse response) {
                        view.showProgress(false);
                        view.showHsCode(response.getHsCode());
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        view.showProgress(false);
                        // Any failure of the lookup, whatever its code, is shown as not found
                        // instead of going to the general handling; the offline case still uses
                        // Listener's message.
                        view.showToastMessage(R.string.error_hs_code_not_found);
                    }
                });
    }

    @Override
    public void ship(final Context context, ArrayList<Integer> itemIds, int destinationId, int methodId,
                     Integer insurance, int isInsured, String instructions, ArrayList<CustomsModel> customs) {
        view.showProgress(true);
        // KEEP_DIGITAL_COPIES is passed by both ship and editShipment.
        shipmentInteractor.ship(context, itemIds, destinationId, methodId, insurance, isInsured, instructions,
                KEEP_DIGITAL_COPIES, customs, new Listener<ActionsResponse>(context) {
                    @Override
                    public void onNext(ActionsResponse response) {
                        view.showProgress(false);
                        view.onShipmentDone(R.string.shipment_requested);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // For a new shipment, NOT_PERMITTED means the items are no longer in the
                        // cart.
                        onShipmentError(context, errorResponse, R.string.error_items_not_in_cart);
                    }
                });
    }

    @Override
    public void editShipment(final Context context, int shipmentId, ArrayList<Integer> itemIds, int destinationId,
                             int methodId, Integer insurance, int isInsured, String instructions) {
        view.showProgress(true);
        shipmentItemsInteractor.editShipment(context, shipmentId, itemIds, destinationId, methodId, insurance,
                isInsured, instructions, KEEP_DIGITAL_COPIES, new Listener<BaseResponse>(context) {
                    @Override
                    public void onNext(BaseResponse response) {
                        view.showProgress(false);
                        view.onShipmentDone(R.string.shipment_saved);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // For an edit, NOT_PERMITTED means the shipment has left the pending
                        // state.
                        onShipmentError(context, errorResponse, R.string.error_shipment_not_pending);
                    }
                });
    }

    /**
     * Invalid input shows the server's first reason; a state that doesn't allow it, its own message.
     */
    private void onShipmentError(Context context, ErrorResponse errorResponse, int notPermittedMessage) {
        view.showProgress(false);
        // code becomes 0 when there is no response or no error entry, so it matches neither
        // special case and goes to the general handling.
        int code = errorResponse == null || errorResponse.getErrors().isEmpty() ? 0 : errorResponse.getErrors().get(0).getCode();
        JSONObject validation = errorResponse == null ? null : errorResponse.getValidation();
        if (code == INVALID_INPUT && validation != null && validation.length() > 0) {
            // Takes the first key the validation object yields and shows the first message in its
            // array. Example: {"name":["too long"]} shows "too long". If that key holds no array,
            // an empty string is shown.
            JSONArray messages = validation.optJSONArray(validation.keys().next());
            view.showToastMessage(messages == null ? "" : messages.optString(0));
        } else if (code == NOT_PERMITTED) {
            view.showToastMessage(notPermittedMessage);
        } else {
            handleGeneralErrorResponse(context, errorResponse);
        }
    }

    /**
     * Errors and the offline case end the progress and are shown as everywhere else.
     */
    private abstract class Listener<T> implements OnResponse<T> {
        /**
         * The context is kept per callback because this presenter stores none; each public method
         * passes in its own.
         */
        private final Context context;

        Listener(Context context) {
            this.context = context;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            // Progress is hidden even for calls that never showed it, such as destinations and
            // methods.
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
