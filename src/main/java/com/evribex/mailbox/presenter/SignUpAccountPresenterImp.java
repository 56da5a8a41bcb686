/*
 * Runs the account step of sign-up against SignUpInteractorImp: getStorePlans fetches a store's
 * plans into the plans field and shows them, and registerAccountLead sends the form after turning
 * the chosen plan name into an id through getPlanId. Because that lookup reads plans, a lead
 * registered before any plan load succeeds, or after a load for another store, carries whatever id
 * the current list gives, or -1. Every callback hides the progress indicator first, so it is
 * cleared on success, server error and lost connection alike.
 */
package com.evribex.mailbox.presenter;

import android.content.Context;

import com.evribex.mailbox.Interfaces.OnResponse;
import com.evribex.mailbox.R;
import com.evribex.mailbox.model.interactor.SignUpInteractor;
import com.evribex.mailbox.model.interactor.SignUpInteractorImp;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.view.SignUpAccountView;

import java.util.ArrayList;

/**
 * Presenter of the account step of sign-up. The plans loaded last are the ones plan names are
 * looked up in.
 */
public class SignUpAccountPresenterImp extends SignUpAccountPresenter {
    /**
     * Server code: a user with this e-mail already exists.
     */
    private static final int EMAIL_EXISTS = 37;

    SignUpAccountView signUpAccountView;
    Context context;
    SignUpInteractor signUpInteractor;
    /**
     * Starts empty, so getPlanId answers -1 rather than failing when no load has completed; each
     * successful load replaces the whole list.
     */
    ArrayList<StorePlansResponse.StorePlanModel> plans = new ArrayList<>();

    public SignUpAccountPresenterImp(SignUpAccountView signUpAccountView, Context context) {
        this.signUpAccountView = signUpAccountView;
        this.context = context;
        signUpInteractor = new SignUpInteractorImp();
    }

    /**
     * Loads the plans the store offers; the first one is selected until the user changes it.
     */
    @Override
    public void getStorePlans(int storeId) {
        signUpAccountView.showProgress(true);
        signUpInteractor.getStorePlans(context, storeId, new OnResponse<StorePlansResponse>() {
            @Override
            public void onNext(StorePlansResponse response) {
                signUpAccountView.showProgress(false);
                plans = response.getPlans();
                signUpAccountView.setStorePlans(plans);
                // Only a non-empty list has a first plan to preselect; with none, the view gets an
                // empty list and getPlanId stays at -1 for every name.
                if (!plans.isEmpty()) {
                    signUpAccountView.setSelectedPlan(plans.get(0));
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                signUpAccountView.showProgress(false);
                handleGeneralErrorResponse(context, errorResponse);
            }

            @Override
            public void onNoInternetConnection() {
                signUpAccountView.showProgress(false);
                signUpAccountView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public int getPlanId(String planName) {
        // A linear scan that returns the first exact, case-sensitive name match: with plans Basic
        // (id 4) and Premium (id 7), "Premium" gives 7, while "premium" or a name not in the
        // loaded list gives -1.
        for (StorePlansResponse.StorePlanModel plan : plans) {
            if (plan.getName().equals(planName)) {
                return plan.getId();
            }
        }
        return -1;
    }

    @Override
    public void registerAccountLead(int storeId, int accountType, int addressId, String planName, String email,
                                    String username, String password, String confirmPassword, String firstName,
                                    String lastName, String businessName, String phone, boolean termsAndConditions) {
        signUpAccountView.showProgress(true);
        // getPlanId runs here, before the request, so the plan id comes from the list loaded at
        // the moment of submission.
        signUpInteractor.registerAccountLead(context, storeId, accountType, addressId, getPlanId(planName), email, username,
                password, confirmPassword, firstName, lastName, businessName, phone, termsAndConditions,
                new OnResponse<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        signUpAccountView.showProgress(false);
                        signUpAccountView.nextTab();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        signUpAccountView.showProgress(false);
                        // The null and empty checks come first so the first error can be read;
                        // code 37 gets its own message, and anything else, including a null
                        // response, goes to the shared handler.
                        if (errorResponse != null && !errorResponse.getErrors().isEmpty()
                                && errorResponse.getErrors().get(0).getCode() == EMAIL_EXISTS) {
                            signUpAccountView.showToastMessage(R.string.sign_up_email_exists);
                        } else {
                            handleGeneralErrorResponse(context, errorResponse);
                        }
                    }

                    @Override
                    public void onNoInternetConnection() {
                        signUpAccountView.showProgress(false);
                        signUpAccountView.showToastMessage(R.string.error_no_internet_connection);
                    }
                });
    }
}
