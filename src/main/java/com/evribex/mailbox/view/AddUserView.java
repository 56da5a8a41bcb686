/*
 * Callbacks for the user form: the time zones to pick from, errors on the name and e-mail fields,
 * and notices that the user was deactivated or restored.
 */
package com.evribex.mailbox.view;

import com.evribex.mailbox.model.response.TimezonesResponse;

import java.util.ArrayList;

public interface AddUserView {
    void showProgress(boolean show);

    void setTimezones(ArrayList<TimezonesResponse.Timezone> timezones);

    void showToastMessage(int messageId);

    void showToastMessage(String message);

    void showNameError(String error);

    void showEmailError(String error);

    void close();

    void onUserDeactivated();

    void onUserRestored();
}
