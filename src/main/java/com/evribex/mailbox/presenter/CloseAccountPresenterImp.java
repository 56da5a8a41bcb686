/*
 * Closes an account through the user interactor, then logs the user out and reports each outcome
 * to the view as a toast. On success it shows a confirmation and calls the presenter's logout. The
 * view's logout runs on every logout callback, and on a logout error or lost connection the stored
 * user data is cleared first. A failed close is mapped by its first error code to a specific
 * message, with the inherited general handler as fallback.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.view.CloseAccountView;

public class CloseAccountPresenterImp extends CloseAccountPresenter{

    Context context;
    CloseAccountView closeAccountView;
    UserInteractor userInteractor;

    public CloseAccountPresenterImp(Context context, CloseAccountView closeAccountView) {
        this.context = context;
        this.closeAccountView = closeAccountView;
        // The interactor is built here rather than passed in, so each presenter instance owns its
        // own.
        userInteractor = new UserInteractorImp();
    }

    @Override
    public void closeAccount(int accountId) {
        userInteractor.closeAccount(context, accountId, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                closeAccountView.showToastMessage(R.string.close_account_success_message);
                // The view leaves the account on all three outcomes of this logout, so a closed
                // account never keeps the user signed in on screen.
                logout(context, new OnResponse<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        closeAccountView.logout();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // This presenter clears user data only on the failure paths; on success it
                        // does not clear it itself.
                        clearUserData(context);
                        closeAccountView.logout();
                    }

                    @Override
                    public void onNoInternetConnection() {
                        clearUserData(context);
                        closeAccountView.logout();
                    }
                });
            }

            @Override
            public void onError(ErrorResponse response) {
                // Only the first error is checked: a first code of 85 shows the frozen-operations
                // message. A null response, a null list or an empty list goes to the general
                // handler.
                if(response != null && response.getErrors() != null && response.getErrors().size() > 0){
                    int errorCode = response.getErrors().get(0).getCode();
                    if(errorCode == 2){
                        closeAccountView.showToastMessage(R.string.error_account_closed);
                    }else if(errorCode == 15){
                        closeAccountView.showToastMessage(R.string.error_unauthorized_close_account);
                    }else if(errorCode == 85){
                        closeAccountView.showToastMessage(R.string.error_account_has_frozen_operations);
                    }else if(errorCode == 188){
                        closeAccountView.showToastMessage(R.string.error_account_has_pending_shipments);
                    }else{
                        handleGeneralErrorResponse(context, response);
                    }
                }else{
                    handleGeneralErrorResponse(context, response);
                }
            }

            @Override
            public void onNoInternetConnection() {
                // No progress indicator is used in this flow, so only the message is shown.
                closeAccountView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
