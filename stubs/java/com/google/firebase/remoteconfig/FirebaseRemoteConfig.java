package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served here): there is no server, so every value is the
 * in-app default that the app set with setDefaultsAsync; fetch and activate complete at once.
 */
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    /** Completes at once; false: no fetched values were activated (there are none). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    private synchronized Object value(String key) {
        return defaults.get(key);
    }

    public String getString(String key) {
        Object v = value(key);
        return v == null ? "" : String.valueOf(v);
    }

    public boolean getBoolean(String key) {
        Object v = value(key);
        return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).longValue() : parse(getString(key)).longValue();
    }

    public double getDouble(String key) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).doubleValue() : parse(getString(key));
    }

    private static Double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
