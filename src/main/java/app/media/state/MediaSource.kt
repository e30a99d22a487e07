package app.media.state

import com.cysanix.video.stream.core.models.StreamVideo

/**
 * Sealed, so a when over MediaSource needs only VideoSource and TextSource.
 */
sealed class MediaSource : NavigationEvent() {

    class VideoSource : MediaSource() {
        var video: StreamVideo? = null
            /**
             * Private setter: only code inside VideoSource can assign video.
             */
            private set
    }

    class TextSource : MediaSource() {
        var text: String? = null
            /**
             * Private setter: only code inside TextSource can assign text.
             */
            private set
    }
}
