/*
 * A sealed NavigationEvent family for media, holding either a video or a text payload; each is
 * nullable and set only through the constructor.
 */
package app.media.state

import com.cysanix.video.stream.core.models.StreamVideo

sealed class MediaSource : NavigationEvent() {

    class VideoSource(video: StreamVideo? = null) : MediaSource() {
        var video: StreamVideo? = video
            private set
    }

    class TextSource(text: String? = null) : MediaSource() {
        var text: String? = text
            private set
    }
}
