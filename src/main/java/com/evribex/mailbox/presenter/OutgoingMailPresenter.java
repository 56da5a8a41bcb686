package com.evribex.mailbox.presenter;

import android.content.Context;

/**
 * Contract for the outgoing screen: the pending and the completed shipments, page by page.
 */
public abstract class OutgoingMailPresenter extends BasePresenter {
    public static final int PENDING_TAB = 1;
    public static final int COMPLETED_TAB = 2;

    public abstract void getShipments(Context context, int tab, int page);
}
