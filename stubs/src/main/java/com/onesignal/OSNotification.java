/*
 * Stand-in for OneSignal 3.x's OSNotification: a received notification and its payload.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
