/*
 * Each single-item action is sent as a one-element id list built by ids, with a listener from done
 * whose answers pass through finished or onActionError. The presenter holds state between calls:
 * section must be set before loadMailItem, getFolders reads the loaded item, and editSender and
 * sendScans use the itemId of the last load. Most successes call onMailActionComplete, which tells
 * the view and loads the item again; restoring, permanent deletion and digital-copy deletion close
 * the screen through leave instead. Downloading takes two steps: downloadItem keeps the bytes
 * until saveDownloadedFile writes them to the stream the user picked.
 */
package com.evribex.mailbox.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.FoldersResponse;
import com.evribex.mailbox.model.response.HistoryResponse;
import com.evribex.mailbox.model.response.MailItemResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.ReturnItemResponse;
import com.evribex.mailbox.model.response.ShipmentDestinationsResponse;
import com.evribex.mailbox.utils.MailItemsUtils;
import com.evribex.mailbox.view.MailDetailsView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

/**
 * One mail item: loads it with its history and the actions it offers, and runs those actions.
 * The presenter keeps the item it shows, so editSender and saveDownloadedFile act on it. After an
 * action the item is loaded again; a status the action doesn't fit (code 48) or an item that is
 * gone (code 14) is told and the item reloaded too.
 */
public class MailDetailsFragmentPresenterImp extends MailDetailsFragmentPresenter {

    /** Request code of the "save as" screen that downloadItem starts. */
    public static final int SAVE_DOWNLOAD_REQUEST = 1;

    private final MailDetailsView view;
    private final MailActionsInteractor mailActionsInteractor = new MailActionsInteractorImp();
    private final MailItemsInteractor mailItemsInteractor = new MailItemsInteractorImp();
    private final FoldersInteractor foldersInteractor = new FoldersInteractorImp();
    private final ShipmentInteractor shipmentInteractor = new ShipmentInteractorImp();
    /**
     * This is read when the item arrives, so it must be set before loadMailItem; if it is still
     * null, the item is treated as not being a scan.
     */
    private String section;
    /**
     * This is the id of the last loadMailItem. Reloads, editSender and sendScans use it, not the
     * id passed to an individual action.
     */
    private int itemId;
    /**
     * Null until the first load succeeds, and replaced on every reload.
     */
    private MailItemModel item;
    /**
     * The bytes of the last download, held until saveDownloadedFile writes them; null before any
     * download succeeds.
     */
    private byte[] downloadedFile;

    public MailDetailsFragmentPresenterImp(MailDetailsView view) {
        this.view = view;
    }

    /**
     * The trash tabs show the digital copies (scan mode), every other section the items.
     */
    @Override
    public void setItemsSection(String section) {
        this.section = section;
    }

