/*
 * Builds one shared UserProfileRepository from the application context and an AuthRepository. It
 * wires in a ProfileService at the URL from ProfileResources, a ProfileCache, the client id
 * string, the cache and logging flags, and the io and main-thread schedulers. Call setup before
 * reading profileRepository, because reading an unassigned lateinit property throws.
 */
package app.profile

import android.app.Application
import app.profile2.UserProfileRepository
import app.profilecache.ProfileCache
import auth4.AuthRepository
import com.cysanix.fs.profile.data.network.ProfileService
import com.cysanix.network.core.ICNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

object ProfileSetup {
    /**
     * Assigned only by setup. Each later setup call replaces it with a new repository instance.
     */
    lateinit var profileRepository: UserProfileRepository

    private lateinit var appContext: Application
    private lateinit var authRepo: AuthRepository

    fun setup(
        appContext: Application,
        authRepository: AuthRepository,
        withCache: Boolean = true,
        withLogging: Boolean = true) {
        this.appContext = appContext
        this.authRepo = authRepository

        val profileService = ICNetwork.getService(
            appContext.getString(ProfileResources.profileUrl),
            ProfileService::class.java
        )
        val cache = ProfileCache(appContext)

        val clientId = appContext.getString(ProfileResources.elratecClientId)
        profileRepository =
            UserProfileRepository(
                profileService,
                authRepository,
                cache,
                clientId,
                withCache,
                withLogging,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
    }

}
