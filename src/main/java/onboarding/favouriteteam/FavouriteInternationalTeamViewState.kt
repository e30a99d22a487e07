/*
 * Immutable screen state: load status, the teams currently shown, the button's enabled flag and
 * its label resource, starting in LOADING.
 */
package onboarding.favouriteteam

import com.cysanix.football.watford.util.LoadState
import app.favourites.mapper.FavouriteInternationalTeamItem as FavouriteTeamItem

data class FavouriteInternationalTeamViewState(
        val viewStatus: LoadState = LoadState.LOADING,
        val displayPreferences: List<FavouriteTeamItem> = listOf(),
        val isNextButtonEnabled: Boolean = true,
        val buttonTextRes: Int? = null)
