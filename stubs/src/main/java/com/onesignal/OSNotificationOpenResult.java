/*
 * Stand-in for OneSignal 3.x's OSNotificationOpenResult: the notification the user opened.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