    public void loadMailItem(final Context context, int itemId) {
        // The id is stored before the request, so even a failed load changes the id that later
        // reloads and editSender use.
        this.itemId = itemId;
        view.showProgress(true);
        mailItemsInteractor.getMailItem(context, itemId, new OnResponse<MailItemResponse>() {
            @Override
            public void onNext(MailItemResponse response) {
                view.showProgress(false);
                item = response.getMailItem();
                // Only these two exact section names count as scan mode; any other name, or null,
                // gives false.
                boolean isScan = "Pending Recycle".equals(section) || "Deleted Scans".equals(section);
                view.showMailItem(item, MailItemsUtils.getPossibleActions(item.getItem_type_id(),
                        item.getItem_mail().getLast_status_id(), isScan, item));
                // The history is requested only after the item arrives, so every reload fetches it
                // again.
                loadHistory(context);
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

    /**
     * The newest entries (first page); errors leave the history as it is.
     */
    private void loadHistory(Context context) {
        // Only page 1 is asked for.
        mailActionsInteractor.getMailHistory(context, itemId, 1, new OnResponse<HistoryResponse>() {
            @Override
            public void onNext(HistoryResponse response) {
                view.showHistory(response.getHistory());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
            }

            @Override
            public void onNoInternetConnection() {
            }
        });
    }

    @Override
    public void markItemAsRead(Context context, Integer itemId) {
        // No listener is passed, so the result is never reported to the view.
        mailItemsInteractor.markItemAsRead(context, itemId);
    }

    @Override
    public void openItem(Context context, Integer itemId) {
        // A null after means finished falls back to onMailActionComplete, so the item loads again
        // after a success.
        mailActionsInteractor.openItems(context, ids(itemId), done(context, R.string.msg_open_requested, null));
    }

    @Override
    public void shredItem(Context context, Integer itemId, int reason) {
        mailActionsInteractor.shredItems(context, ids(itemId), reason, done(context, R.string.msg_shred_requested, null));
    }

    @Override
    public void recycleItem(Context context, Integer itemId, int reason) {
        mailActionsInteractor.recycleItems(context, ids(itemId), reason, done(context, R.string.msg_recycle_requested, null));
    }

    /**
     * Forwarding goes through the shipment screen: the item joins the shipment, which then opens.
     */
    @Override
    public void shipItem(final Context context, Integer itemId) {
        // On success the item reloads and the destinations are requested at once, without waiting
        // for each other; the shipment screen opens only if the destinations request succeeds.
        mailActionsInteractor.markForShipment(context, ids(itemId), done(context, R.string.msg_added_to_shipment, () -> {
            onMailActionComplete(context);
            shipmentInteractor.getShipmentDestinations(context, new OnResponse<ShipmentDestinationsResponse>() {
                @Override
                public void onNext(ShipmentDestinationsResponse response) {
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
        }));
    }

    /**
     * The endpoint takes only the ids, so the flag changes nothing.
     */
    @Override
    public void addToShipment(Context context, int itemId, boolean addToFavorite) {
        mailActionsInteractor.markForShipment(context, ids(itemId), done(context, R.string.msg_added_to_shipment, null));
    }

    @Override
    public void removeFromShipment(Context context, int itemId) {
        mailActionsInteractor.unmarkForShipment(context, ids(itemId), done(context, R.string.msg_removed_from_shipment, null));
    }

    /**
     * Fetches the PDF, keeps it, and asks the user where to save it (the answer comes back to the
     * activity under SAVE_DOWNLOAD_REQUEST, which hands the stream to saveDownloadedFile).
     */
    @Override
    public void downloadItem(final Activity activity, final Integer itemId) {
        view.showProgress(true);
        mailActionsInteractor.downloadItem(activity, itemId, new OnResponse<ResponseBody>() {
            @Override
            public void onNext(ResponseBody response) {
                view.showProgress(false);
                try {
                    // If reading the body fails, no picker opens and downloadedFile keeps whatever
                    // it held before.
                    downloadedFile = response.bytes();
                } catch (IOException e) {
                    view.showToastMessage(R.string.download_failed);
                    return;
                }
                // The suggested name is the barcode, or the id when no item has loaded yet; for
                // example, item 42 with no loaded item gives "42.pdf".
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("application/pdf")
                        .putExtra(Intent.EXTRA_TITLE, (item != null ? item.getBarcode() : String.valueOf(itemId)) + ".pdf");
                activity.startActivityForResult(intent, SAVE_DOWNLOAD_REQUEST);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showProgress(false);
                // Download errors take the same path as actions, so code 48 reloads the item and
                // code 14 closes the screen.
                onActionError(activity, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showProgress(false);
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void saveDownloadedFile(OutputStream outputStream) {
        try {
            // With no download held, write gets null, and the NullPointerException it throws is
            // caught and shown as a failed download.
            outputStream.write(downloadedFile);
            outputStream.close();
            view.showToastMessage(R.string.download_saved);
        } catch (IOException | NullPointerException e) {
            view.showToastMessage(R.string.download_failed);
        }
    }

    @Override
    public void cancelRescanItem(Context context, Integer itemId) {
        mailActionsInteractor.cancelRescanItems(context, ids(itemId), done(context, R.string.msg_rescan_canceled, null));
    }

    @Override
    public void cancelOpenItem(Context context, Integer itemId) {
        mailActionsInteractor.cancelOpenItems(context, ids(itemId), done(context, R.string.msg_open_canceled, null));
    }

    @Override
    public void restoreItem(Context context, Integer itemId) {
        // A restored item has left the section the screen was opened from, so success closes the
        // screen instead of reloading.
        mailActionsInteractor.restoreItems(context, ids(itemId), done(context, R.string.msg_restored, this::leave));
    }

    @Override
    public void cancelShredItem(Context context, Integer itemId) {
        mailActionsInteractor.cancelShredItems(context, ids(itemId), done(context, R.string.msg_shred_canceled, null));
    }

    @Override
    public void cancelRecycleItem(Context context, Integer itemId) {
        mailActionsInteractor.cancelRecycleItems(context, ids(itemId), done(context, R.string.msg_recycle_canceled, null));
    }

    @Override
    public void permanentlyDeleteItem(Context context, Integer itemId) {
        mailActionsInteractor.deletePermanently(context, ids(itemId), done(context, R.string.msg_deleted_permanently, this::leave));
    }

    /**
     * The shipment the item is in: the items marked for shipment.
     */
    @Override
    public void loadShipmentMailItems(final Context context, int mailId) {
        mailItemsInteractor.loadShipmentMailItems(context, mailId, new OnResponse<MailItemsFromStateResponse>() {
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

    /**
     * Renames the sender of the item shown. The API has no field for the address, so it is not
     * sent.
     */
    @Override
    public void editSender(final Context context, String senderName, String senderAddress) {
        // The id sent is the stored itemId from the last load, as the method takes no id of its
        // own.
        mailActionsInteractor.editSender(context, itemId, senderName, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                view.showToastMessage(R.string.msg_sender_saved);
                onMailActionComplete(context);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                onActionError(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void onMailActionComplete(Context context) {
        // The view hears of the change before the reload, so whatever lists the item can refresh
        // as well.
        view.onItemChanged();
        loadMailItem(context, itemId);
    }

    @Override
    public void rescanItem(Context context, Integer itemId, Integer sourceId, String note) {
        mailActionsInteractor.rescanItems(context, ids(itemId), sourceId, note, done(context, R.string.msg_rescan_requested, null));
    }

    @Override
    public void deleteDigitalCopy(Context context, Integer id) {
        mailActionsInteractor.deleteDigitalCopies(context, ids(id), done(context, R.string.msg_digital_copy_deleted, this::leave));
    }

    /**
     * "Return": the item goes back to its sender.
     */
    public void returnItem(final Context context, int itemId, String comment) {
        mailActionsInteractor.returnItems(context, ids(itemId), comment, new OnResponse<ReturnItemResponse>() {
            @Override
            public void onNext(ReturnItemResponse response) {
                // The response type differs from ActionsResponse, but the status and the done ids
                // go through the same check in finished, with a null after meaning a reload.
                finished(context, response.getStatus(), response.getData(), R.string.msg_return_requested, null);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                onActionError(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    /**
     * The folders the item can be moved to: the inbox and the visible folders of the user, but not
     * the one it is in.
     */
    public void getFolders(Context context) {
        // The user id comes from the user stored on the device, not from the item.
        int userId = new UserInteractorImp().getUser(context).getUser_code_num();
        foldersInteractor.getFolders(context, userId, 1, new OnResponse<FoldersResponse>() {
            @Override
            public void onNext(FoldersResponse response) {
                ArrayList<FolderModel> folders = new ArrayList<>();
                for (FolderModel folder : response.getFolders()) {
                    // A folder is kept if it is not deleted and is either visible or not custom,
                    // so a hidden custom folder is dropped and a hidden non-custom one kept. The
                    // folder the item is in is always left out, which needs item to be loaded.
                    if (!folder.isDeleted() && (folder.isVisible() || !folder.isCustom())
                            && folder.getId() != item.getUser_item().getUser_folder_id()) {
                        folders.add(folder);
                    }
                }
                view.showFolders(folders);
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
     * E-mails the chosen scans (aliases) of the item shown.
     */
    public void sendScans(final Context context, ArrayList<String> toEmails, ArrayList<String> aliases, String subject,
                          String message) {
        view.showProgress(true);
        mailActionsInteractor.sendMailItem(context, itemId, toEmails, aliases, subject, message, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                view.showProgress(false);
                // Only status 1 counts as sent. The item is not reloaded after e-mailing, because
                // nothing about it changed.
                view.showToastMessage(response.getStatus() == 1 ? R.string.msg_scans_emailed : R.string.mail_action_failed);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showProgress(false);
                onActionError(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showProgress(false);
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    public void moveToFolder(Context context, int itemId, int folderId) {
        // The interactor takes the folder id before the ids.
        mailActionsInteractor.moveToFolder(context, folderId, ids(itemId), done(context, R.string.msg_moved, null));
    }

    /**
     * The item is no longer where the screen was opened from.
     */
    private void leave() {
        // The view is told before it closes, so the list it returns to can refresh.
        view.onItemChanged();
        view.close();
    }

    private static ArrayList<Integer> ids(int itemId) {
        // The singleton list is copied into an ArrayList because the interactor methods take an
        // ArrayList.
        return new ArrayList<>(Collections.singletonList(itemId));
    }

    private OnResponse<ActionsResponse> done(final Context context, final int message, final Runnable after) {
        return new OnResponse<ActionsResponse>() {
            @Override
            public void onNext(ActionsResponse response) {
                finished(context, response.getStatus(), response.getData(), message, after);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                onActionError(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        };
    }

    /**
     * After an action done on the item: after, or by default the item shown again. Nothing done is
     * a failure.
     */
    private void finished(Context context, int status, ArrayList<Integer> doneIds, int message, Runnable after) {
        // For example, status 1 with null or empty data shows mail_action_failed and runs neither
        // after nor the reload.
        if (status == 1 && doneIds != null && !doneIds.isEmpty()) {
            view.showToastMessage(message);
            if (after != null) after.run();
            else onMailActionComplete(context);
        } else {
            view.showToastMessage(R.string.mail_action_failed);
        }
    }

    private void onActionError(Context context, ErrorResponse errorResponse) {
        // A missing error, a missing list or an empty list all give code 0, which falls through to
        // the general handler.
        int code = errorResponse == null || errorResponse.getErrors() == null || errorResponse.getErrors().isEmpty()
                ? 0 : errorResponse.getErrors().get(0).getCode();
        // With code 48 the item still exists, so it reloads to show its current state; with code
        // 14 it is gone, so the screen closes.
        if (code == 48) {
            view.showToastMessage(R.string.mail_action_not_allowed);
            onMailActionComplete(context);
        } else if (code == 14) {
            view.showToastMessage(R.string.mail_item_not_found);
            leave();
        } else {
            handleGeneralErrorResponse(context, errorResponse);
        }
    }
}
