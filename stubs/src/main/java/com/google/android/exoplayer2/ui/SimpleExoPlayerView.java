/* Stand-in for ExoPlayer 2.x (not served here): only the members this app calls. It plays nothing. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** The view a player renders into; this one only holds the player and the controller flag. */
public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private boolean useController = true;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
