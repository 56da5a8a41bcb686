/*
 * Stand-in for Doorbell's feedback API (io.doorbell:android-sdk: the only served version, 0.2.6, lacks
 * setTags(...)). It keeps only what the app calls and never reaches a server: sendFeedback records what
 * would be sent in SENT, which a test may read.
 */
package io.doorbell.android;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoorbellApi {
    /** What would have been sent, oldest first. */
    public static final List<Feedback> SENT = new CopyOnWriteArrayList<>();

    private long appId;
    private String apiKey;
    private ArrayList<String> tags = new ArrayList<>();

    /** One piece of feedback as it would go to the app's Doorbell project. */
    public static class Feedback {
        public final long appId;
        public final String apiKey;
        public final String message;
        public final String email;
        public final JSONObject properties;
        public final String name;
        public final List<String> tags;

        Feedback(long appId, String apiKey, String message, String email, JSONObject properties, String name, List<String> tags) {
            this.appId = appId;
            this.apiKey = apiKey;
            this.message = message;
            this.email = email;
            this.properties = properties;
            this.name = name;
            this.tags = tags;
        }
    }

    public DoorbellApi(Activity activity) {
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = new ArrayList<>(tags);
    }

    public void sendFeedback(String message, String email, JSONObject properties, String name) {
        SENT.add(new Feedback(appId, apiKey, message, email, properties, name, new ArrayList<>(tags)));
    }
}
