/*
 * Stand-in for Firebase's FirebaseApp (firebase-common), which is not served: the application
 * context that the Firebase services read, set by App.onCreate as the app starts. Only what the
 * Remote Config stand-in needs.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
