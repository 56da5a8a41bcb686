/*
 * Declares the user-alias screen actions: paged alias loading, and deactivating or restoring a
 * given alias.
 */
package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.UserAliasesModel;

public abstract class UserAliasesPresenter extends BasePresenter {

    public abstract void getUserAliases(int userId, int page);
    public abstract void deactivateAlias(UserAliasesModel aliasModel);
    public abstract void restoreAlias(UserAliasesModel aliasModel);
}
