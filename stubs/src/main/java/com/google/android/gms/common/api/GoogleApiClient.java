/*
 * Stand-in for Google Sign-In (play-services-auth), which this build does not use: only the members
 * the app calls. No real sign-in happens: the sign-in intent goes to no Google activity, and a
 * result is read from the extras of the intent that comes back.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

/** A client of Google Play services: connecting succeeds at once, as there is no service to reach. */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    private final ConnectionCallbacks callbacks;
    private boolean connected;

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        if (!connected) {
            connected = true;
            if (callbacks != null) callbacks.onConnected(null);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }
}
