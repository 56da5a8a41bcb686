/*
 * Handles the sign-in screen. The constructor fills in the last user name and jumps straight to
 * the mail list when a token is stored, and login checks the fields before asking the interactor
 * to sign in. The presenter is itself the login callback, so onNext, onError and
 * onNoInternetConnection below answer that request. A successful login triggers getUser, which
 * lets the user in only when the user is active and the account status is 1.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.ErrorModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.utils.AccountStatusUtils;
import com.evribex.mailbox.utils.NetworkUtils;
import com.evribex.mailbox.view.LoginView;
import com.evribex.mailbox.view.activity.IntroActivity;

import java.util.ArrayList;

public class LoginPresenterImp extends LoginPresenter implements OnResponse<LoginResponse> {

    /**
     * Kept from the constructor because the callbacks have no context of their own. The context
     * parameter of login is used only to start the request.
     */
    private Context context;

    private LoginView mLoginView;
    private UserInteractor mLoginInteractor;

    public LoginPresenterImp(Context context,LoginView loginView) {
        mLoginView = loginView;
        this.context = context;
        mLoginInteractor = new UserInteractorImp();
        Preferences preferences = new Preferences(context);
        mLoginView.setUserName(preferences.getPreferenceString(Preferences.LAST_USER_NAME, ""));

        // a stored token means the user is already signed in
        if(preferences.getPreferenceString(Preferences.TOKEN, null) != null) {
            mLoginView.startAllMailsActivity();
        }
    }


    @Override
    public void login(Context context, String email, String password) {
        // Invalid input is dropped without a message; onTextChanged keeps the login button
        // disabled in that case.
        if (validateFields(email, password)){
            mLoginView.showProgress(true);
            mLoginInteractor.login(context, email, password, this);
        }
    }

    @Override
    public void forgotPassword(Context context) {
        mLoginView.startForgotPasswordActivity();
    }

    @Override
    public void signUp(Context context) {
        if (NetworkUtils.isNetworkConnected(context)) {
            NetworkUtils.openUrl(context, context.getString(R.string.store_url));
        } else {
            mLoginView.showToastMessage(R.string.error_no_internet_connection);
        }
    }

    @Override
    public void onTextChanged(String email, String password) {
        if(validateFields(email, password))
            mLoginView.activateLoginButton();
        else
            mLoginView.deactivateLoginButton();
    }

    /**
     * Both values must be non-null and non-empty. Whitespace-only text such as " " still passes.
     */
    private boolean validateFields(String email, String password){
        return (email != null && !email.equalsIgnoreCase("") && password!= null && !password.equalsIgnoreCase(""));
    }

    @Override
    public void onError(ErrorResponse error) {
        mLoginView.showProgress(false);
        if (error != null) {
            ArrayList<ErrorModel> errorsList = error.getErrors();

            // Only a status-0 error with at least one entry is inspected, and only the first
            // entry's code counts. Codes 1, 3, 7 and 9 go to the inactive-account handler with
            // status -1; any other code shows the incorrect-password dialog.
            if (errorsList != null && (error.getStatus() == 0) &&  errorsList.size() != 0) {
                int errorCode = errorsList.get(0).getCode();
                if (errorCode == 1 || errorCode == 3 || errorCode == 7 || errorCode == 9) {
                    AccountStatusUtils.handleNotActiveAccount(context, -1);
                } else {
                    mLoginView.showErrorDialog(R.string.error_title_incorrect_password, R.string.error_desc_incorrect_password, R.string.try_again, true);
                }
            } else {
                handleGeneralErrorResponse(context, error);
            }
        }

        // Runs after every error, including a null one, so the stored login email and password are
        // removed after any failed login.
        Preferences prefs = new Preferences(context);
        prefs.clear(Preferences.AUTH_USER_EMAIL);
        prefs.clear(Preferences.AUTH_USER_PASSWORD);

    }

    @Override
    public void onNoInternetConnection() {
        mLoginView.showProgress(false);
        mLoginView.showToastMessage(R.string.error_no_internet_connection);
    }

    @Override
    public void onNext(LoginResponse loginResponse) {
        // The login reply itself is not read; access is decided by the user data fetched next.
        getUser();
    }

    public void getUser(){
        mLoginInteractor.getUser(context, true, new UserInteractor.OnUserListener() {
            @Override
            public void updateViews(UserModel user){
                int status = user.getAccount().getAccount_status();
                // The checks run in order. An inactive user is handled first, whatever the account
                // status, then any status other than 1. Only an active user with status 1 resets
                // the intro pager and reaches the mail list.
                if(!user.isActive()) {
                    AccountStatusUtils.handleNotActiveUser(context);
                } else if (status != 1) {
                    mLoginView.showProgress(false);
                    AccountStatusUtils.handleNotActiveAccount(context, status);
                } else {
                    mLoginView.showProgress(false);
                    IntroActivity.resetPagerPosition();
                    mLoginView.startAllMailsActivity();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                mLoginView.showProgress(false);
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                mLoginView.showProgress(false);
                mLoginView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
