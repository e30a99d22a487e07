/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.drm;

import android.os.Handler;
import java.util.HashMap;
import java.util.UUID;

public final class DefaultDrmSessionManager<T extends ExoMediaCrypto> implements DrmSessionManager<T> {
    private final MediaDrmCallback callback;

    public DefaultDrmSessionManager(UUID uuid, ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, Object eventListener) {
        this.callback = callback;
    }

    public MediaDrmCallback getCallback() {
        return callback;
    }
}
