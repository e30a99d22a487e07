/*
 * Stream video model for IVideo; description and tags are nullable, and free defaults to false.
 */
package com.cysanix.video.stream.core.models

import com.cysanix.video.core.models.IVideo

class StreamVideo(
        val id: String,
        val streamId: String,
        val title: String,
        val description: String?,
        val tags: List<String>?,
        val thumbnailURL: String,
        val streamingURL: String,
        val date: String,
        val free: Boolean = false
): IVideo
