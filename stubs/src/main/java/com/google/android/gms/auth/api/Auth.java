/*
 * Stand-in for Google Sign-In (play-services-auth), which this build does not use: only the members
 * the app calls. No real sign-in happens: the sign-in intent goes to no Google activity, and a
 * result is read from the extras of the intent that comes back.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return GoogleSignInResult.fromIntent(data);
        }
    };
}
