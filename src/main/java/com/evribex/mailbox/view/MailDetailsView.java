package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.HistoryModel;
import com.evribex.mailbox.model.model.MailItemModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;

import java.util.ArrayList;

/**
 * One mail item's screen as its presenter drives it.
 */
public interface MailDetailsView {
    /**
     * The item and the action labels it offers (MailItemsUtils.getPossibleActions).
     */
    void showMailItem(MailItemModel item, ArrayList<String> actions);

    void showHistory(ArrayList<HistoryModel> history);

    void showProgress(boolean show);

    void showToastMessage(int messageId);

    /**
     * The item changed on the server, so the lists that show it are stale.
     */
    void onItemChanged();

    /**
     * The item left the screen's list (deleted, or its digital copy deleted).
     */
    void close();

    void showShipmentMailItems(ArrayList<MailItemModel> items);

    void showFolders(ArrayList<FolderModel> folders);

    void startShipmentActivity(ArrayList<ShipmentDestinationModel> destinations);
}
