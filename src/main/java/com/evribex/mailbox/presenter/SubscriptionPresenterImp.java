/*
 * Drives the subscription screen: each public method shows the view's loading dialog, and most
 * read the account id of the user object stored in Preferences, then call a user or store
 * interactor with an OnResponse callback. On success the callback turns the response into view
 * calls for the current and proposed plan, card details or store plans. Failures go to
 * handleGeneralErrorResponse, and a missing connection shows a toast. cancelProposedPlan chains
 * into getPlanSubscriptions, so the plan view is reloaded after either outcome.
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
import com.evribex.mailbox.model.response.AccountResponse;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.ErrorResponse;
import com.evribex.mailbox.model.response.PlanSubscriptionsResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;
import com.evribex.mailbox.utils.FormatUtils;
import com.evribex.mailbox.view.SubscriptionView;

import java.util.ArrayList;

public class SubscriptionPresenterImp extends SubscriptionPresenter {

    Context context;
    SubscriptionView subscriptionView;
    UserInteractor userInteractor;
    StoreInteractor storeInteractor;

    /**
     * Each presenter builds its own interactor instances; the context is kept for Preferences
     * reads, string resources and the interactor calls.
     */
    public SubscriptionPresenterImp(Context context, SubscriptionView subscriptionView)
    {
        this.context = context;
        this.subscriptionView= subscriptionView;

        userInteractor= new UserInteractorImp();
        storeInteractor= new StoreInteractorImp();
    }

    @Override
    public void getPlanSubscriptions() {
        // Every callback path below hides this dialog again, so success, error and no-connection
        // all close it.
        subscriptionView.showLoadingDialog(true);
        // Assumes a user object with an account is already stored under USER_OBJECT; the same
        // lookup is repeated in the other request methods.
        int accountId = ((UserModel) new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class)).getAccount().getId();
        userInteractor.getPlanSubscriptions(context, accountId, new OnResponse<PlanSubscriptionsResponse>() {
            @Override
            public void onNext(PlanSubscriptionsResponse obj) {

                subscriptionView.showLoadingDialog(false);
                ArrayList<PlanSubscriptionsResponse.Subscription> subcriptionsArray = obj.getSubscriptions();
                // An empty list only hides the dialog and leaves the view unchanged; a single
                // subscription is shown as the only plan, with no proposed plan.
                if (subcriptionsArray.size() == 1) {
                    subscriptionView.setSubscriptionPlans(obj.getSubscriptions().get(0), null);
                }
                else if (subcriptionsArray.size() > 1){
                    int currentPlan_id = ((UserModel) new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class)).getAccount().getCurrent_plan_id();
                    PlanSubscriptionsResponse.Subscription currentPlanSubscription;
                    PlanSubscriptionsResponse.Subscription proposedPlanSubscription;
                    // Example: plan ids [7, 9] with current plan 9 fail this test, so index 1
                    // becomes current and index 0 proposed.
                    if ( obj.getSubscriptions().get(0).getPlan().getId() ==currentPlan_id) {
                        currentPlanSubscription = obj.getSubscriptions().get(0);
                        proposedPlanSubscription = obj.getSubscriptions().get(1);
                    } else {
                        currentPlanSubscription = obj.getSubscriptions().get(1);
                        proposedPlanSubscription = obj.getSubscriptions().get(0);
                    }
                    subscriptionView.setSubscriptionPlans(currentPlanSubscription, proposedPlanSubscription);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                subscriptionView.showLoadingDialog(false);
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                subscriptionView.showLoadingDialog(false);
                subscriptionView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void cancelProposedPlan() {
        // The dialog is not closed on success or error here; getPlanSubscriptions reopens it and
        // closes it when its own request finishes.
        subscriptionView.showLoadingDialog(true);
        int accountId = ((UserModel) new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class)).getAccount().getId();

        userInteractor.cancelProposedPlan(context, accountId, new OnResponse<BaseResponse>() {
            @Override
            public void onNext(BaseResponse obj) {
                subscriptionView.showToastMessage(R.string.keep_current_plan_success_message);

                getPlanSubscriptions();
            }

            @Override
            public void onError(ErrorResponse error) {

                // Only an error whose first entry has code 48 gets the keep-plan message; a null
                // error, a missing or empty list, or any other code falls back to the general
                // handler.
                if(error != null && error.getErrors() != null && error.getErrors().size()>0 && error.getErrors().get(0).getCode()==48){
                    subscriptionView.showToastMessage(R.string.keep_current_plan_error_message);
                }else{
                    handleGeneralErrorResponse(context, error);
                }
                // The plan list is reloaded after a failed cancellation too, so the view shows the
                // server's state either way.
                getPlanSubscriptions();
            }

            @Override
            public void onNoInternetConnection() {
                subscriptionView.showLoadingDialog(false);
                subscriptionView.showToastMessage(R.string.error_no_internet_connection);

            }
        });
    }

    @Override
    public void getCardInfo() {
        subscriptionView.showLoadingDialog(true);
        int accountId = ((UserModel) new Preferences(context).getPreferenceObject(Preferences.USER_OBJECT, UserModel.class)).getAccount().getId();

        userInteractor.getAccount(context, accountId, new OnResponse<AccountResponse>() {
            @Override
            public void onNext(AccountResponse obj) {
                subscriptionView.showLoadingDialog(false);
                // Passes the active card's holder name and number, the card's updated date and the
                // last charge's created date, with both dates formatted through FormatUtils using
                // the context.
                subscriptionView.setCardInfo(obj.getAccount().getAccountPaymentProfile().getActivePaymentProfileCard().getCardHolderName(), obj.getAccount().getAccountPaymentProfile().getActivePaymentProfileCard().getCardNumber(), FormatUtils.formatDate(context, obj.getAccount().getAccountPaymentProfile().getActivePaymentProfileCard().getUpdatedAt()), FormatUtils.formatDate(context, obj.getAccount().getAccountPaymentProfile().getLastAccountTransactionCharge().getCreatedAt()));
            }

            @Override
            public void onError(ErrorResponse error) {
                subscriptionView.showLoadingDialog(false);
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                subscriptionView.showLoadingDialog(false);
                subscriptionView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

    @Override
    public void getStorePlans(int storeId, final int currentPlanId) {
        subscriptionView.showLoadingDialog(true);
        storeInteractor.getStorePlans(context, storeId, 1, new OnResponse<StorePlansResponse>() {
            @Override
            public void onNext(StorePlansResponse obj) {
                ArrayList<StorePlansResponse.StorePlanModel> allPlans = obj.getPlans();
                // Choosing which store plans to show relative to currentPlanId is left to the
                // view; the dialog is closed only after that call returns.
                subscriptionView.filterPlanSubscriptions(allPlans, currentPlanId);
                subscriptionView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse error) {
                subscriptionView.showLoadingDialog(false);
                handleGeneralErrorResponse(context, error);
            }

            @Override
            public void onNoInternetConnection() {
                subscriptionView.showLoadingDialog(false);
                subscriptionView.showToastMessage(R.string.error_no_internet_connection);
            }
        });
    }

}
