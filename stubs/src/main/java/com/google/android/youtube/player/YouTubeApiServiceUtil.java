/* Stand-in for the YouTube Android Player API (not served here): only the members this app calls. */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeApiServiceUtil {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeApiServiceUtil() {}

    /** The player API is served by the YouTube app: SUCCESS when it is installed. */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
