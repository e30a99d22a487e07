package com.cysanix.video.core

/**
 * A successful answer of a video source.
 */
class Result<out T>(val data: T)
