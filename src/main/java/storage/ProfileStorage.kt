package storage

import com.cysanix.fs.profile.domain.FavouriteTeamOption
import io.reactivex.Observable

/**
 * Profile data kept on the device: the favourite team the user picked.
 */
interface ProfileStorage {
    fun hasFavouriteTeam(): Boolean

    /**
     * Emits the stored team, then each newly saved one.
     */
    fun observeFavouriteTeam(): Observable<FavouriteTeamOption>

    fun saveFavouriteTeam(team: FavouriteTeamOption)

    fun clear()
}
