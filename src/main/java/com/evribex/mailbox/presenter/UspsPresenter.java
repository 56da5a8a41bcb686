package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.NotarizeModel;

/**
 * Contract for the USPS Form 1583 screen: the account's corporate officers, the online notarization
 * and the download of the filled form.
 */
public abstract class UspsPresenter extends BasePresenter {

    public abstract void getCorporateOfficers(int accountId);

    public abstract void generateNotarize(NotarizeModel form);

    public abstract void downloadNotarize(NotarizeModel form);
}
