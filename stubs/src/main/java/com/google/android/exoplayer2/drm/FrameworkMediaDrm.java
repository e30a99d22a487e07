/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {
    private final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) {
        return new FrameworkMediaDrm(uuid);
    }
}
