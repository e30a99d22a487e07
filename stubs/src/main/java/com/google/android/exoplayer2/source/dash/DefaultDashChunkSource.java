/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource implements DashChunkSource {
    public static final class Factory implements DashChunkSource.Factory {
        public Factory(DataSource.Factory dataSourceFactory) {}
    }
}
