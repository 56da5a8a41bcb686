package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.UserModel;

import java.util.ArrayList;

/**
 * The transfer screen as its presenter drives it.
 */
public interface TransferMailView {
    /**
     * A page of users; page 1 replaces the list.
     */
    void showUsers(ArrayList<UserModel> users, int page);

    void showToastMessage(int resId);

    void showProgress(boolean toShow);

    void close();

    /**
     * The item has left this user (transferred, or no longer there to transfer).
     */
    void onItemTransferred();

    /**
     * The list is out of date: load it again.
     */
    void refreshUsers();
}
