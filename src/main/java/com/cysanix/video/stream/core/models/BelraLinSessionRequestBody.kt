/*
 * Request payload pairing an optional session token with optaId and a video id.
 */
package com.cysanix.video.stream.core.models

class BelraLinSessionRequestBody(
    val sessionToken: String?,
    val optaId: String,
    val videoId: String
)
