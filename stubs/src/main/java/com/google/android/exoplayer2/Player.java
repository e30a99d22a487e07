/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);
        void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups,
                com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections);
        void onLoadingChanged(boolean isLoading);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayerError(ExoPlaybackException error);
        void onPositionDiscontinuity();
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
