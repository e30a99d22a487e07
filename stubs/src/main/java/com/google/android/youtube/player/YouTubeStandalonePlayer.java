/* Stand-in for the YouTube Android Player API (not served here): only the members this app calls. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {
    private YouTubeStandalonePlayer() {}

    /** An intent for the YouTube app's full-screen player. */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")
                .setPackage(YouTubeApiServiceUtil.YOUTUBE_PACKAGE)
                .putExtra("developer_key", developerKey)
                .putExtra("video_id", videoId)
                .putExtra("start_time_millis", timeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode);
    }
}
