/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

public final class DefaultRenderersFactory implements RenderersFactory {
    final Context context;
    final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;

    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
    }
}
