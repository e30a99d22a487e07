/*
 * Holds a session reply whose only payload is the string in data.
 */
package com.cysanix.video.stream.core.models

class BelraLinSessionResponse(
    val data: String
)
