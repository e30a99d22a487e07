/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

/** Keeps the licence server URL a real player would request keys from. */
public final class HttpMediaDrmCallback implements MediaDrmCallback {
    private final String licenseUrl;

    public HttpMediaDrmCallback(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this.licenseUrl = defaultLicenseUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }
}
