/*
 * Declares the abstract presenter contract for the all-mails screen, extending BasePresenter with
 * no fields or method bodies of its own. Every method receives an Android Context, and most act on
 * an ArrayList of integer mail ids, so a concrete subclass decides how each request is carried out
 * and how its result reaches the screen.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import java.util.ArrayList;

public abstract class AllMailsFragmentPresenter extends BasePresenter {

    public abstract void onCreate(Context context);

    public abstract void loadShipmentMailItems(Context context, int ShipmentId);

    /**
     * Shred and recycle requests both carry an extra int type alongside the ids, unlike the other
     * id-list actions.
     */
    public abstract void shredItems(Context context, ArrayList<Integer> mails, int type);

    public abstract void recycleItems(Context context, ArrayList<Integer> mails, int type);

    public abstract void shredClicked(Context context, ArrayList<Integer> mails, ArrayList<String> mailNames);

    public abstract void recycleClicked(Context context, ArrayList<Integer> mails, ArrayList<String> mailNames);

    public abstract void cancelShred(Context context, ArrayList<Integer> mailIds);

    public abstract void cancelRecycle(Context context, ArrayList<Integer> mailIds);

    public abstract void openItems(Context context, ArrayList<Integer> mailIds);

    public abstract void shipItems(Context context, ArrayList<Integer> mailIds);

    public abstract void deleteDigitalCopies(Context context, ArrayList<Integer> mailIds);

    public abstract void cancelOpenItems(Context context, ArrayList<Integer> mailIds);

    /**
     * The only id-list action with a flag, which selects combined shipment.
     */
    public abstract void addToShipment(Context context, ArrayList<Integer> mailIds, boolean isCombinedShipment);

    public abstract void onMailActionComplete(Context context);

    public abstract void permanentlyDeleteItems(Context context, ArrayList<Integer> mailIds);

    public abstract void restoreItems(Context context, ArrayList<Integer> mailIds);

    public abstract void getUnreadCount(Context context);
}
