package com.evribex.mailbox.utils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's support and session events to Firebase Analytics. Analytics collects only when the
 * app's Firebase settings (google_app_id) are present; without them the calls do nothing.
 */
public class FirebaseAnalyticsUtils {
    private static final String EVENT_LOGOUT = "logout";
    private static final String EVENT_GET_SUPPORT = "get_support";
    private static final String EVENT_FEEDBACK = "send_feedback";
    private static final String EVENT_CALL = "call_support";

    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsUtils(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendLogoutEvent() {
        firebaseAnalytics.logEvent(EVENT_LOGOUT, null);
    }

    public void sendGetSupportEvent() {
        firebaseAnalytics.logEvent(EVENT_GET_SUPPORT, null);
    }

    public void sendFeedbackEvent() {
        firebaseAnalytics.logEvent(EVENT_FEEDBACK, null);
    }

    public void sendCallEvent() {
        firebaseAnalytics.logEvent(EVENT_CALL, null);
    }
}
