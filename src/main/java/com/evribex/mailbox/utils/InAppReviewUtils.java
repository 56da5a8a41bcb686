/*
 * Launches the Google Play in-app review flow and limits how often it can run, using one stored
 * date under Preferences.LAST_IN_APP_REVIEW. launchInAppReview first requests a ReviewInfo, then
 * starts the flow, and writes the current time once that flow completes. canLaunchInAppReview
 * reads the same date back and allows a new launch only after more than 31 whole days have passed.
 * The two methods share nothing but that preference.
 */
package com.evribex.mailbox.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.evribex.mailbox.model.preferences.Preferences;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class InAppReviewUtils {
    public static void launchInAppReview(Activity activity) {
        if (activity == null) {
            return;
        }
        ReviewManager manager = ReviewManagerFactory.create(activity.getApplicationContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    if (activity == null) {
                        return;
                    }
                    // The completion listener does not look at task1's success, so the date is
                    // written after any finish of the flow; if the ReviewInfo request fails,
                    // nothing is written.
                    new Preferences(activity).setPreferenceDate(Preferences.LAST_IN_APP_REVIEW, new Date());
                });
            }
        });
    }

    public static boolean canLaunchInAppReview(Context context) {
        boolean result = false;
        if (context != null) {
            Preferences preferences = new Preferences(context);
            Date lastReviewLaunchDate = preferences.getPreferenceDate(Preferences.LAST_IN_APP_REVIEW);
            Date now = new Date();

            long diff = now.getTime() - lastReviewLaunchDate.getTime();
            // TimeUnit.DAYS.convert truncates toward zero, so a gap of 31 days 23 hours converts
            // to 31 and still returns false, while 32 full days returns true.
            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > 31) {
                result = true;
            }
        }
        return result;
    }
}
