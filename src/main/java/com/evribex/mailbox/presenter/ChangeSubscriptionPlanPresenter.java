/*
 * Abstract contract for listing a store's plans, changing plan and cancelling a proposed one.
 */
package com.evribex.mailbox.presenter;

public abstract class ChangeSubscriptionPlanPresenter extends BasePresenter{
    public abstract void getStorePlans(int storeId);

    public abstract void ChangeSubscriptionPlan(int planId);

    public abstract void cancelProposedPlan();
}
