/*
 * Loads the subscription plans for a store and lets the user propose a new plan or withdraw a
 * proposed one, reporting results to the ChangeSubscriptionPlanView. Plan lists come from a
 * StoreInteractor. Plan changes go through a UserInteractor, using the account id read at call
 * time from the user object stored in Preferences. Each call shows progress before its request and
 * hides it in all three callback outcomes. The view's proposed plan id is set to the chosen plan
 * or to -1 after a success or a code-48 error.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.StoreInteractor;
import com.evribex.mailbox.model.interactor.StoreInteractorImp;
import com.evribex.mailbox.model.interactor.UserInteractor;
import com.evribex.mailbox.model.interactor.UserInteractorImp;
import com.evribex.mailbox.model.model.UserModel;
import com.evribex.mailbox.model.preferences.Preferences;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.view.ChangeSubscriptionPlanView;

import java.util.ArrayList;

public class ChangeSubscriptionPlanPresenterImp extends ChangeSubscriptionPlanPresenter {
    Context context;
    ChangeSubscriptionPlanView changeSubscriptionPlanView;
    int storeId;
    StoreInteractor storeInteractor;
    UserInteractor userInteractor;

    public ChangeSubscriptionPlanPresenterImp(Context context, ChangeSubscriptionPlanView changeSubscriptionPlanView) {
        this.context = context;
        this.changeSubscriptionPlanView = changeSubscriptionPlanView;
        storeInteractor = new StoreInteractorImp();
        userInteractor = new UserInteractorImp();
    }

    @Override
    public void getStorePlans(int storeId) {
        this.storeId = storeId;

        changeSubscriptionPlanView.showProgress(true);

        storeInteractor.getStorePlans(context, storeId, 1, new OnResponse<StorePlansResponse>() {

            @Override
            public void onError(ErrorResponse errorResponse) {
                changeSubscriptionPlanView.showProgress(false);

                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                changeSubscriptionPlanView.showProgress(false);

                changeSubscriptionPlanView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(StorePlansResponse storePlansResponse) {
                // The plan list is handed to the view as returned, with no filtering, before
                // progress is hidden.
                ArrayList<StorePlansResponse.StorePlanModel> plans = storePlansResponse.getPlans();
                changeSubscriptionPlanView.setSubscriptionPlans(plans);
                changeSubscriptionPlanView.showProgress(false);
            }
        });
    }

    @Override
    public void ChangeSubscriptionPlan(int planId) {
        changeSubscriptionPlanView.showProgress(true);

        Preferences preferences = new Preferences(context);
        UserModel userModel = (UserModel) preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        int accountId = userModel.getAccount().getId();
        // planId is used inside the anonymous callback, which Java allows because the parameter is
        // never reassigned.
        userInteractor.changePlan(context, accountId, planId, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                changeSubscriptionPlanView.showProgress(false);

                // When the first error's code is 48, an error message is shown but the view still
                // records planId as the proposed plan, the same end state as success. Other
                // errors, including a null response, go to the general handler.
                if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 48) {
                    changeSubscriptionPlanView.showToastMessage(R.string.change_subscription_plan_error_message);
                    changeSubscriptionPlanView.setProposedPlanId(planId);
                } else {
                    handleGeneralErrorResponse(context, errorResponse);
                }
            }

            @Override
            public void onNoInternetConnection() {
                changeSubscriptionPlanView.showProgress(false);

                changeSubscriptionPlanView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                changeSubscriptionPlanView.showProgress(false);

                // The success toast is shown before the view records the new proposed plan id.
                changeSubscriptionPlanView.showToastMessage(R.string.change_subscription_plan_success_message);
                changeSubscriptionPlanView.setProposedPlanId(planId);
            }
        });
    }

    @Override
    public void cancelProposedPlan() {
        changeSubscriptionPlanView.showProgress(true);
        Preferences preferences = new Preferences(context);
        UserModel userModel = (UserModel) preferences.getPreferenceObject(Preferences.USER_OBJECT, UserModel.class);
        int accountId = userModel.getAccount().getId();
        userInteractor.cancelProposedPlan(context, accountId, new OnResponse<BaseResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                changeSubscriptionPlanView.showProgress(false);

                // Code 48 here shows the keep-current-plan error yet still passes -1 to the view,
                // matching the success path below.
                if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 && errorResponse.getErrors().get(0).getCode() == 48) {
                    changeSubscriptionPlanView.showToastMessage(R.string.keep_current_plan_error_message);
                    changeSubscriptionPlanView.setProposedPlanId(-1);
                } else {
                    handleGeneralErrorResponse(context, errorResponse);
                }
            }

            @Override
            public void onNoInternetConnection() {
                changeSubscriptionPlanView.showProgress(false);

                changeSubscriptionPlanView.showToastMessage(R.string.error_no_internet_connection);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                changeSubscriptionPlanView.showProgress(false);

                changeSubscriptionPlanView.showToastMessage(R.string.keep_current_plan_success_message);

                // After a successful cancellation the proposed plan id is reset to -1, the value
                // this presenter uses when no proposed plan is recorded.
                changeSubscriptionPlanView.setProposedPlanId(-1);
            }
        });
    }
}
