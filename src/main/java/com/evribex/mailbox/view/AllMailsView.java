package com.evribex.mailbox.view;

import com.evribex.mailbox.Interfaces.ActionCompleteListener;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;

import java.util.ArrayList;

/**
 * The tabbed mail screen as its presenter drives it; a finished action is announced through the
 * ActionCompleteListener callbacks with the ids the server acted on.
 */
public interface AllMailsView extends ActionCompleteListener {
    void showToastMessage(int messageId);

    void setInboxUnseen(boolean newUnseen, boolean openedUnseen, boolean savedUnseen);

    /**
     * Reloads every tab but the one at position (-1: all).
     */
    void reloadTabs(int position);

    void showShredDialog(ArrayList<Integer> ids, ArrayList<String> names);

    void showRecycleDialog(ArrayList<Integer> ids, ArrayList<String> names);

    void showShipmentMailItems(ArrayList<MailItemModel> items);

    void startShipmentActivity(ArrayList<ShipmentDestinationModel> destinations);

    void onMarkForShipmentUpdated();
}
