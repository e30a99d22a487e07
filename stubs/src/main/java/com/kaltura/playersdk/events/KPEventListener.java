/* Stand-in for the Kaltura player SDK com.kaltura.playersdk (not served here): only the members this app calls. It plays nothing. */
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.types.KPError;

public interface KPEventListener {
    void onKPlayerStateChanged(PlayerViewController playerViewController, KPlayerState state);
    void onKPlayerError(PlayerViewController playerViewController, KPError error);
    void onKPlayerPlayheadUpdate(PlayerViewController playerViewController, float currentTime);
    void onKPlayerFullScreenToggeled(PlayerViewController playerViewController, boolean isFullscreen);
}
