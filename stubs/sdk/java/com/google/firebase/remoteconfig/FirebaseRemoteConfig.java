/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here).
 * It keeps only what the app calls. Values come from this machine's settings: the system property
 * "remote_config.<key>" (e.g. remote_config.base_url=localhost:8443, set by the mailbox stand-in
 * server when it starts). fetchAndActivate() reads the settings again and reports whether a value
 * changed, as the real one reports whether new values were activated.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static final String PREFIX = "remote_config.";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
        read();
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    private synchronized boolean read() {
        Map<String, String> fetched = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                fetched.put(name.substring(PREFIX.length()), System.getProperty(name));
            }
        }
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return changed;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(read());
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }
}
