/*
 * Stand-in for Google Sign-In (play-services-auth), which this build does not use: only the members
 * the app calls. No real sign-in happens: the sign-in intent goes to no Google activity, and a
 * result is read from the extras of the intent that comes back.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** A sign-in's outcome: successful when the result intent carries an account id. */
public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    private GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public static GoogleSignInResult fromIntent(Intent data) {
        if (data == null || data.getExtras() == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getExtras()));
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
