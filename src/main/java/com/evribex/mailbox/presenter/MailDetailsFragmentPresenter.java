/*
 * Declares, with no behaviour of its own, the operations that a mail details presenter must
 * provide. These are actions on a single mail item identified by its id, cancel counterparts for
 * several of them, adding to and removing from a shipment, downloading and saving a file, sender
 * editing and rescanning.
 */
package com.evribex.mailbox.presenter;

import android.app.Activity;
import android.content.Context;

import java.io.OutputStream;

public abstract class MailDetailsFragmentPresenter extends BasePresenter {
    public abstract void markItemAsRead(Context context, Integer itemId);

    public abstract void openItem(Context context, Integer itemId);

    /**
     * Shredding and recycling carry an int reason alongside the item id.
     */
    public abstract void shredItem(Context context, Integer itemId, int reason);

    public abstract void recycleItem(Context context, Integer itemId, int reason);

    public abstract void shipItem(Context context, Integer itemId);

    /**
     * Takes a primitive int id, unlike most item actions here, which take an Integer that could be
     * null, plus a flag for also adding to favorites.
     */
    public abstract void addToShipment(Context context, int itemId, boolean addToFavorite);

    public abstract void removeFromShipment(Context context, int itemId);

    public abstract void downloadItem(Activity activity, Integer itemId);

    public abstract void cancelRescanItem(Context context, Integer itemId);

    public abstract void cancelOpenItem(Context context, Integer itemId);

    public abstract void restoreItem(Context context, Integer itemId);

    public abstract void cancelShredItem(Context context, Integer itemId);

    public abstract void cancelRecycleItem(Context context, Integer itemId);

    public abstract void setItemsSection(String section);

    public abstract void permanentlyDeleteItem(Context context, Integer itemId);

    public abstract void loadShipmentMailItems(Context context, int mailId);

    public abstract void saveDownloadedFile(OutputStream outputStream);

    public abstract void editSender(Context context, String senderName, String senderAddress);

    public abstract void onMailActionComplete(Context context);

    public abstract void rescanItem(Context context, Integer itemId, Integer sourceId, String note);

    public abstract void deleteDigitalCopy(Context context, Integer id);
}
