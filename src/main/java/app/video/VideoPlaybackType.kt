/*
 * Names the actions a content item can trigger: five playback kinds plus share and navigation
 * kinds. fromVideoSource maps each VideoSource to its matching playback constant.
 */
package app.video

enum class VideoPlaybackType {
    YOUTUBE_VIDEO_PLAYBACK,

    STREAM_VIDEO_PLAYBACK,

    NEULION_VIDEO_PLAYBACK,

    BRIGHTCOVE_VIDEO_PLAYBACK,

    MEDIA_VIDEO_PLAYBACK,

    SHARE_POLL,

    ARTICLE_NAVIGATION,

    POLL_DIALOG_NAVIGATION,

    POLL_LINK_NAVIGATION,

    DEEP_LINK;

    companion object {

        /**
         * The when has no else, so a new VideoSource constant fails compilation until it is mapped
         * here; navigation constants are never returned.
         */
        fun fromVideoSource(videoSource: VideoSource) = when (videoSource) {
            VideoSource.YOUTUBE -> YOUTUBE_VIDEO_PLAYBACK
            VideoSource.STREAM -> STREAM_VIDEO_PLAYBACK
            VideoSource.NEULION -> NEULION_VIDEO_PLAYBACK
            VideoSource.BRIGHTCOVE -> BRIGHTCOVE_VIDEO_PLAYBACK
            VideoSource.MEDIA -> MEDIA_VIDEO_PLAYBACK
        }
    }
}
