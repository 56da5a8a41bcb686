/*
 * Declares the item actions offered to the user, each taking a Context and reporting through an
 * OnResponse typed with its answer. Most act on a list of item ids; editSender, sendMailItem,
 * downloadItem and getMailHistory each address one item by id. ReturnItemResponse answers returns,
 * BaseResponse answers sender edits and e-mailing, a raw ResponseBody answers downloads, and
 * HistoryResponse answers history.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.ActionsResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.HistoryResponse;
import com.evribex.mailbox.model.response.ReturnItemResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * Contract for what the user asks done with mail items. The list actions answer with the ids the
 * server acted on (ActionsResponse).
 */
public abstract class MailActionsInteractor {

    public abstract void openItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    /**
     * Each cancel method takes only the ids, none of the extra arguments of the action it is named
     * after.
     */
    public abstract void cancelOpenItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    /**
     * ddc 1 also deletes the digital copy of a scanned item, 0 keeps it.
     */
    public abstract void shredItems(Context context, ArrayList<Integer> ids, int ddc, OnResponse<ActionsResponse> listener);

    /**
     * Unlike shredItems, this takes no ddc value.
     */
    public abstract void cancelShredItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    /**
     * ddc has the same meaning here as for shredItems.
     */
    public abstract void recycleItems(Context context, ArrayList<Integer> ids, int ddc, OnResponse<ActionsResponse> listener);

    public abstract void cancelRecycleItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    public abstract void markForShipment(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    public abstract void unmarkForShipment(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    /**
     * sourceId is an Integer, so callers may pass null.
     */
    public abstract void rescanItems(Context context, ArrayList<Integer> ids, Integer sourceId, String note, OnResponse<ActionsResponse> listener);

    public abstract void cancelRescanItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    public abstract void deleteDigitalCopies(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    public abstract void restoreItems(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    public abstract void deletePermanently(Context context, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    /**
     * returnItems alone answers with ReturnItemResponse rather than ActionsResponse.
     */
    public abstract void returnItems(Context context, ArrayList<Integer> ids, String comment, OnResponse<ReturnItemResponse> listener);

    /**
     * folderId comes before the ids here, while other actions put their extra arguments after the
     * ids.
     */
    public abstract void moveToFolder(Context context, int folderId, ArrayList<Integer> ids, OnResponse<ActionsResponse> listener);

    public abstract void transferItem(Context context, ArrayList<Integer> ids, int toUserId, String comment, OnResponse<ActionsResponse> listener);

    /**
     * editSender changes only the sender name of the one item and answers with a plain
     * BaseResponse.
     */
    public abstract void editSender(Context context, int itemId, String senderName, OnResponse<BaseResponse> listener);

    /**
     * E-mails the item's scan pages named by their aliases to the addresses.
     */
    public abstract void sendMailItem(Context context, int itemId, ArrayList<String> toEmails, ArrayList<String> aliases,
                                      String subject, String message, OnResponse<BaseResponse> listener);

    /**
     * The item as a PDF; the body is read in full before the listener gets it.
     */
    public abstract void downloadItem(Context context, int itemId, OnResponse<ResponseBody> listener);

    /**
     * page picks which page of the item's history comes back.
     */
    public abstract void getMailHistory(Context context, int itemId, int page, OnResponse<HistoryResponse> listener);
}
