package com.evribex.mailbox.presenter;

import java.util.HashMap;

/**
 * Contract for screens that change the signed-in user's fields and, for an owner or admin, the
 * account's.
 */
public abstract class ProfilePresenter extends BasePresenter {

    /**
     * Sends the user's fields (PUT users/{user_id}), then, when accountFields is not null, the
     * account's (PUT accounts/{account_id}). Map keys are the server's field names.
     */
    public abstract void updateProfile(int userId, HashMap<String, String> userFields, int accountId, HashMap<String, String> accountFields);
}
