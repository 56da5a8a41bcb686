/*
 * Sends a password change for the given user as a three-field update through the user interactor,
 * showing progress until the callback arrives. Success shows a confirmation and then calls
 * onPasswordChanged on the view; an error or the offline case only ends the progress and reports
 * it.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.view.SecurityView;

import java.util.HashMap;

/**
 * Changes the password through PUT users/{user_id}; the server checks the current password and that
 * the two new ones match.
 */
public class SecurityPresenterImp extends SecurityPresenter {

    Context context;
    SecurityView securityView;
    UserInteractor userInteractor;

    public SecurityPresenterImp(Context context, SecurityView securityView) {
        this.context = context;
        this.securityView = securityView;
        userInteractor = new UserInteractorImp();
    }

    @Override
    public void changePassword(int userId, String currentPassword, String password, String passwordConfirm) {
        // Keys are the server's field names for the update request; the three values are passed as
        // given, with no check made here.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("current_password", currentPassword);
        fields.put("password", password);
        fields.put("password_confirm", passwordConfirm);
        // Progress starts only once the map is built, just before the asynchronous call, and each
        // of the three callbacks hides it again.
        securityView.showProgress(true);
        userInteractor.updateUser(context, userId, fields, new OnResponse<UserResponse>() {
            @Override
            public void onNext(UserResponse response) {
                securityView.showProgress(false);
                securityView.showToastMessage(R.string.password_changed_message);
                // Runs only on success, after the progress is hidden and the toast is shown.
                securityView.onPasswordChanged();
            }

            @Override
            public void onError(ErrorResponse response) {
                securityView.showProgress(false);
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                securityView.showProgress(false);
                securityView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
