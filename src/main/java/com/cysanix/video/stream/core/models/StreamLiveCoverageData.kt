package com.cysanix.video.stream.core.models

/**
 * The club's live coverage: entry ids of the live video and live audio (null when not live), and the
 * Widevine licence URL when the video is DRM protected.
 */
class StreamLiveCoverageData(
    val video: String? = null,
    val audio: String? = null,
    val wideVineURL: String? = null
) {
    val isDrm: Boolean
        get() = !wideVineURL.isNullOrEmpty()
}
