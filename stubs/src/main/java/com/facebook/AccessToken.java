/*
 * Stand-in for the Facebook Login SDK, which this build does not use: only the members the app calls.
 * No real sign-in happens: a log-in attempt reports that Facebook login is not available here.
 */
package com.facebook;

/** A Facebook user's access token. With no real sign-in there is no current one. */
public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
