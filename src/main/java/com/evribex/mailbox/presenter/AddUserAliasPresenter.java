/*
 * Declares the presenter contract for creating an alias for a user and for updating an existing
 * alias by its id.
 */
package com.evribex.mailbox.presenter;

public abstract class AddUserAliasPresenter extends BasePresenter {
    public abstract void addAlias(Integer userId, Integer aliasType, Integer aliasTitle, String firstName, String middleName, String lastName);

    public abstract void updateAlias(Integer aliasId, Integer aliasTitle, String firstName, String middleName, String lastName);

}
