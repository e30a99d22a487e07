/*
 * Wraps a response payload with its status string; covariant in T.
 */
package com.cysanix.video.youtube.v2.models

internal class BelralinResponse<out T>(val data: T, val status: String)
