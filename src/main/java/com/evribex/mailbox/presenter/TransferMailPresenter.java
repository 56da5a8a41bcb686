package com.evribex.mailbox.presenter;

import android.content.Context;

/**
 * Contract for the transfer screen: the users a mail item can go to, page by page (text filters
 * them by full name), and the transfer of the item with an optional note.
 */
public abstract class TransferMailPresenter extends BasePresenter {

    public abstract void getUsers(Context context, String text, int page);

    public abstract void transferItem(Context context, int mailItemId, int userId, String note);
}
