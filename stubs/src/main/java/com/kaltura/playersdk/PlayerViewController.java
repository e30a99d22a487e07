/*
 * Stand-in for the Kaltura SDK's PlayerViewController (not served here). It loads and plays
 * nothing: it keeps the configuration it was given and a playback clock, and reports state changes
 * (LOADED and READY after initWithConfiguration, PLAYING, PAUSED) to its listeners on the main
 * thread, as the SDK does.
 */
package com.kaltura.playersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.kaltura.playersdk.events.KPEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.players.KMediaControl;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playback time counts elapsed real time from start and freezes at pause, so no media or buffering
 * affects it.
 */
public class PlayerViewController extends FrameLayout {
    private final CopyOnWriteArrayList<KPEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KPPlayerConfig config;
    private KMediaControl mediaControl;
    private double positionSec;
    private long playingSinceMs = -1;

    public PlayerViewController(Context context) {
        this(context, null);
    }

    public PlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadPlayerIntoActivity(Activity activity) {}

    public void addEventListener(KPEventListener listener) {
        listeners.add(listener);
    }

    public void initWithConfiguration(KPPlayerConfig configuration) {
        config = configuration;
        mediaControl = new KMediaControl() {
            @Override
            public void start() {
                if (playingSinceMs < 0) {
                    playingSinceMs = SystemClock.elapsedRealtime();
                    report(KPlayerState.PLAYING);
                }
            }

            @Override
            public void pause() {
                if (playingSinceMs >= 0) {
                    positionSec = getCurrentPlaybackTime();
                    playingSinceMs = -1;
                    report(KPlayerState.PAUSED);
                }
            }
        };
        handler.post(() -> report(KPlayerState.LOADED));
        handler.post(() -> report(KPlayerState.READY));
    }

    public KPPlayerConfig getConfig() {
        return config;
    }

    public KMediaControl getMediaControl() {
        return mediaControl;
    }

    public double getCurrentPlaybackTime() {
        return playingSinceMs < 0 ? positionSec : positionSec + (SystemClock.elapsedRealtime() - playingSinceMs) / 1000.0;
    }

    public float getDurationSec() {
        // A fixed 0 here, as no media loads; the SDK gives the loaded media's duration.
        return 0f;
    }

    private void report(KPlayerState state) {
        for (KPEventListener l : listeners) l.onKPlayerStateChanged(this, state);
    }
}
