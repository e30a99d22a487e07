/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
