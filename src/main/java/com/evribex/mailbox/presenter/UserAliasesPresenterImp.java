/*
 * Loads a user's aliases page by page through the alias interactor and lets the operator
 * deactivate or restore a single alias, driving a UserAliasesView with progress, toasts and the
 * filtered list. Every request passes the stored Context and reports back through an OnResponse
 * callback with error, no-connection and success branches. Deactivate and restore end, on success
 * or on a server error, by reloading page 1 for the alias owner, so the list matches the server
 * after each attempt; that reload is also what turns the progress indicator off in those branches.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserAliasesInteractor;
import com.evribex.mailbox.model.interactor.UserAliasesInteractorImp;
import com.evribex.mailbox.model.model.UserAliasesModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.UserAliasesResponse;
import com.evribex.mailbox.view.UserAliasesView;

import java.util.ArrayList;

public class UserAliasesPresenterImp extends UserAliasesPresenter {

    /**
     * Built in the constructor rather than passed in, so each presenter instance makes its own
     * interactor.
     */
    UserAliasesInteractor userAliasesInteractor;
    UserAliasesView userAliasesView;
    /**
     * Used both for the interactor calls and to format the success messages with the alias name.
     */
    Context context;

    public UserAliasesPresenterImp(Context context, UserAliasesView userAliasesView) {
        userAliasesInteractor = new UserAliasesInteractorImp();
        this.userAliasesView = userAliasesView;
        this.context = context;
    }

    @Override
    public void getUserAliases(int userCodeNum, int page) {
        // Only the first page shows the progress indicator; later pages load without it, yet every
        // callback below still hides it.
        if (page <= 1)
            userAliasesView.showProgress(true);

        userAliasesInteractor.getUserAliases(context, userCodeNum, page, new OnResponse<UserAliasesResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                userAliasesView.showProgress(false);
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                userAliasesView.showProgress(false);
                userAliasesView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(UserAliasesResponse response) {
                userAliasesView.showProgress(false);
                // Builds a new list instead of editing the response: aliases whose visibility flag
                // is 0 are dropped and any nonzero value keeps the alias. For flags 1, 0, 1 the
                // view gets the first and third alias.
                ArrayList<UserAliasesModel> activatedUserAliases = new ArrayList<UserAliasesModel>();
                for (int i = 0; i < response.getData().getAliases().size(); i++) {
                    if (response.getData().getAliases().get(i).getIsVisible() != 0) {
                        activatedUserAliases.add(response.getData().getAliases().get(i));
                    }
                }
                // The page number goes back to the view together with the filtered list.
                userAliasesView.showUsers(activatedUserAliases, page);
            }

        });
    }

    @Override
    public void deactivateAlias(UserAliasesModel alias) {
        userAliasesView.showProgress(true);
        userAliasesInteractor.deactivateAlias(context, alias.getId(), new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                // Only the first error code is inspected; a null response, a null error list or an
                // empty one goes straight to the general handler.
                if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                    int error_code = response.getErrors().get(0).getCode();
                    // Codes 105 and 48 get their own message resources; any other code uses the
                    // general handler.
                    if (error_code == 105) {
                        userAliasesView.showToastMessage(R.string.user_recipient_not_found);
                    } else if (error_code == 48) {
                        userAliasesView.showToastMessage(R.string.action_not_permitted_error);
                    } else {
                        handleGeneralErrorResponse(context, response);
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
                // Reloading page 1 for the alias owner shows progress again and its callbacks hide
                // it, which is how this branch clears the indicator.
                getUserAliases(alias.getUserId(), 1);
            }

            @Override
            public void onNoInternetConnection() {
                // No reload happens here, so the list stays as it was before the request.
                userAliasesView.showProgress(false);
                userAliasesView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse response) {
                // The success message is formatted with the alias full name before the same page-1
                // reload as the error branch.
                userAliasesView.showToastMessage(context.getString(R.string.deactivate_user_alias_success, alias.getFullName()));
                getUserAliases(alias.getUserId(), 1);
            }

        });
    }

    @Override
    public void restoreAlias(UserAliasesModel alias) {
        userAliasesView.showProgress(true);
        userAliasesInteractor.restoreAlias(context, alias.getId(), new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                    int error_code = response.getErrors().get(0).getCode();
                    // Same handling as deactivation, except that code 142 replaces 48 as the
                    // second dedicated code.
                    if (error_code == 105) {
                        userAliasesView.showToastMessage(R.string.user_recipient_not_found);
                    } else if (error_code == 142) {
                        userAliasesView.showToastMessage(R.string.user_recipient_is_not_deactivated_error);
                    } else {
                        handleGeneralErrorResponse(context, response);
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
                getUserAliases(alias.getUserId(), 1);
            }

            @Override
            public void onNoInternetConnection() {
                userAliasesView.showProgress(false);
                userAliasesView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse response) {
                userAliasesView.showToastMessage(context.getString(R.string.restore_user_alias_success, alias.getFullName()));
                getUserAliases(alias.getUserId(), 1);
            }

        });
    }
}
