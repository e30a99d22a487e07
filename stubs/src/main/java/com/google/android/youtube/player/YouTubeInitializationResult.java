/* Stand-in for the YouTube Android Player API (not served here): only the members this app calls. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
