package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.UserModel;

/**
 * A screen that edits the signed-in user (and, for an owner or admin, the account) through
 * ProfilePresenterImp.
 */
public interface ProfileView {
    void showProgress(boolean show);

    void showToastMessage(int messageId);

    /** The user as the server holds it after a successful change. */
    void showUser(UserModel user);
}
