/*
 * Callbacks for the user aliases list: one page at a time, with progress and toasts from a
 * resource or from server text.
 */
package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.UserAliasesModel;

import java.util.ArrayList;

public interface UserAliasesView {
    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void showToastMessage(String message);

    void showUsers(ArrayList<UserAliasesModel> userAliases, int page);
}
