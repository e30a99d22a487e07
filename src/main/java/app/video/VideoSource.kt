package app.video

/**
 * Indicates the source of a video within the app
 */
enum class VideoSource {
    /**
     * Each value maps to one playback type through VideoPlaybackType.fromVideoSource.
     */
    YOUTUBE,
    STREAM,
    NEULION,
    BRIGHTCOVE,
    MEDIA
}
