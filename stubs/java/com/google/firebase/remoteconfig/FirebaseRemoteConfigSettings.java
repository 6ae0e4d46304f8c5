package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's fetch settings; the stand-in config never fetches, so the
 * settings carry nothing.
 */
public final class FirebaseRemoteConfigSettings {
    FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
