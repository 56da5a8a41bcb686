package com.evribex.mailbox.view;

import com.evribex.mailbox.Interfaces.OnTabChangedListener;
import com.evribex.mailbox.model.response.StorePlansResponse;

import java.util.List;

/**
 * The account step of sign-up: the user's details and the chosen plan.
 */
public interface SignUpAccountView {
    void showProgress(boolean show);

    void setOnTabChangedListener(OnTabChangedListener onTabChangedListener);

    void setStorePlans(List<StorePlansResponse.StorePlanModel> plans);

    void setSelectedPlan(StorePlansResponse.StorePlanModel selectedPlan);

    void showToastMessage(int messageRes);

    /**
     * The lead is registered: on to the next step.
     */
    void nextTab();
}
