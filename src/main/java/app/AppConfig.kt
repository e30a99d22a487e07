/*
 * Holds app-wide settings that init fills in from the Application, and lazily builds one shared
 * AuthRepository from them. init must run before clientId or favouritesRepository is read, because
 * both depend on lateinit fields that init sets.
 */
package app

import android.app.Application
import auth4.AuthRepository
import auth5.TokenStore
import com.cysanix.fs.auth.data.network.AuthService
import com.cysanix.network.core.ICNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import java.util.Locale

object AppConfig {
    fun init(
        appContext: Application,
        debugMode: Boolean,
        analyticsEnabled: Boolean = true,
        languageSource: LanguageSource = object : LanguageSource {
            // Reads the default locale on every call, so a locale change after init is still
            // picked up.
            override fun getLanguage(): String {
                return Locale.getDefault().language
            }
        }
    ) {
        this.appContext = appContext
        this.clientId = appContext.getString(R.string.elratec_client_id)
        this.languageSource = languageSource
        this.debugMode = debugMode
        this.analyticsEnabled = analyticsEnabled
    }

    private lateinit var languageSource: LanguageSource

     /**
      * Only init can change this, so readers see false until init runs.
      */
     var debugMode: Boolean = false
        private set
     var analyticsEnabled: Boolean = true
        private set

     lateinit var clientId: String

    private lateinit var appContext: Application

    interface LanguageSource {
        fun getLanguage(): String
    }

    /**
     * Built on first access and then kept. It captures appContext and languageSource as they are
     * at that moment, so a later init call does not rebuild it.
     */
    val favouritesRepository: AuthRepository by lazy {
        AuthRepository(
            context = appContext,
            authService = ICNetwork.getService(
                appContext.getString(R.string.core_auth_core__auth_url),
                AuthService::class.java
            ),
            tokenStorage = TokenStore(appContext),
            languageSource = languageSource,
            ioScheduler = Schedulers.io(),
            uiScheduler = AndroidSchedulers.mainThread()
        )
    }
}
