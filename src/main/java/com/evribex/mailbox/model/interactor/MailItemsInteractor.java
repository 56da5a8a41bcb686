/*
 * Abstract contract for loading mail items and asking for single items; a subclass does the work,
 * and callers get results only through the listener they pass in, since every method returns void.
 * Section pages report through OnLoadItemsFinishedListener. The state, deleted and filter lists
 * report through OnLoadItemsWithStatusListener. Shipment, single-item and search calls answer
 * through OnResponse. markItemAsRead takes no listener, so its outcome never reaches the caller.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.MailItemResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.model.response.MailItemsResponse;

import java.util.ArrayList;

/**
 * Contract for loading mail items. The section and state lists report through their own
 * listeners below; the other calls through OnResponse.
 */
public abstract class MailItemsInteractor {

    /**
     * Listener of a section page load. requestId is the caller's id of the request, passed back
     * unchanged.
     */
    public interface OnLoadItemsFinishedListener {
        /**
         * Carries the section and page next to the response, so one listener serving several loads
         * can tell which page arrived.
         */
        void onNext(MailItemsResponse response, boolean firstPage, String section, int page, int requestId);

        /**
         * Reports completion with only the request id and no data.
         */
        void onSuccess(int requestId);

        /**
         * Takes no request id, so this call alone does not say which load failed.
         */
        void onError(ErrorResponse errorResponse);
    }

    /**
     * Listener of a load of items filtered by state.
     */
    public interface OnLoadItemsWithStatusListener {
        void onNext(MailItemsFromStateResponse response, int page);

        void onError(ErrorResponse errorResponse);

        /**
         * A separate outcome from onError for a missing connection; the section listener above has
         * no such callback.
         */
        void onNoInternetConnection();
    }

    /**
     * Answers through OnLoadItemsFinishedListener, which gets requestId back unchanged;
     * cacheControl and showInbox are passed on as given.
     */
    public abstract void loadMailItems(Context context, String section, int page, OnLoadItemsFinishedListener listener, String cacheControl, int requestId, boolean showInbox);

    /**
     * Same name as the section load but with filter arguments; the OnLoadItemsWithStatusListener
     * receives each response along with its page.
     */
    public abstract void loadMailItems(Context context, Integer isTrashed, ArrayList<Integer> mailLastStatus, ArrayList<Integer> scanStatus, Integer sortBy, String sortOrder, Integer withInvisibleFolders, Integer folderId, Integer ddcId, int page, String cacheControl, OnLoadItemsWithStatusListener listener);

    /**
     * Unlike the state overload, this one takes no cacheControl argument.
     */
    public abstract void loadDeletedMailItems(Context context, Integer withDeleted, ArrayList<Integer> deletedItemStatus, Integer sortBy, String sortOrder, Integer withInvisibleFolders, int page, OnLoadItemsWithStatusListener listener);

    /**
     * Answers with the same response type as the state lists, but through OnResponse.
     */
    public abstract void loadShipmentMailItems(Context context, int shipmentId, OnResponse<MailItemsFromStateResponse> listener);

    public abstract void getMailItem(Context context, int mailItemId, OnResponse<MailItemResponse> listener);

    public abstract void getMailItems(Context context, ArrayList<Integer> mailItemIds, OnResponse<ArrayList<MailItemResponse>> listener);

    /**
     * Search overload: it filters by sender name or barcode plus the other arguments, and answers
     * through OnResponse.
     */
    public abstract void getMailItems(Context context, String sender_name_or_barcode, ArrayList<Integer> mail_last_status, ArrayList<Integer> item_type, Integer sort_by, String sort_order, Integer with_invisible_folders, Integer is_trashed, int page, OnResponse<MailItemsFromStateResponse> listener);

    public abstract void markItemAsRead(Context context, int mailItemId);
}
