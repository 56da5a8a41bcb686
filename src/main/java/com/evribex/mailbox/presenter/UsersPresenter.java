/*
 * Declares the user list operations: paged search, plus deactivate, restore, password reset and
 * switch on a single UserModel, on top of BasePresenter.
 */
package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.UserModel;

public abstract class UsersPresenter extends BasePresenter {

    public abstract void getUsers(String search, int page);

    public abstract void deactivateUser(UserModel user);

    public abstract void restoreUser(UserModel user);

    public abstract void resetUserPassword(UserModel user);

    public abstract void switchUser(UserModel user);

}
