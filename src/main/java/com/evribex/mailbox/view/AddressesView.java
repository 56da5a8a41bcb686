package com.evribex.mailbox.view;

import com.evribex.mailbox.model.model.StoreModel;
import com.evribex.mailbox.model.response.AddressesResponse;

import java.util.ArrayList;

/**
 * The addresses screen: the account's mailbox addresses page by page and the store they belong to.
 */
public interface AddressesView {
    void showAddresses(ArrayList<AddressesResponse.Data.AccountAddress> addresses, int page, int mailboxAliasId);

    void showToastMessage(int messageId);

    void setStore(StoreModel store);
}
