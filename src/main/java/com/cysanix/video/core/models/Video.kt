package com.cysanix.video.core.models

import java.util.Date

/**
 * A video as the lists show it, whatever its provider. url is what the provider plays (stream URL or
 * entry id); isPremium marks a video that needs a subscription.
 */
class Video(
    val id: String,
    val title: String,
    val description: String? = null,
    val tags: List<String>? = null,
    val date: Date? = null,
    val thumbnailUrl: String = "",
    val url: String? = null,
    val isPremium: Boolean = false,
    val categories: List<String> = emptyList(),
    val duration: Int? = null,
    val isLive: Boolean = false
) : IVideo
