package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.response.AccountResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.UserResponse;
import com.evribex.mailbox.view.ProfileView;

import java.util.HashMap;

/**
 * Saves profile and address changes. The account is sent only after the user was saved, because
 * both interactor calls rewrite the stored user. Progress is hidden again on every outcome.
 */
public class ProfilePresenterImp extends ProfilePresenter {

    Context context;
    ProfileView profileView;
    UserInteractor userInteractor;

    public ProfilePresenterImp(Context context, ProfileView profileView) {
        this.context = context;
        this.profileView = profileView;
        userInteractor = new UserInteractorImp();
    }

    @Override
    public void updateProfile(int userId, HashMap<String, String> userFields, int accountId, HashMap<String, String> accountFields) {
        profileView.showProgress(true);
        userInteractor.updateUser(context, userId, userFields, new Listener<UserResponse>() {
            @Override
            public void onNext(UserResponse response) {
                if (accountFields == null) {
                    onSaved();
                    return;
                }
                userInteractor.updateAccount(context, accountId, accountFields, new Listener<AccountResponse>() {
                    @Override
                    public void onNext(AccountResponse response) {
                        onSaved();
                    }
                });
            }
        });
    }

    private void onSaved() {
        profileView.showProgress(false);
        profileView.showToastMessage(R.string.profile_success_message);
        // The interactors have stored the changed user (and account) by now.
        profileView.showUser(userInteractor.getUser(context));
    }

    /** Error and offline answers, the same for both calls. */
    private abstract class Listener<T> implements OnResponse<T> {
        @Override
        public void onError(ErrorResponse response) {
            profileView.showProgress(false);
            handleGeneralErrorResponse(context, response);
        }

        @Override
        public void onNoInternetConnection() {
            profileView.showProgress(false);
            profileView.showToastMessage(R.string.error_no_internet_connection);
        }
    }
}
