package com.evribex.mailbox.presenter;

/**
 * Contract for adding a new alias, or updating an existing one addressed by its alias id.
 */
public abstract class AddUserAliasPresenter extends BasePresenter {
    public abstract void addAlias(Integer userId, Integer storeId, Integer aliasPrefixId, String fullName, String dateOfBirth, String mobileNumber);

    public abstract void updateAlias(Integer userId, Integer aliasId, String fullName, String dateOfBirth, String mobileNumber);

}
