/*
 * Stand-in for the Facebook Login SDK, which this build does not use: only the members the app calls.
 * No real sign-in happens: a log-in attempt reports that Facebook login is not available here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
