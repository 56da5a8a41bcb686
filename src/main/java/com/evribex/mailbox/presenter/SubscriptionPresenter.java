package com.evribex.mailbox.presenter;

/**
 * Contract for the subscription screen: the account's plans, its card, and a store's plans.
 */
public abstract class SubscriptionPresenter extends BasePresenter {
    public abstract void getPlanSubscriptions();

    public abstract void cancelProposedPlan();

    public abstract void getCardInfo();

    public abstract void getStorePlans(int storeId, int planId);
}
