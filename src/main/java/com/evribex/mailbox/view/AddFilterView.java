package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.MailItemModel;

import java.util.ArrayList;

/**
 * The add/edit filter screen as AddFilterPresenterImp drives it.
 */
public interface AddFilterView {
    /**
     * One page of the items the filter's criteria match, and how many match in all.
     */
    void setMailItems(ArrayList<MailItemModel> items, int total);

    void showProgress(boolean show);

    void showToastMessage(int messageResource);

    void close();
}
