/*
 * Response wrapper whose data holds a video list and may be null.
 */
package com.cysanix.video.stream.core.models

class StreamVideosResponse(val data: List<StreamVideo>?)
