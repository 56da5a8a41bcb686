/*
 * Declares the account and user operations the app's screens call. Each takes a Context and
 * reports asynchronously through a listener typed to its response class. Most calls use the shared
 * OnResponse<T> callback, while getUser and refreshToken use the nested listener interfaces, and
 * one getUser overload returns a UserModel directly. UspsInteractorImp calls refreshToken on
 * UserInteractorImp with OnRefreshTokenListener and repeats its own download from onSuccess.
 */
package com.evribex.mailbox.model.interactor;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.model.model.EmailNotificationSettingsModel;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.response.AccountResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.ForgotPasswordResponse;
import com.evribex.mailbox.model.response.LoginResponse;
import com.evribex.mailbox.model.response.PlanSubscriptionsResponse;
import com.evribex.mailbox.model.response.ResetPasswordResponse;
import com.evribex.mailbox.model.response.UserResponse;

import java.util.HashMap;

public abstract class UserInteractor {
    /**
     * Reports the outcome of refreshToken. In UspsInteractorImp only onSuccess, onError and
     * onNoInternetConnection carry behaviour, while onNext is left empty.
     */
    public interface OnRefreshTokenListener {
        void onNext();

        void onSuccess();

        void onError(ErrorResponse response);

        void onNoInternetConnection();
    }

    /**
     * Has only a success callback, so a listener of this type learns nothing about failures.
     */
    public interface OnRefreshListener {
        void onSuccess();
    }

    /**
     * Receives the fetched user through updateViews rather than through a response object,
     * alongside error and offline callbacks named like those used with OnResponse.
     */
    public interface OnUserListener {
        void updateViews(UserModel user);

        void onError(ErrorResponse response);

        void onNoInternetConnection();
    }

    public abstract void login(Context context, String email, String password, OnResponse<LoginResponse> listener);

    /**
     * device_id is a boxed Integer, unlike the int ids elsewhere, so null can be passed here.
     */
    public abstract void logout(Context context, Integer device_id, OnResponse<BaseResponse> listener);

    public abstract void getAccount(Context context, int account_id, OnResponse<AccountResponse> listener);

    /**
     * Fields to change are passed as a String-to-String map, so every value must be turned into
     * text by the caller; updateEmailNotificationSettings takes a typed model instead.
     */
    public abstract void updateAccount(Context context, int account_id,
                                       HashMap<String, String> params,
                                       OnResponse<AccountResponse> listener);

    public abstract void updateUser(Context context, int user_id,
                                    HashMap<String, String> params,
                                    OnResponse<UserResponse> listener);

    public abstract void updateEmailNotificationSettings(Context context, int user_id,
                                                         EmailNotificationSettingsModel model,
                                                         OnResponse<UserResponse> listener);

    public abstract void getPlanSubscriptions(Context context, int account_id, OnResponse<PlanSubscriptionsResponse> listener);

    /**
     * Identifies the target plan by new_plan_id and reports only a BaseResponse, unlike
     * getPlanSubscriptions, which returns a PlanSubscriptionsResponse.
     */
    public abstract void changePlan(Context context, int account_id, int new_plan_id, OnResponse<BaseResponse> listener);

    /**
     * The billing fields from address1 through security_code appear in the same order here, in
     * activateInactiveAccount and in suspendedChangeCreditCared, all as adjacent Strings the
     * compiler cannot tell apart.
     */
    public abstract void changeCreditCard(Context context, int account_id, String
            address1, String address2, String city, String state, String country_code, String zip_code, String
                                                  cardholder_name, String card_number, String expiration_date, String security_code, OnResponse<BaseResponse> listener);

    public abstract void cancelProposedPlan(Context context, int account_id, OnResponse<BaseResponse> listener);

    public abstract void closeAccount(Context context, int account_id, OnResponse<BaseResponse> listener);

    public abstract void forgotPassword(Context context, String email, OnResponse<ForgotPasswordResponse> listener);

    public abstract void resetPassword(Context context, String token, String password, String confirm_password, OnResponse<ResetPasswordResponse> listener);

    /**
     * The only member that returns a result directly, with no listener; the overload below
     * delivers the user through OnUserListener and takes a flag for a progress dialog.
     */
    public abstract UserModel getUser(Context context);

    public abstract void getUser(Context context, boolean showProgressDialog, OnUserListener listener);

    /**
     * Completes through OnRefreshTokenListener instead of OnResponse, so callers use onSuccess to
     * repeat the request that needed a fresh token.
     */
    public abstract void refreshToken(Context context, OnRefreshTokenListener listener);

    /**
     * All of these parameters are positional and most are adjacent Strings, so arguments must
     * follow this exact order.
     */
    public abstract void activateInactiveAccount(Context context, int account_id, String address1, String address2, String city, String state, String country_code, String zip_code, String cardholder_name, String card_number, String expiration_date, String security_code, boolean terms_and_conditions, int is_us_citizen, OnResponse<BaseResponse> listener);

    /**
     * Needs only the account id, unlike suspendedChangeCreditCared below, which sends a full new
     * set of card and address fields.
     */
    public abstract void suspendedRetryCreditCard(Context context, int account_id, OnResponse<BaseResponse> listener);

    public abstract void suspendedChangeCreditCared(Context context, int account_id, String
            address1, String address2, String city, String state, String country_code, String zip_code, String
                                                            cardholder_name, String card_number, String expiration_date, String security_code, OnResponse<BaseResponse> listener);
}
