/*
 * Wraps one private SharedPreferences file named "preferences" in typed getters and setters keyed
 * by the constants below, plus keys derived from a base key for per-page ETags, last-seen ids and
 * last pages. Every write opens its own editor and calls apply(), so each call commits separately,
 * and setters return this so calls can be chained. Objects are stored as Gson JSON, dates as epoch
 * milliseconds, and encrypted strings as Base64 text of EncryptionUtils output. clearAll wipes the
 * file but carries over the in-app review and update markers and the saved email and password.
 */
package com.evribex.mailbox.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.evribex.mailbox.utils.EncryptionUtils;

import java.util.Date;

public class Preferences {
    public static final String AUTH_USER_EMAIL = "AUTH_USER_EMAIL";
    public static final String AUTH_USER_PASSWORD = "AUTH_USER_PASSWORD";
    public static final String LAST_USER_NAME = "LAST_USER_NAME";
    public static final String LAST_IN_APP_REVIEW = "LAST_IN_APP_REVIEW ";
    public static final String LAST_IN_APP_Update = "LAST_IN_APP_Update ";
    public static final String USER_OBJECT = "USER_OBJECT";
    public static final String TOKEN = "TOKEN";
    public static final String INBOX_FOLDER_ID = "INBOX_FOLDER_ID";
    public static final String LAST_UPDATED_TIME = "LAST_UPDATED_TIME";
    public static final String USER_DEVICE = "USER_DEVICE";
    public static final String SETTING_DOORBELL_APP_ID = "SETTING_DOORBELL_APP_ID";
    public static final String SETTING_BEACON = "SETTING_BEACON";
    public static final String SETTING_DOORBELL_API_KEY = "SETTING_DOORBELL_API_KEY";
    public static final String IS_USER_SWITCHED = "IS_USER_SWITCHED";
    /**
     * The token of the user who logged in, kept while another user is switched to
     * (SwitchUserBackUtils). Part of the session: clearAll drops it.
     */
    public static final String ORIGINAL_USER_TOKEN = "ORIGINAL_USER_TOKEN";
    public static final String SHIPMENT_CART = "SHIPMENT_CART";
    private SharedPreferences sharedPreferences;
    private final String ENCRYPTION_KEY = "YOUR_16_CHAR_KEY";

    public Preferences(Context context) {
        // Every instance built from a context of the same app opens the same named file, so
        // separate Preferences objects see the same data.
        sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns this so a write can be chained after the wipe. A review date that was never set
     * reads as Date(0) and is written back as 0, so after the first clearAll that key exists.
     */
    public Preferences clearAll() {
        // These four values are read before the wipe because clear() removes every key, including
        // these.
        Date lastInAppReview = getPreferenceDate(LAST_IN_APP_REVIEW);
        String lastInAppUpdate = getPreferenceString(LAST_IN_APP_Update, "0");
        String email = getPreferenceString(AUTH_USER_EMAIL, null);
        String password = getPreferenceString(AUTH_USER_PASSWORD, null);

        // apply() updates the in-memory map at once, so the restore writes below land after the
        // clear.
        sharedPreferences.edit().clear().apply();

        setPreferenceString(LAST_IN_APP_Update, lastInAppUpdate);
        setPreferenceDate(LAST_IN_APP_REVIEW, lastInAppReview);
        // A null email or password is passed to putString, and Android treats a null value there
        // as removing the key, so absent credentials stay absent.
        setPreferenceString(AUTH_USER_EMAIL, email);
        setPreferenceString(AUTH_USER_PASSWORD, password);

        return this;
    }

    public void clear(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public Preferences setPreferenceString(String key, String string) {
        sharedPreferences.edit().putString(key, string).apply();
        return this;
    }

    public String getPreferenceString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public Preferences setPreferenceInt(String key, int integer) {
        sharedPreferences.edit().putInt(key, integer).apply();
        return this;
    }

    public int getPreferenceInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }
    public Preferences setPreferenceBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public Preferences setPreferenceObject(String key, Object object) {
        sharedPreferences.edit().putString(key, new Gson().toJson(object)).apply();
        return this;
    }

    public <T> T getPreferenceObject(String key, Class<T> cls) {
        String preferenceString = sharedPreferences.getString(key, null);
        if (preferenceString == null) {
            return null;
        }
        return new Gson().fromJson(preferenceString, cls);
    }

    // ETag
    public Preferences setETag(String key, int page, String eTag) {
        // The page is appended to the base key, so "inbox" with page 2 is stored under "inbox_2".
        // A page with no stored ETag reads as null.
        return setPreferenceString(key + "_" + page, eTag);
    }
    public String getETag(String key, int page) {
        return getPreferenceString(key + "_" + page, null);
    }

    // Last seen mail id
    public Preferences setLastSeenId(String key, String mailLastSeenId) {
        return setPreferenceString(key, mailLastSeenId);
    }
    public String getLastSeenId(String key) {
        return getPreferenceString(key, null);
    }

    // Last seen mail id requested
    public Preferences setLastSeenIdRequested(String key, String mailLastSeenId) {
        // The "_requested" suffix keeps this value apart from setLastSeenId on the same base key.
        return setPreferenceString(key + "_requested", mailLastSeenId);
    }
    public String getLastSeenIdRequested(String key) {
        return getPreferenceString(key + "_requested", null);
    }

    // Last page
    public int getLastPage(String key) {
        // Stored under key + "_LAST_PAGE". -1 means no page has been stored for that key.
        return getPreferenceInt(key + "_LAST_PAGE", -1);
    }
    public Preferences setLastPage(String key, int page) {
        return setPreferenceInt(key + "_LAST_PAGE", page);
    }

    public Preferences setPreferenceDate(String key, Date date) {
        // date must not be null, since getTime() is called on it.
        sharedPreferences.edit().putLong(key, date.getTime()).apply();
        return this;
    }

    public Date getPreferenceDate(String key) {
        // A missing key yields Date(0), the epoch, not null.
        return new Date(sharedPreferences.getLong(key, 0));
    }

    public void setPreferenceEncryptedString(String key, String text) {
        try {
            // The key comes from ENCRYPTION_KEY through EncryptionUtils.generateKey. Base64 flag 0
            // is DEFAULT encoding. If anything throws, nothing is written and the caller is not
            // told.
            String encodeString = Base64.encodeToString(EncryptionUtils.encrypt(text,
                    EncryptionUtils.generateKey(ENCRYPTION_KEY)), 0);
            sharedPreferences.edit().putString(key, encodeString).apply();
        } catch (Exception e) {
        }
    }

    public String getPreferenceEncryptedString(String key, String defaultValue) {
        String value = sharedPreferences.getString(key, defaultValue);
        // A missing key returns the default without decrypting it, and so does a stored value
        // equal to the default. When defaultValue is null, value is null only if the key is
        // absent, so equals is never called on null.
        if ((defaultValue == null && value == null) || value.equals(defaultValue)) {
            return defaultValue;
        }

        try {
            // Reads the stored string again, Base64-decodes it and decrypts it with the same
            // derived key. A failed decode or decrypt falls through to the default below.
            return EncryptionUtils.decrypt(Base64.decode(sharedPreferences.getString(key, defaultValue), 0),
                    EncryptionUtils.generateKey(ENCRYPTION_KEY));
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
