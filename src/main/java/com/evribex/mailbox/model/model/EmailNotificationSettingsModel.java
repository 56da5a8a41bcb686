package com.evribex.mailbox.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * JSON body of PUT users/{user_id} that sets the user's e-mail notification settings, the same
 * value UserModel reads back as email_notifications.
 */
public class EmailNotificationSettingsModel implements Serializable {

    @SerializedName("email_notifications")
    private String emailNotifications;

    public EmailNotificationSettingsModel(String emailNotifications) {
        this.emailNotifications = emailNotifications;
    }
}
