/*
 * Drives the add/edit filter screen by passing requests to a mail-items interactor and a filter
 * interactor, then pushing the results back into the AddFilterView. Each request is asynchronous
 * and answers through one of three callbacks: success, server error, or no connection. The create
 * and edit callbacks clear the progress indicator, show a toast and, on success, close the screen.
 * Every error callback goes through the overridden handleGeneralErrorResponse, which maps
 * filter-specific server error codes to messages before falling back to the base presenter's
 * handling.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.FilterInteractor;
import com.evribex.mailbox.model.interactor.FilterInteractorImp;
import com.evribex.mailbox.model.interactor.MailItemsInteractor;
import com.evribex.mailbox.model.interactor.MailItemsInteractorImp;
import com.evribex.mailbox.model.model.UserDefinedRuleModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.MailItemsFromStateResponse;
import com.evribex.mailbox.view.AddFilterView;

import java.util.ArrayList;

public class AddFilterPresenterImp extends AddFilterPresenter {
    private MailItemsInteractor mailItemsInteractor;
    private FilterInteractor filterInteractor;
    private Context context;
    private AddFilterView addFilterView;

    public AddFilterPresenterImp(Context context, AddFilterView addFilterView) {
        this.context = context;
        this.addFilterView = addFilterView;
        // Both interactors are built in the constructor, so each presenter instance owns its own
        // pair.
        mailItemsInteractor = new MailItemsInteractorImp();
        filterInteractor = new FilterInteractorImp();
    }

    @Override
    public void loadItems(String query, ArrayList<Integer> folders, int page) {
        // Searches the given folders one page at a time. Unlike createFilter and editFilter, it
        // shows no progress indicator, so the view receives either the items or a message. The
        // other literal arguments are the same for every call.
        mailItemsInteractor.getMailItems(context, query, null, folders, 39,
                "desc", 1, 0,
                page, new OnResponse<MailItemsFromStateResponse>() {
                    @Override
                    public void onNext(MailItemsFromStateResponse response) {
                        // Unwraps the nested item list and passes it with the server's total, so
                        // the view gets both the current page and the overall count.
                        addFilterView.setMailItems(response.getMailItems().getMailItems(), response.getTotal());
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // This resolves to the override below, so filter error codes are mapped
                        // for searches too.
                        handleGeneralErrorResponse(context, response);
                    }

                    @Override
                    public void onNoInternetConnection() {
                        addFilterView.showToastMessage(R.string.error_no_internet_connection);
                    }
                });
    }


    @Override
    public void createFilter(int userId, UserDefinedRuleModel filter) {
        // Progress is turned on before the request, and each of the three callbacks turns it off
        // first; a new callback must do the same or the indicator stays visible.
        addFilterView.showProgress(true);
        filterInteractor.addFilter(context, userId, filter, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                addFilterView.showProgress(false);
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                addFilterView.showProgress(false);
                addFilterView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse response) {
                addFilterView.showProgress(false);
                addFilterView.showToastMessage(R.string.add_filter_success_message);
                // The screen closes only on success; on an error it stays open, except for code
                // 133 below.
                addFilterView.close();
            }
        });
    }

    @Override
    public void editFilter(int userId, int filterId, UserDefinedRuleModel filter) {
        addFilterView.showProgress(true);
        // Same flow as createFilter, but the rule is addressed by filterId and success shows the
        // edit message instead.
        filterInteractor.editFilter(context, userId, filterId, filter, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                addFilterView.showProgress(false);
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                addFilterView.showProgress(false);
                addFilterView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse response) {
                addFilterView.showProgress(false);
                addFilterView.showToastMessage(R.string.edit_filter_success_message);
                addFilterView.close();
            }
        });
    }

    @Override
    protected void handleGeneralErrorResponse(Context context, ErrorResponse response) {
        // Only the first error in the list decides the message. A null response, or a missing or
        // empty error list, skips the switch and goes straight to the base handling.
        if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
            switch (response.getErrors().get(0).getCode()) {
                case 160:
                    addFilterView.showToastMessage(R.string.filter_exist_error);
                    break;

                case 133:
                    // Code 133 is the only mapped case that also closes the screen; the other
                    // codes leave it open after the toast.
                    addFilterView.showToastMessage(R.string.filter_not_found);
                    addFilterView.close();
                    break;

                case 171:
                    addFilterView.showToastMessage(R.string.filter_name_exist_error);
                    break;

                case 68:
                    addFilterView.showToastMessage(R.string.error_folder_not_found);
                    break;

                case 174:
                    addFilterView.showToastMessage(R.string.filter_criteria_match_default_error);
                    break;
                case 170:
                    addFilterView.showToastMessage(R.string.filter_scan_error);
                    break;

                // Any code not listed, for example 999, falls through to the base presenter's
                // handler with the whole response.
                default:
                    super.handleGeneralErrorResponse(context, response);
                    break;
            }
        } else {
            super.handleGeneralErrorResponse(context, response);
        }
    }

}
