package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.CorporateOfficersResponse;

import java.io.File;
import java.util.ArrayList;

/**
 * The USPS Form 1583 screen, as UspsPresenterImp drives it.
 */
public interface UspsView {
    void showProgress(boolean show);

    void showToastMessage(int messageId);

    void setCorporateOfficers(ArrayList<CorporateOfficersResponse.CorporateOfficer> officers);

    /** Opens the online notarization session the server started. */
    void openNotarizeSession(String url);

    /** Opens the downloaded form. */
    void openForm(File form);
}
