/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings, which is not served: the
 * fetch settings. The app sets none, so it holds nothing. Only the members the app calls.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
