/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** A source of media at one URI. */
public interface MediaSource {
    Uri getUri();
}
