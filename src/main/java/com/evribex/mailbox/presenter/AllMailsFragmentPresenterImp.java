/*
 * Each action on the selected ids goes to the mail actions interactor with a listener built by
 * done, which pairs that action's success message with the view callback it should reach. The
 * shred and recycle clicks only open confirmation dialogs and send nothing to the server. After an
 * action that changed something, onMailActionComplete refreshes the unread flags through the
 * folders interactor and tells the view that the shipment count changed. Shipping chains two
 * requests: first the items are marked for shipment, then the destinations are fetched and the
 * shipment screen opens. The presenter keeps no state beyond its view and the four interactors it
 * creates once.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.FoldersInteractor;
import com.evribex.mailbox.model.interactor.FoldersInteractorImp;
import com.evribex.mailbox.model.interactor.MailActionsInteractor;
import com.evribex.mailbox.model.interactor.MailActionsInteractorImp;
import com.evribex.mailbox.model.interactor.MailItemsInteractor;
import com.evribex.mailbox.model.interactor.MailItemsInteractorImp;
import com.evribex.mailbox.model.interactor.ShipmentInteractor;
import com.evribex.mailbox.model.interactor.ShipmentInteractorImp;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.FoldersCountResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.view.AllMailsView;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The tabbed mail screen: the tabs with unread mail and the actions on the selected items. A finished
 * action reaches the view through its ActionCompleteListener callback with the ids the server
 * acted on; a status the action doesn't fit (code 48) or an item that is gone (code 14) is told
 * and the tabs reload to show the items as they are.
 */
public class AllMailsFragmentPresenterImp extends AllMailsFragmentPresenter {

    /**
     * Every callback reports to this view, which is held for the whole life of the presenter.
     */
    private final AllMailsView view;
    private final MailActionsInteractor mailActionsInteractor = new MailActionsInteractorImp();
    private final MailItemsInteractor mailItemsInteractor = new MailItemsInteractorImp();
    private final FoldersInteractor foldersInteractor = new FoldersInteractorImp();
    private final ShipmentInteractor shipmentInteractor = new ShipmentInteractorImp();

    public AllMailsFragmentPresenterImp(AllMailsView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Context context) {
        // On creation only the unread flags are fetched.
        getUnreadCount(context);
    }

