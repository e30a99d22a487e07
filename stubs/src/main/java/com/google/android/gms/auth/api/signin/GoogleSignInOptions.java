/*
 * Stand-in for Google Sign-In (play-services-auth), which this build does not use: only the members
 * the app calls. No real sign-in happens: the sign-in intent goes to no Google activity, and a
 * result is read from the extras of the intent that comes back.
 */
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for. */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, false, null);

    final boolean email;
    final boolean profile;
    final boolean id;
    final String serverClientId;

    private GoogleSignInOptions(boolean email, boolean profile, boolean id, String serverClientId) {
        this.email = email;
        this.profile = profile;
        this.id = id;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean email;
        private boolean profile;
        private boolean id;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            profile = options.profile;
            id = options.id;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile, id, serverClientId);
        }
    }
}
