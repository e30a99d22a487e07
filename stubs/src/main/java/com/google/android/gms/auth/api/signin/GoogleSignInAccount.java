/*
 * Stand-in for Google Sign-In (play-services-auth), which this build does not use: only the members
 * the app calls. No real sign-in happens: the sign-in intent goes to no Google activity, and a
 * result is read from the extras of the intent that comes back.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

/** The signed-in Google account, as the result intent carries it. */
public final class GoogleSignInAccount {
    private final Bundle extras;

    GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getIdToken() {
        return extras.getString("idToken");
    }

    public String getServerAuthCode() {
        return extras.getString("serverAuthCode");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    public String getGivenName() {
        return extras.getString("givenName");
    }

    public String getFamilyName() {
        return extras.getString("familyName");
    }
}
