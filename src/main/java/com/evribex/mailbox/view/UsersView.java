/*
 * Callbacks for the users list: the view itself checks a search text, and it also shows pages of
 * users, progress and toasts, and leaves as Back does.
 */
package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.UserModel;

import java.util.ArrayList;

public interface UsersView {
    boolean isSearchTextValid(String search);

    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void showToastMessage(String message);

    void showUsers(ArrayList<UserModel> users, int page);

    void onBackPressed();
}
