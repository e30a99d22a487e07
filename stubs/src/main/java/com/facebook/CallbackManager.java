/*
 * Stand-in for the Facebook Login SDK, which this build does not use: only the members the app calls.
 * No real sign-in happens: a log-in attempt reports that Facebook login is not available here.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Hands an activity result to the registered callbacks; true when one of them took it. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
