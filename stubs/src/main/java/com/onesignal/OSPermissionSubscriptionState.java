/*
 * Stand-in for OneSignal 3.x's OSPermissionSubscriptionState: the device's subscription at the time
 * it was asked for. Only the members the app calls.
 */
package com.onesignal;

public class OSPermissionSubscriptionState {
    private final OSSubscriptionState subscriptionStatus;

    OSPermissionSubscriptionState(OSSubscriptionState subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
