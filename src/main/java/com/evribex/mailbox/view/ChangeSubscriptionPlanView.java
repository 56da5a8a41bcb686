package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.StorePlansResponse;

import java.util.ArrayList;

/**
 * The plan list: the store's plans and the proposed plan's id (-1 when none is proposed).
 */
public interface ChangeSubscriptionPlanView {
    void showProgress(boolean active);

    void showToastMessage(int message);

    void setSubscriptionPlans(ArrayList<StorePlansResponse.StorePlanModel> storePlanModels);

    void setProposedPlanId(int proposedPlanId);
}
