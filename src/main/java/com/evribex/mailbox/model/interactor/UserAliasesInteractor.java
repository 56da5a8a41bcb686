package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.UserAliasesResponse;

/**
 * Contract for alias requests. Boxed Integer parameters may be null. addUserAlias takes
 * Ref_Customer_ID, while updateUserAlias does not.
 */
public abstract class UserAliasesInteractor {
    public abstract void getUserAliases(Context context, int accountId, int PageNumber, OnResponse<UserAliasesResponse> Callback);

    public abstract void addUserAlias(
            Context context,
            Integer Domain_ID,
            Integer Mailserver_ID,
            Integer Ref_Customer_ID,
            String Address,
            String User_Name,
            String User_Name_suffix,
            OnResponse<BaseResponse> Callback);

    public abstract void updateUserAlias(
            Context context,
            Integer Domain_ID,
            Integer Mailserver_ID,
            String Address,
            String User_Name,
            String User_Name_suffix,
            OnResponse<BaseResponse> Callback);

    public abstract void deactivateAlias(Context context, int aliasId, OnResponse<BaseResponse> Callback);

    public abstract void restoreAlias(Context context, int aliasId, OnResponse<BaseResponse> Callback);
}
