/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.upstream;

/** Holds the HTTP settings a real player would load media with. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener,
            int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
