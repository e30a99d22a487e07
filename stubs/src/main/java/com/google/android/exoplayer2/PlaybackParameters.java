/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters();
}
