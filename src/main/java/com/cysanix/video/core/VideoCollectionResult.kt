package com.cysanix.video.core

import com.cysanix.video.core.models.Video

/**
 * One page of videos of a collection.
 */
class VideoCollectionResult(val videos: List<Video>)
