/*
 * Checks two Preferences behaviours on the Robolectric application: what clearAll keeps and what
 * it removes, and that an encrypted string reads back unchanged while the raw stored value
 * differs.
 */
package com.evribex.mailbox.model.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evribex.mailbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clearAllKeepsMarkersAndCredentialsAndWipesTheRest() {
        Preferences preferences = new Preferences(context);
        preferences.setPreferenceString(Preferences.TOKEN, "token")
                .setPreferenceString(Preferences.AUTH_USER_EMAIL, "owner@example.com")
                .setPreferenceString(Preferences.AUTH_USER_PASSWORD, "secret")
                .setPreferenceString(Preferences.LAST_IN_APP_Update, "2.5")
                .setPreferenceDate(Preferences.LAST_IN_APP_REVIEW, new Date(1234L))
                .setETag("new", 1, "etag");

        // After this the token and the ETag of section new, page 1, must be gone, while the stored
        // login email and password, the in-app update marker and the review date survive.
        preferences.clearAll();

        assertNull(preferences.getPreferenceString(Preferences.TOKEN, null));
        assertNull(preferences.getETag("new", 1));
        assertEquals("owner@example.com", preferences.getPreferenceString(Preferences.AUTH_USER_EMAIL, null));
        assertEquals("secret", preferences.getPreferenceString(Preferences.AUTH_USER_PASSWORD, null));
        assertEquals("2.5", preferences.getPreferenceString(Preferences.LAST_IN_APP_Update, null));
        assertEquals(1234L, preferences.getPreferenceDate(Preferences.LAST_IN_APP_REVIEW).getTime());
        // Also pins the app name resource string.
        assertEquals("Mailbox", context.getString(R.string.app_name));
    }

    @Test
    public void encryptedStringRoundTripsAndIsNotStoredPlain() {
        Preferences preferences = new Preferences(context);
        preferences.setPreferenceEncryptedString("card", "4111 1111");

        assertEquals("4111 1111", preferences.getPreferenceEncryptedString("card", null));
        // Reads the raw value from the private shared-preferences file named "preferences"; the
        // plain digits must not appear in it.
        String stored = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("card", null);
        assertEquals(false, stored.contains("4111"));
    }
}
