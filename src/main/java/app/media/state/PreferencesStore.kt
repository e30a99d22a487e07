/*
 * Reads and writes the onboarding flag and the favourite player and team in SharedPreferences.
 * Each value has its own fixed key.
 */
package app.media.state

import android.content.SharedPreferences

class PreferencesStore(private val prefs: SharedPreferences) {

    /**
     * This is false until setOnboardingDone runs, and nothing here sets it back to false.
     */
    val isOnboardingDone: Boolean
        get() = prefs.getBoolean(key_pref_onboarding, false)

    val favPlayer: String?
        get() = prefs.getString(key_pref_fav_player, null)

    val favTeam: String?
        get() = prefs.getString(key_pref_fav_team, null)

    //region setters
    fun setOnboardingDone() {
        // apply updates the in-memory values at once and writes to disk in the background. A read
        // right after it already sees the new value.
        prefs.edit().putBoolean(key_pref_onboarding, true).apply()
    }

    fun setFavPlayer(item: String?) {
        // Passing null removes the stored entry, so favPlayer reads null again. The same holds for
        // setFavTeam.
        prefs.edit().putString(key_pref_fav_player, item).apply()
    }

    fun setFavTeam(favTeam: String?) {
        prefs.edit().putString(key_pref_fav_team, favTeam).apply()
    }
    //endregion

    private companion object {
        private const val key_pref_onboarding = "PREF_ONBOARDING"
        private const val key_pref_fav_player = "PREF_FAV_PLAYER"
        private const val key_pref_fav_team = "PREF_FAV_TEAM"
    }
}
