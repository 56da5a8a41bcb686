package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.UserModel;

/**
 * Contract for the user form: loading timezones, creating and updating users, and deactivating or
 * restoring an existing user.
 */
public abstract class AddUserPresenter extends BasePresenter {
    public abstract void getTimezones();

    public abstract void addUser(int userId, Integer typeId, Integer groupId, String firstName, String lastName, String email, String phone, String password, String passwordConfirmation, Integer timezone, boolean sendNotification);

    /**
     * sendNotification is a nullable Boolean here, unlike addUser, so an update can pass no value
     * at all.
     */
    public abstract void updateUser(int userId, Integer typeId, String firstName, String lastName, String email, String phone, String password, String passwordConfirmation, Integer timezone, Boolean sendNotification);

    public abstract void deactivateUser(UserModel userModel);

    public abstract void restoreUser(UserModel userModel);
}
