package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.model.model.FilterModel;

import java.util.ArrayList;

/**
 * Contract for the filters list: load a page, delete several, move one to another priority.
 */
public abstract class FiltersPresenter extends BasePresenter {

    public abstract void getFilters(Context context, int userId, int page);

    public abstract void deleteFilters(Context context, int userId, ArrayList<Integer> filters);

    public abstract void editFilterPriority(Context context, int userId, int targetFilter, int movedToFilter);

    /**
     * Takes the auto-scan rule (it has no creator) out of the list; it has its own switch.
     */
    protected abstract void removeAutoScanForAllFilter(ArrayList<FilterModel> filters);
}
