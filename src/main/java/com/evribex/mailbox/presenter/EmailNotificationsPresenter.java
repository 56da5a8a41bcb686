/*
 * Declares the contract for presenters that update a user's email notification settings.
 */
package com.evribex.mailbox.presenter;

import com.evribex.mailbox.model.model.EmailNotificationSettingsModel;

public abstract class EmailNotificationsPresenter extends BasePresenter {

    public abstract void updateNotificationSettings(int userId, EmailNotificationSettingsModel settings);
}
