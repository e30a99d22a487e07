/*
 * Holds the onboarding screen's load status, shown player list, and save-button enabled flag and
 * label resource.
 */
package evderel

import com.cysanix.football.watford.util.LoadState
import app.favourites.mapper.FavouritePlayerItem

data class EvdeRelViewState(
    val viewStatus: LoadState = LoadState.LOADING,
    val displayPreferences: List<FavouritePlayerItem> = emptyList(),
    val isButtonEnabled: Boolean = true,
    val buttonTextRes: Int? = null,
)
