/*
 * Stand-in for OneSignal 3.x's OSSubscriptionState: the device's user id (null until registered)
 * and whether it receives pushes. Only the members the app calls.
 */
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;
    private final boolean subscribed;

    OSSubscriptionState(String userId, boolean subscribed) {
        this.userId = userId;
        this.subscribed = subscribed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getSubscribed() {
        return subscribed;
    }
}
