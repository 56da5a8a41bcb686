/*
 * Stand-in for HelpScout Beacon's pre-filled contact form (com.helpscout:beacon, not served here): the
 * values the app hands it, kept as given.
 */
package com.helpscout.beacon.model;

import java.util.List;
import java.util.Map;

public class PreFilledForm {
    private final String name;
    private final String subject;
    private final String message;
    private final Map<String, String> customFieldValues;
    private final List<String> attachments;
    private final String email;

    public PreFilledForm(String name, String subject, String message, Map<String, String> customFieldValues,
                         List<String> attachments, String email) {
        this.name = name;
        this.subject = subject;
        this.message = message;
        this.customFieldValues = customFieldValues;
        this.attachments = attachments;
        this.email = email;
    }
}
