/*
 * Stand-in for Google Sign-In (play-services-auth), which this build does not use: only the members
 * the app calls. No real sign-in happens: the sign-in intent goes to no Google activity, and a
 * result is read from the extras of the intent that comes back.
 */
package com.google.android.gms.common.api;

/** An API a GoogleApiClient can be built with. */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
