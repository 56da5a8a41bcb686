/*
 * Handles the add/edit alias screen. Each method shows progress, calls the alias interactor, and
 * reacts to one of three callbacks. Success shows a toast and closes the view, and a lost
 * connection shows a toast. A server error either flags the name field or falls back to the
 * inherited general error handling. The context and view passed to the constructor are referenced
 * by every callback.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserAliasesInteractor;
import com.evribex.mailbox.model.interactor.UserAliasesInteractorImp;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.view.AddUserAliasView;

public class AddUserAliasPresenterImp extends AddUserAliasPresenter {
    Context context;
    AddUserAliasView addUserAliasView;
    UserAliasesInteractor userAliasesInteractor;

    public AddUserAliasPresenterImp(Context context, AddUserAliasView addUserAliasView) {
        this.context = context;
        this.addUserAliasView = addUserAliasView;
        this.userAliasesInteractor = new UserAliasesInteractorImp();
    }

    @Override
    public void addAlias(Integer userId, Integer aliasType, Integer aliasTitle, String firstName, String middleName, String lastName) {
        // Each callback hides progress before making any other view call.
        addUserAliasView.showProgress(true);
        userAliasesInteractor.addUserAlias(context, userId, aliasType, aliasTitle, firstName, middleName, lastName, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                addUserAliasView.showProgress(false);
                // Only the first error's code is examined; a missing or empty list goes to the
                // general handler.
                if (response.getErrors() != null && response.getErrors().size() > 0) {
                    switch (response.getErrors().get(0).getCode()) {
                        // Code 104 appears as an inline error on the name field rather than a
                        // toast, and the screen stays open.
                        case 104: addUserAliasView.showNameError(context.getString(R.string.fullname_exists)); break;
                        default: handleGeneralErrorResponse(context, response); break;
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                addUserAliasView.showProgress(false);
                // Success is the only outcome that closes the screen.
                addUserAliasView.showToastMessage(R.string.add_alias_success);
                addUserAliasView.close();
            }

            @Override
            public void onNoInternetConnection() {
                addUserAliasView.showProgress(false);
                addUserAliasView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void updateAlias(Integer aliasId, Integer aliasTitle, String firstName, String middleName, String lastName) {
        addUserAliasView.showProgress(true);
        // Same flow as addAlias, without the user id and alias type, because the alias is addressed
        // by aliasId.
        userAliasesInteractor.updateUserAlias(context, aliasId, aliasTitle, firstName, middleName, lastName, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse response) {
                addUserAliasView.showProgress(false);
                // Same first-error mapping as addAlias, so a duplicate full name is reported the
                // same way on add and on update.
                if (response.getErrors() != null && response.getErrors().size() > 0) {
                    switch (response.getErrors().get(0).getCode()) {
                        case 104: addUserAliasView.showNameError(context.getString(R.string.fullname_exists)); break;
                        default: handleGeneralErrorResponse(context, response); break;
                    }
                } else {
                    handleGeneralErrorResponse(context, response);
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                addUserAliasView.showProgress(false);
                // Apart from the request itself, only the success message differs from addAlias.
                addUserAliasView.showToastMessage(R.string.edit_alias_success);
                addUserAliasView.close();
            }

            @Override
            public void onNoInternetConnection() {
                addUserAliasView.showProgress(false);
                addUserAliasView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

}
