/*
 * Holds one integer resource identifier as a public constant.
 */
package com.cysanix.notification.helper.onesignal;

public final class OneSignalResources {
    public static final int resourceId = 2131886487;
}
