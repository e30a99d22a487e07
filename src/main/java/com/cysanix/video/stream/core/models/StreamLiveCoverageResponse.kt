/*
 * Response wrapper whose data holds the live coverage and may be null.
 */
package com.cysanix.video.stream.core.models

class StreamLiveCoverageResponse(val data: StreamLiveCoverageData?)
