/*
 * Loads, deletes and reorders a user's mail filters through the filter interactor and pushes
 * results to the filters view. Each loaded page has the filter with no creator removed before
 * display. A successful priority change reloads page 1. Every load and delete callback hides the
 * progress indicator, but only delete turns it on itself.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.FilterInteractor;
import com.evribex.mailbox.model.interactor.FilterInteractorImp;
import com.evribex.mailbox.model.model.FilterModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.GetFilterResponse;
import com.evribex.mailbox.view.FiltersView;

import java.util.ArrayList;

public class FiltersPresenterImp extends FiltersPresenter{

    FilterInteractor filterInteractor;
    FiltersView filtersView;

    /**
     * The interactor is created here, so each presenter has its own.
     */
    public FiltersPresenterImp(FiltersView filtersView) {
        this.filterInteractor = new FilterInteractorImp();
        this.filtersView = filtersView;
    }

    @Override
    public void getFilters(final Context context, int userId, final int page) {
        filterInteractor.getFilters(context, userId, page, new OnResponse<GetFilterResponse>() {
            @Override
            public void onNext(GetFilterResponse response) {
                filtersView.showProgress(false);
                // A null response leaves the view unchanged and shows no message.
                if(response != null){
                    ArrayList<FilterModel> filters = response.getData().getFilters();
                    // The list is changed in place before it reaches the view.
                    removeAutoScanForAllFilter(filters);
                    filtersView.showFilters(filters, page);
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                filtersView.showProgress(false);
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                filtersView.showProgress(false);
                filtersView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void deleteFilters(Context context, int userId, final ArrayList<Integer> filters) {
        filtersView.showProgress(true);
        filterInteractor.deleteFilters(context, userId, filters, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                filtersView.showProgress(false);
                if(response != null){
                    // The filter list must not be empty, because the success message is built from
                    // the first id. The message shows and the rows leave the view only when the
                    // status is 1.
                    if(response.getStatus() == 1){
                        filtersView.showDeleteFilterSuccessMessage(filters.get(0));
                        filtersView.deleteFilters(filters);
                    } else {
                        filtersView.showToastMessage(R.string.delete_filter_error_occurred);
                    }
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                filtersView.showProgress(false);
                // The error details are ignored, and the generic delete-failure message is always
                // shown.
                filtersView.showToastMessage(R.string.delete_filter_error_occurred);
            }

            @Override
            public void onNoInternetConnection() {
                filtersView.showProgress(false);
                filtersView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void editFilterPriority(final Context context, final int userId, int targetFilter, int movedToFilter) {
        filterInteractor.editFilterPriority(context, userId, targetFilter, movedToFilter, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                // After a reorder the list is reloaded from page 1, so the view gets the new order
                // from the server.
                getFilters(context, userId, 1);
            }

            @Override
            public void onError(ErrorResponse response) {

            }

            @Override
            public void onNoInternetConnection() {

            }
        });
    }

    @Override
    protected void removeAutoScanForAllFilter(ArrayList<FilterModel> filters) {
        // The auto-scan-for-all filter is the one without a creator
        int position = -1;
        // Only the first match is removed: creators [A, null, B, null] remove index 1 and leave
        // [A, B, null].
        for (int i = 0; i < filters.size(); i ++){
            if(filters.get(i).getCreatedBy() == null){
                position = i;
                break;
            }
        }
        // A position of -1 means no filter without a creator was found, and an empty list also
        // leaves it at -1, so nothing changes.
        if(position != -1){
            // position is an int, so ArrayList.remove(int) removes by index, not by matching an
            // object.
            filters.remove(position);
        }
    }

}
