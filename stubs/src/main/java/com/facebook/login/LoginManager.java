/*
 * Stand-in for the Facebook Login SDK, which this build does not use: only the members the app calls.
 * No real sign-in happens: a log-in attempt reports that Facebook login is not available here.
 */
package com.facebook.login;

import androidx.fragment.app.Fragment;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** There is no Facebook sign-in here: the registered callback gets an error. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook login is not available here"));
        }
    }
}
