/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
    int STATE_IDLE = Player.STATE_IDLE;
    int STATE_BUFFERING = Player.STATE_BUFFERING;
    int STATE_READY = Player.STATE_READY;
    int STATE_ENDED = Player.STATE_ENDED;

    interface EventListener extends Player.EventListener {}
}
