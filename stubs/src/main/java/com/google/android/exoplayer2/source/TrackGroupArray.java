/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();
}
