/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource implements MediaSource {
    private final Uri uri;

    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
            DashChunkSource.Factory chunkSourceFactory, Handler eventHandler, Object eventListener) {
        this.uri = manifestUri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
