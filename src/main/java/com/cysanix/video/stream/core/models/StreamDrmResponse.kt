package com.cysanix.video.stream.core.models

/**
 * Whether this viewer may see the DRM stream, and whether the viewer's id is to be shown over it.
 */
class StreamDrmResponse(val showVideo: Boolean, val showUsername: Boolean)
