/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
    private final Uri uri;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler, Object eventListener) {
        this.uri = manifestUri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
