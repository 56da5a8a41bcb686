package com.evribex.mailbox.Interfaces;

import com.evribex.mailbox.model.response.StorePlansResponse;

/**
 * The actions of a plan row: choose the plan, keep the current plan instead of the proposed one,
 * see the plan's additional fees.
 */
public interface ChangeSubscriptionPlanListener {
    void changeSubscriptionPlan(StorePlansResponse.StorePlanModel subscriptionPlan);

    void keepCurrentSubscriptionPlan();

    void showAdditionalFees(StorePlansResponse.StorePlanModel subscriptionPlan);
}
