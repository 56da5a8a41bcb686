/*
 * Callbacks, one per item action, each handed the integer ids of the items concerned. Of the
 * eleven methods, five return a boolean to whoever invokes them: deleting digital copies,
 * cancelling recycle, cancelling shred, shred and recycle. The other six return nothing.
 */
package com.evribex.mailbox.Interfaces;

import java.util.ArrayList;

public interface ActionCompleteListener {

    void onItemsDeletedPermanentlyComplete(ArrayList<Integer> itemIdsArray);
    void onCancelOpenItemsComplete(ArrayList<Integer> itemIdsArray);
    boolean onDeleteDigitalCopiesComplete(ArrayList<Integer> itemIdsArray);
    boolean onCancelRecycleItemsComplete(ArrayList<Integer> itemIdsArray);
    boolean onCancelShredItemsComplete(ArrayList<Integer> itemIdsArray);

    void onItemsRestoredComplete(ArrayList<Integer> itemIdsArray);

    void onOpenItemsComplete(ArrayList<Integer> itemIdsArray);
    void onShipItemsComplete(ArrayList<Integer> itemIdsArray);
    boolean onShredItemsComplete(ArrayList<Integer> itemIdsArray);
    boolean onRecycleItemsComplete(ArrayList<Integer> itemIdsArray);
    void onShipmentEdited(ArrayList<Integer> itemIdsArray);

}
