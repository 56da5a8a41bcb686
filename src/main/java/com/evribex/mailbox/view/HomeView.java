/*
 * Callbacks a home presenter uses to fill the drawer header (user, mailbox number, store,
 * address), to turn menu entries such as USPS and auto-scan on or off, to show the folders page by
 * page and the shipment cart count, and to open the inbox, login, shipment, profile, security and
 * user-switching screens.
 */
package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.FolderModel;
import com.evribex.mailbox.model.model.ShipmentDestinationModel;

import java.util.ArrayList;

/**
 * The home screen: the drawer's header, menus and counts, and the screens it opens.
 */
public interface HomeView {
    void setUserName(String userName);

    void setMailboxNumber(String mailboxNumber);

    void setStoreName(String storeName);

    void setUserAddress(String address, int userAddressNumbers);

    void showUserTaps();

    void enableUsps(boolean enable);

    void setAutoScanFilter(boolean enable);

    void showFolders(ArrayList<FolderModel> folders, int page);

    void setMarkForShipmentCount(int markForShipmentCount);

    void showToastMessage(int messageId);

    void initHelpScoutBeacon();

    void startInbox();

    void startLoginActivity();

    void startShipmentActivity(ArrayList<ShipmentDestinationModel> addresses);

    void startProfileFragment();

    void startSecurityFragment();

    void openSwitchUsersScreen();
}
