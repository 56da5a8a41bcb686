package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.PlanSubscriptionsResponse;
import com.evribex.mailbox.model.response.StorePlansResponse;

import java.util.ArrayList;

/**
 * The subscription screen: current and proposed plan (proposed may be null), the card on file, and
 * the store's plans, of which the one with planId has its fees shown.
 */
public interface SubscriptionView {
    void showLoadingDialog(boolean show);

    void setSubscriptionPlans(PlanSubscriptionsResponse.Subscription currentPlan, PlanSubscriptionsResponse.Subscription proposedPlan);

    void showToastMessage(int messageResource);

    void setCardInfo(String nameOnCard, String cardNumber, String lastDateChanged, String lastTransaction);

    void filterPlanSubscriptions(ArrayList<StorePlansResponse.StorePlanModel> storePlans, int planId);
}
