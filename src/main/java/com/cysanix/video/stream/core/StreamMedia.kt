/*
 * One media entry: id, video flag, optional kSession, video id and title.
 */
package com.cysanix.video.stream.core

data class StreamMedia(
  val kSession: String? = null,
  val entryId: String,
  val video: Boolean,
  val videoId: String? = null,
  val videoTitle: String? = null
)
