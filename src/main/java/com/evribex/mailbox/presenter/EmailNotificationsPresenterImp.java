/*
 * Sends a user's email notification settings through the user interactor and reflects the request
 * on the view. The progress indicator is turned on before the call and turned off first in each of
 * the three callbacks. A success message, the general error handling or a no-connection message
 * follows.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.EmailNotificationSettingsModel;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.view.EmailNotificationsView;

public class EmailNotificationsPresenterImp extends EmailNotificationsPresenter{

    Context context;
    EmailNotificationsView emailNotificationsView;
    UserInteractor userInteractor;

    public EmailNotificationsPresenterImp(Context context, EmailNotificationsView emailNotificationsView) {
        this.context = context;
        this.emailNotificationsView = emailNotificationsView;
        userInteractor = new UserInteractorImp();
    }

    @Override
    public void updateNotificationSettings(int userId, EmailNotificationSettingsModel settings) {
        // Every callback below hides the progress again, so a new callback path must do the same
        // or the indicator stays visible.
        emailNotificationsView.showProgress(true);
        userInteractor.updateEmailNotificationSettings(context, userId, settings, new OnResponse<UserResponse>() {
            @Override
            public void onNext(UserResponse response) {
                emailNotificationsView.showProgress(false);
                emailNotificationsView.showToastMessage(R.string.email_notifications_success_message);
            }

            @Override
            public void onError(ErrorResponse response) {
                emailNotificationsView.showProgress(false);
                // All server errors go to the general handler, with no per-code messages.
                handleGeneralErrorResponse(context, response);
            }

            @Override
            public void onNoInternetConnection() {
                emailNotificationsView.showProgress(false);
                emailNotificationsView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
