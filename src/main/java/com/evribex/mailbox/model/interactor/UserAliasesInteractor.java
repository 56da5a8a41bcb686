/*
 * Declares the alias operations that UserAliasesInteractorImp implements: listing a user's aliases
 * by page, and adding, updating, deactivating and restoring one alias, each answering through an
 * OnResponse callback.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.UserAliasesResponse;

/**
 * Contract for alias requests. Boxed Integer parameters may be null. addUserAlias takes
 * the alias type, while updateUserAlias does not.
 */
public abstract class UserAliasesInteractor {
    /**
     * userId and PageNumber are primitive ints here, while addUserAlias takes userId boxed.
     */
    public abstract void getUserAliases(Context context, int userId, int PageNumber, OnResponse<UserAliasesResponse> Callback);

    public abstract void addUserAlias(
            Context context,
            Integer userId,
            Integer aliasType,
            Integer aliasTitle,
            String firstName,
            String middleName,
            String lastName,
            OnResponse<BaseResponse> Callback);

    public abstract void updateUserAlias(
            Context context,
            Integer aliasId,
            Integer aliasTitle,
            String firstName,
            String middleName,
            String lastName,
            OnResponse<BaseResponse> Callback);

    /**
     * Deactivate and restore each take only the alias id and answer with a BaseResponse.
     */
    public abstract void deactivateAlias(Context context, int aliasId, OnResponse<BaseResponse> Callback);

    public abstract void restoreAlias(Context context, int aliasId, OnResponse<BaseResponse> Callback);
}
