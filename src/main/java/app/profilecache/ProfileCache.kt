/*
 * Keeps the favourite team in the private "ProfileCache" preferences as Gson JSON, and mirrors it
 * in a BehaviorSubject. init loads any stored team into the subject. saveFavouriteTeam writes the
 * preference first and emits second.
 */
package app.profilecache

import android.app.Application
import android.content.Context
import com.cysanix.fs.profile.domain.FavouriteTeamOption
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import storage.ProfileStorage

/**
 * ProfileStorage in SharedPreferences; the team is stored as JSON.
 */
class ProfileCache(context: Application) : ProfileStorage {

    private val prefs = context.getSharedPreferences("ProfileCache", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Replays the latest team to each new subscriber.
     */
    private val favouriteTeam = BehaviorSubject.create<FavouriteTeamOption>()

    init {
        // With nothing stored, the subject starts empty and observers wait for a save.
        prefs.getString(KEY_TEAM, null)?.let { favouriteTeam.onNext(gson.fromJson(it, FavouriteTeamOption::class.java)) }
    }

    override fun hasFavouriteTeam(): Boolean = prefs.contains(KEY_TEAM)

    /**
     * hasFavouriteTeam is checked per emission, so once clear() removes the key, the team still
     * held by the subject is filtered out.
     */
    override fun observeFavouriteTeam(): Observable<FavouriteTeamOption> = favouriteTeam.filter { hasFavouriteTeam() }

    override fun saveFavouriteTeam(team: FavouriteTeamOption) {
        // apply() updates the in-memory preferences at once. The filter in observeFavouriteTeam
        // therefore already passes when onNext runs.
        prefs.edit().putString(KEY_TEAM, gson.toJson(team)).apply()
        favouriteTeam.onNext(team)
    }

    override fun clear() {
        // Removes every key in this preferences file, not only the team. The subject is left as it
        // was.
        prefs.edit().clear().apply()
    }

    private companion object {
        const val KEY_TEAM = "favouriteTeam"
    }
}
