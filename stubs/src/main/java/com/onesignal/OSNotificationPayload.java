/*
 * Stand-in for OneSignal 3.x's OSNotificationPayload: what a push carried. Only the fields the app
 * reads.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public String launchURL;
    public JSONObject additionalData;
}
