package com.evribex.mailbox.presenter;

import android.content.Context;

/**
 * Contract for the addresses screen: the account's addresses page by page and a store's details.
 */
public abstract class AddressesPresenter extends BasePresenter {

    public abstract void getAddresses(Context context, int page);

    public abstract void getStore(Context context, int id);
}
