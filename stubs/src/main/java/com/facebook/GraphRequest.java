/*
 * Stand-in for the Facebook Login SDK, which this build does not use: only the members the app calls.
 * No real sign-in happens: a log-in attempt reports that Facebook login is not available here.
 */
package com.facebook;

import android.os.Bundle;
import org.json.JSONObject;

/** A Graph API request: with no Graph API to call, it completes with no user data. */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse());
    }
}
