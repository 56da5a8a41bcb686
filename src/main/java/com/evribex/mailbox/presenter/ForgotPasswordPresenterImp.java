/*
 * Checks the forgot-password fields on the device before either request is sent, then moves the
 * view through its two steps: sending the reset code, then setting the new password. Both requests
 * show progress while they run and hide it in every callback. Server errors go to the shared
 * handler in BasePresenter.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.ForgotPasswordResponse;
import com.evribex.mailbox.model.response.ResetPasswordResponse;
import com.evribex.mailbox.view.ForgotPasswordView;

public class ForgotPasswordPresenterImp extends ForgotPasswordPresenter {
    /**
     * A password shorter than this, for example 7 characters, is refused before any request is
     * sent.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    private final Context context;
    private final ForgotPasswordView view;
    private final UserInteractor userInteractor;

    public ForgotPasswordPresenterImp(Context context, ForgotPasswordView view) {
        this.context = context;
        this.view = view;
        userInteractor = new UserInteractorImp();
    }

    @Override
    public void sendResetCode(Context context, String userNameOrEmail) {
        // A blank or whitespace-only entry is refused, and the same trimmed text is what gets
        // sent.
        if (userNameOrEmail.trim().isEmpty()) {
            view.showUserNameError(R.string.error_field_required);
            return;
        }
        view.showProgress(true);
        userInteractor.forgotPassword(context, userNameOrEmail.trim(), new OnResponse<ForgotPasswordResponse>() {
            @Override
            public void onNext(ForgotPasswordResponse response) {
                view.showProgress(false);
                // An answer without success is shown as an unknown user on the name field, and the
                // screen stays on the first step.
                if (response.isSuccess()) {
                    view.showToastMessage(R.string.reset_code_sent);
                    view.showResetStep();
                } else {
                    view.showUserNameError(R.string.error_unknown_user);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showProgress(false);
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showProgress(false);
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void resetPassword(Context context, String token, String password, String confirmPassword) {
        // The token check and the password check both run before returning, so a blank token and a
        // short password are flagged together.
        boolean valid = true;
        if (token.trim().isEmpty()) {
            view.showTokenError(R.string.error_field_required);
            valid = false;
        }
        // The confirmation is compared only once the length passes. The password is measured and
        // sent untrimmed, unlike the token.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            view.showPasswordError(R.string.error_password_too_short);
            valid = false;
        } else if (!password.equals(confirmPassword)) {
            view.showConfirmPasswordError(R.string.error_passwords_do_not_match);
            valid = false;
        }
        if (!valid) {
            return;
        }
        view.showProgress(true);
        userInteractor.resetPassword(context, token.trim(), password, confirmPassword, new OnResponse<ResetPasswordResponse>() {
            @Override
            public void onNext(ResetPasswordResponse response) {
                view.showProgress(false);
                view.showToastMessage(R.string.password_changed);
                // Any success answer closes the screen; the response's status is not checked here.
                view.close();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                view.showProgress(false);
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                view.showProgress(false);
                view.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }
}
