/*
 * Stand-in for ExoPlayer 2.x's SimpleExoPlayer (not served here). It decodes and plays nothing: it
 * keeps the state a player has (prepared source, playWhenReady, playback state, volume, position)
 * and reports changes to its listeners on the thread that created it, as the real one does:
 * prepare() goes BUFFERING, then READY; the position advances while READY and playWhenReady.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler;
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private long positionMs;
    private long advancingSinceMs = -1;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The player always goes BUFFERING then READY from two posted steps and never loads the source
     * or reports an error, unlike ExoPlayer, which reads the media and can fail.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        handler.post(() -> {
            setState(STATE_BUFFERING);
            for (Player.EventListener l : listeners) l.onLoadingChanged(true);
        });
        handler.post(() -> {
            for (Player.EventListener l : listeners) l.onLoadingChanged(false);
            setState(STATE_READY);
        });
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        updateClock();
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        // The volume is only stored, since no audio plays.
        this.volume = volume;
    }

    public long getCurrentPosition() {
        // The position keeps growing with elapsed time and has no end, since this stub never
        // reaches STATE_ENDED.
        return advancingSinceMs < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - advancingSinceMs;
    }

    public long getDuration() {
        // The duration is always unknown in this stub, while ExoPlayer gives the media's length
        // once it is known.
        return C.TIME_UNSET;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        updateClock();
        for (Player.EventListener l : listeners) l.onPositionDiscontinuity();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        updateClock();
        listeners.clear();
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        playbackState = state;
        updateClock();
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    private void updateClock() {
        advancingSinceMs = playbackState == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
    }
}
