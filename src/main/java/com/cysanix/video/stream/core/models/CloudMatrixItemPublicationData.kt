/*
 * Holds an item's creation and release times as raw, unparsed strings.
 */
package com.cysanix.video.stream.core.models

class CloudMatrixItemPublicationData(
        val createdAt: String? = null,
        val releasedFrom: String? = null
)
