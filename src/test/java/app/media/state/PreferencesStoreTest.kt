/*
 * Round-trips the onboarding flag and the favourite player and team through PreferencesStore. A
 * new store is built over the same shared-preferences file for each check, so each value is read
 * back from storage rather than from the instance. Setting the favourite player to null must
 * remove its key.
 */
package app.media.state

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {

    /**
     * Each call opens the same named file in private mode, so separate stores see each other's
     * writes.
     */
    private fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("test", Context.MODE_PRIVATE)

    @Test
    fun onboardingFlagAndFavouritesPersistAndNullRemovesAFavourite() {
        val store = PreferencesStore(prefs())
        assertFalse(store.isOnboardingDone)
        store.setOnboardingDone()
        store.setFavPlayer("p42")
        store.setFavTeam("t7")

        val reread = PreferencesStore(prefs())
        assertTrue(reread.isOnboardingDone)
        assertEquals("p42", reread.favPlayer)
        assertEquals("t7", reread.favTeam)

        reread.setFavPlayer(null)
        assertNull(PreferencesStore(prefs()).favPlayer)
        // Reads the raw key to show that the entry was removed, not kept holding a null value.
        assertFalse(prefs().contains("PREF_FAV_PLAYER"))
    }
}
