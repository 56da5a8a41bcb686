/*
 * Declares the presenter contract for the filter editing screen: searching mail items to preview,
 * and creating or updating a user-defined rule for a user.
 */
package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.UserDefinedRuleModel;

import java.util.ArrayList;

public abstract class AddFilterPresenter extends BasePresenter {

    public abstract void loadItems(String query, ArrayList<Integer> folders, int page);

    public abstract void createFilter(int userId, UserDefinedRuleModel filter);

    public abstract void editFilter(int userId, int filterId, UserDefinedRuleModel filter);

}
