/*
 * Pairs a stream URL with a flag saying whether it is a DRM video.
 */
package com.cysanix.video.stream.core.models

class StreamVideoPlayerWrapper(
        val drmVideo: Boolean,
        val streamUrl: String
)
