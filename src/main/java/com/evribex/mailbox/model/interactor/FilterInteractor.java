package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.model.UserDefinedRuleModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.GetFilterResponse;

import java.util.ArrayList;

/**
 * Contract for a user's filters (user-defined rules), including the auto-scan rule the server
 * keeps for every user.
 */
public abstract class FilterInteractor {

    public abstract void getFilters(Context context, int userId, int page, OnResponse<GetFilterResponse> listener);

    public abstract void addFilter(Context context, int userId, UserDefinedRuleModel filter, OnResponse<BaseResponse> listener);

    public abstract void editFilter(Context context, int userId, int filterId, UserDefinedRuleModel filter, OnResponse<BaseResponse> listener);

    public abstract void deleteFilters(Context context, int userId, ArrayList<Integer> filterIds, OnResponse<BaseResponse> listener);

    /**
     * Moves the filter to the given priority (1 = applied first).
     */
    public abstract void editFilterPriority(Context context, int userId, int filterId, int priority, OnResponse<BaseResponse> listener);

    public abstract void getAutoScanFilter(Context context, int userId, OnResponse<GetFilterResponse> listener);

    /**
     * Turns the auto-scan rule on or off (its status).
     */
    public abstract void editAutoScanFilter(Context context, int userId, int ruleId, boolean enable, OnResponse<BaseResponse> listener);
}