    /**
     * The items marked for shipment, i.e. the shipment being put together.
     */
    @Override
    public void loadShipmentMailItems(final Context context, int ShipmentId) {
        // Unlike the action listeners built by done, a failure here neither reloads the tabs nor
        // refreshes the counts; it only shows a message.
        mailItemsInteractor.loadShipmentMailItems(context, ShipmentId, new OnResponse<MailItemsFromStateResponse>() {
            @Override
            public void onNext(MailItemsFromStateResponse response) {
                view.showShipmentMailItems(response.getMailItems().getMailItems());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void shredItems(Context context, ArrayList<Integer> mails, int type) {
        // The type goes to the interactor unchanged along with the ids, and onShredItemsComplete
        // hears only of the ids the server confirmed.
        mailActionsInteractor.shredItems(context, mails, type,
                done(context, R.string.msg_shred_requested, view::onShredItemsComplete));
    }

    @Override
    public void recycleItems(Context context, ArrayList<Integer> mails, int type) {
        mailActionsInteractor.recycleItems(context, mails, type,
                done(context, R.string.msg_recycle_requested, view::onRecycleItemsComplete));
    }

    @Override
    public void shredClicked(Context context, ArrayList<Integer> mails, ArrayList<String> mailNames) {
        // A click only opens the confirmation dialog with the ids and their names; nothing is sent
        // to the server at this point.
        view.showShredDialog(mails, mailNames);
    }

    @Override
    public void recycleClicked(Context context, ArrayList<Integer> mails, ArrayList<String> mailNames) {
        view.showRecycleDialog(mails, mailNames);
    }

    @Override
    public void cancelShred(Context context, ArrayList<Integer> mailIds) {
        mailActionsInteractor.cancelShredItems(context, mailIds,
                done(context, R.string.msg_shred_canceled, view::onCancelShredItemsComplete));
    }

    @Override
    public void cancelRecycle(Context context, ArrayList<Integer> mailIds) {
        mailActionsInteractor.cancelRecycleItems(context, mailIds,
                done(context, R.string.msg_recycle_canceled, view::onCancelRecycleItemsComplete));
    }

    @Override
    public void openItems(Context context, ArrayList<Integer> mailIds) {
        mailActionsInteractor.openItems(context, mailIds,
                done(context, R.string.msg_open_requested, view::onOpenItemsComplete));
    }

    /**
     * Forwarding goes through the shipment screen: the items join the shipment, which then opens.
     */
    @Override
    public void shipItems(final Context context, ArrayList<Integer> mailIds) {
        // On success the view first updates for the marked ids and then the destinations are
        // fetched; the shipment screen opens only if that second request succeeds too.
        mailActionsInteractor.markForShipment(context, mailIds, done(context, R.string.msg_added_to_shipment, ids -> {
            view.onShipmentEdited(ids);
            startShipment(context);
        }));
    }

    @Override
    public void deleteDigitalCopies(Context context, ArrayList<Integer> mailIds) {
        mailActionsInteractor.deleteDigitalCopies(context, mailIds,
                done(context, R.string.msg_digital_copy_deleted, view::onDeleteDigitalCopiesComplete));
    }

    @Override
    public void cancelOpenItems(Context context, ArrayList<Integer> mailIds) {
        mailActionsInteractor.cancelOpenItems(context, mailIds,
                done(context, R.string.msg_open_canceled, view::onCancelOpenItemsComplete));
    }

    /**
     * The endpoint takes only the ids, so the flag changes nothing.
     */
    @Override
    public void addToShipment(Context context, ArrayList<Integer> mailIds, boolean isCombinedShipment) {
        // This is the same request as shipItems, but the shipment screen does not open afterwards.
        mailActionsInteractor.markForShipment(context, mailIds,
                done(context, R.string.msg_added_to_shipment, view::onShipmentEdited));
    }

    /**
     * After any action: the counts again, and the shipment count of the home screen.
     */
    @Override
    public void onMailActionComplete(Context context) {
        // done calls this after every successful action and after error codes 48 and 14, so the
        // unread flags follow each change.
        getUnreadCount(context);
        view.onMarkForShipmentUpdated();
    }

    @Override
    public void permanentlyDeleteItems(Context context, ArrayList<Integer> mailIds) {
        mailActionsInteractor.deletePermanently(context, mailIds,
                done(context, R.string.msg_deleted_permanently, view::onItemsDeletedPermanentlyComplete));
    }

    @Override
    public void restoreItems(Context context, ArrayList<Integer> mailIds) {
        mailActionsInteractor.restoreItems(context, mailIds,
                done(context, R.string.msg_restored, view::onItemsRestoredComplete));
    }

    /**
     * Which inbox tabs (new, opened, saved) hold unread mail. Errors leave the view as it is.
     */
    @Override
    public void getUnreadCount(Context context) {
        // The four nulls are passed as they are, and only the unseen part of the answer is used.
        foldersInteractor.getFoldersCount(context, null, null, null, null, new OnResponse<FoldersCountResponse>() {
            @Override
            public void onNext(FoldersCountResponse response) {
                FoldersCountResponse.UnseenCount unseen = response.getFoldersCountData().getUnseenCount();
                // When the answer has no unseen block, the view's flags stay as they were.
                if (unseen == null) return;
                // Each flag is true when its count is above zero; for example, new 3, opened 0 and
                // saved 1 give true, false and true.
                view.setInboxUnseen(unseen.getNewCount() > 0, unseen.getOpenedCount() > 0, unseen.getSavedCount() > 0);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }

            @Override
            public void onNoInternetConnection() {
            }
        });
    }

    private void startShipment(final Context context) {
        shipmentInteractor.getShipmentDestinations(context, new OnResponse<ShipmentDestinationsResponse>() {
            @Override
            public void onNext(ShipmentDestinationsResponse response) {
                // A null list and an empty list both become null, so the view gets either a
                // non-empty list or null.
                view.startShipmentActivity(response.getShipmentDestinations() == null
                        || response.getShipmentDestinations().isEmpty() ? null : response.getShipmentDestinations());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    /**
     * The answer to an action: the ids it was done on go to complete; none done is a failure.
     */
    private OnResponse<ActionsResponse> done(final Context context, final int message,
                                             final Action1<ArrayList<Integer>> complete) {
        return new OnResponse<ActionsResponse>() {
            @Override
            public void onNext(ActionsResponse response) {
                // Status 1 with no ids still counts as a failure: for example, status 1 with data
                // [] shows mail_action_failed and calls neither complete nor the refresh.
                if (response.getStatus() == 1 && !response.getData().isEmpty()) {
                    view.showToastMessage(message);
                    // complete gets the ids the server returned, not the ones sent, so a partial
                    // success reports only the items that were actually done.
                    complete.call(response.getData());
                    // This runs after complete, so the view has updated its items before the
                    // counts are fetched again.
                    onMailActionComplete(context);
                } else {
                    view.showToastMessage(R.string.mail_action_failed);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // When the error or its list is missing, or the list is empty, the code is 0,
                // which goes to the general handler.
                int code = errorResponse == null || errorResponse.getErrors() == null || errorResponse.getErrors().isEmpty()
                        ? 0 : errorResponse.getErrors().get(0).getCode();
                if (code == 48 || code == 14) {
                    view.showToastMessage(code == 48 ? R.string.mail_action_not_allowed : R.string.mail_item_not_found);
                    // In both cases the tabs reload and the counts refresh, just as after a
                    // success.
                    view.reloadTabs(-1);
                    onMailActionComplete(context);
                } else {
                    handleGeneralErrorResponse(context, errorResponse);
                }
            }

            @Override
            public void onNoInternetConnection() {
                // A missing connection only shows a message; nothing reloads.
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        };
    }
}
