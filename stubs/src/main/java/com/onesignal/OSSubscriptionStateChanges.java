/*
 * Stand-in for OneSignal 3.x's OSSubscriptionStateChanges: the state the device changed to. Only
 * the members the app calls.
 */
package com.onesignal;

public class OSSubscriptionStateChanges {
    private final OSSubscriptionState to;

    OSSubscriptionStateChanges(OSSubscriptionState to) {
        this.to = to;
    }

    public OSSubscriptionState getTo() {
        return to;
    }
}
