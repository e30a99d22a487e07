/* Stand-in for the Kaltura player SDK com.kaltura.playersdk (not served here): only the members this app calls. It plays nothing. */
package com.kaltura.playersdk.players;

public interface KMediaControl {
    void start();
    void pause();
}
