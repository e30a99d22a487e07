/*
 * Media part of a feed entry; only mediaType and entryStatus default to null.
 */
package com.cysanix.video.stream.core.models

class CloudMatrixItemMediadata(
        val mediaType: String? = null,
        val entryId: String,
        val entryStatus: String? = null,
        val thumbnailUrl: String
)
