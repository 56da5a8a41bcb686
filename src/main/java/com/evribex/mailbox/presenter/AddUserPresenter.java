package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.UserModel;

/**
 * Contract for the user form: loading timezones, creating and updating users, and deactivating or
 * restoring an existing user.
 */
public abstract class AddUserPresenter extends BasePresenter {
    public abstract void getTimezones();

    public abstract void addUser(int accountId, Integer userTypeId, Integer titleId, String email, String firstName, String middleName, String lastName, String phone, String alternatePhone, Integer timezoneId, boolean isAdmin);

    /**
     * isAdmin is a nullable Boolean here, unlike addUser, so an update can pass no value
     * at all.
     */
    public abstract void updateUser(int userId, Integer titleId, String email, String firstName, String middleName, String lastName, String phone, String alternatePhone, Integer timezoneId, Boolean isAdmin);

    public abstract void deactivateUser(UserModel userModel);

    public abstract void restoreUser(UserModel userModel);
}
