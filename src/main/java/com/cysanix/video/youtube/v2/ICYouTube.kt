package com.cysanix.video.youtube.v2

/**
 * Process-wide configuration of the YouTube player: the Google API key the standalone player is
 * opened with. Set by init at app start.
 */
object ICYouTube {
    var googleApiKey: String = ""
        private set

    fun init(googleApiKey: String) {
        this.googleApiKey = googleApiKey
    }
}
