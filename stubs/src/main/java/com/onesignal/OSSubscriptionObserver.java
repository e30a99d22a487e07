/*
 * Stand-in for OneSignal 3.x's OSSubscriptionObserver: told when the device's subscription changes.
 */
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
