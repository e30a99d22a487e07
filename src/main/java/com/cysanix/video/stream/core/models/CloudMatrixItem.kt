/*
 * One feed entry made of an id plus its media, metadata and publication parts.
 */
package com.cysanix.video.stream.core.models

class CloudMatrixItem(
        val id: String,
        val mediaData: CloudMatrixItemMediadata,
        val metaData: CloudMatrixItemMetadata,
        val publicationData: CloudMatrixItemPublicationData
)
