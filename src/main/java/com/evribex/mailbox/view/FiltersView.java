package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.FilterModel;

import java.util.ArrayList;

/**
 * The filters list as FiltersPresenterImp drives it.
 */
public interface FiltersView {
    void showProgress(boolean show);

    /**
     * Page 1 replaces the list, later pages are appended.
     */
    void showFilters(ArrayList<FilterModel> filters, int page);

    void showToastMessage(int messageResource);

    /**
     * filterId is the first of the deleted filters.
     */
    void showDeleteFilterSuccessMessage(Integer filterId);

    void deleteFilters(ArrayList<Integer> filterIds);
}
