/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {}
    }
}
