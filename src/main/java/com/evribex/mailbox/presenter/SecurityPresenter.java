package com.evribex.mailbox.presenter;

/**
 * Contract for the screen that changes the signed-in user's password.
 */
public abstract class SecurityPresenter extends BasePresenter {

    public abstract void changePassword(int userId, String currentPassword, String password, String passwordConfirm);
}
