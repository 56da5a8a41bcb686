/*
 * Stand-in for Doorbell's feedback dialog (io.doorbell:android-sdk: the only served version, 0.2.6, lacks
 * getPoweredByField()). It keeps only what the app calls: show() opens a plain dialog with a message field;
 * sending hands the message to DoorbellApi (which only records it) and then to the feedback-sent callback.
 */
package io.doorbell.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class Doorbell {
    /** Told the message once the feedback is sent. */
    public interface OnFeedbackSentCallback {
        void handle(String message);
    }

    private final Activity activity;
    private final DoorbellApi api;
    private final TextView poweredByField;
    private String email = "";
    private OnFeedbackSentCallback onFeedbackSentCallback;

    public Doorbell(Activity activity, long appId, String apiKey) {
        this.activity = activity;
        api = new DoorbellApi(activity);
        api.setAppId(appId);
        api.setApiKey(apiKey);
        poweredByField = new TextView(activity);
        poweredByField.setText("Powered by Doorbell");
    }

    public View getPoweredByField() {
        return poweredByField;
    }

    public Doorbell setEmail(String email) {
        this.email = email;
        return this;
    }

    public Doorbell setOnFeedbackSentCallback(OnFeedbackSentCallback callback) {
        onFeedbackSentCallback = callback;
        return this;
    }

    public AlertDialog show() {
        EditText message = new EditText(activity);
        message.setHint("What's on your mind?");
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(message);
        content.addView(poweredByField);
        return new AlertDialog.Builder(activity)
                .setTitle("Feedback")
                .setView(content)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Send", (dialog, which) -> {
                    String text = message.getText().toString();
                    api.sendFeedback(text, email, new JSONObject(), "");
                    if (onFeedbackSentCallback != null) {
                        onFeedbackSentCallback.handle(text);
                    }
                })
                .show();
    }
}
