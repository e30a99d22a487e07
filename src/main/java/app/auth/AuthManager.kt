/*
 * Keeps one process-wide registry of authentication providers keyed by ICAuthProvider and routes
 * login, logout, token and metadata calls to the chosen one, using the first configured entry when
 * none is given. initialize must run first: it fills the lateinit fields, builds the provider map
 * and sets the logged-in state from any stored token. Successful logins and completed logouts push
 * true or false into a BehaviorSubject, so a subscriber receives the latest state as soon as it
 * subscribes. The ElraTec id and secret are kept here and passed into each ElraTec token request.
 */
package app.auth

import android.app.Application
import app.AppConfig
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import com.cysanix.network.core.ICNetwork
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import app.auth.social.SocialLoginUser
import app.auth.social.SocialProvider
import app.auth.support.AuthData
import app.auth.support.AuthException
import app.auth.support.TokenException

object AuthManager {
    internal lateinit var app: Application
    internal lateinit var defaultProvider: ICAuthProvider
    internal lateinit var defaultSocialProviders: List<SocialProvider>
    /**
     * Starts false; in the code shown, only initialize and the login and logout callbacks at the
     * bottom write to it.
     */
    private val loggedInState = BehaviorSubject.createDefault(false)
    internal var elraTecId: String? = null
        private set
    internal var elraTecSecret: String? = null
        private set
    private lateinit var providers: Map<ICAuthProvider, AuthProviderBase>
    var isInitialized = false
        private set

    fun initialize(
        context: Application,
        providers: Map<ICAuthProvider, List<SocialProvider>>,
        elraTecId: String?,
        elraTecSecret: String?,
        networkDebug: Boolean
    ) {
        app = context
        this.elraTecId = elraTecId
        this.elraTecSecret = elraTecSecret
        ICNetwork.init(app, false)
        initProviders(providers, networkDebug)

        // A stored token means the user is still logged in
        val token = this.providers[defaultProvider]?.getLastToken()

        // getLastToken gives null when nothing is stored, and an empty string also counts as
        // logged out; in both cases the state is left as it was rather than set to false.
        if (!token.isNullOrEmpty()) {
            loggedInState.onNext(true)
        }

        // Set only after every step succeeds, so if initProviders throws, the flag stays false.
        isInitialized = true
    }

    /**
     * Throws TokenException for a provider that was not passed to initialize; calling this before
     * initialize fails on the uninitialized lateinit map instead.
     */
    fun getProvider(provider: ICAuthProvider): AuthProviderBase {
        if (!providers.containsKey(provider)) {
            throw TokenException()
        }

        return providers.getValue(provider)
    }

    private fun initProviders(authProviders: Map<ICAuthProvider, List<SocialProvider>>, networkDebug: Boolean) {
        // Each key gets a fresh provider from its AuthModule factory; ELRATEC also initialises
        // AppConfig with the debug flag before its repository is created.
        providers = authProviders.map {
            val authProvider = when (it.key) {
                ICAuthProvider.STREAM -> AuthModule.StreamModule.createProvider()
                ICAuthProvider.SPORTS_ALLIANCE -> AuthModule.SportsAllianceModule.createProvider()
                ICAuthProvider.PURPOSE -> AuthModule.PurposeModule.createProvider()
                ICAuthProvider.MPP -> AuthModule.MppModule.createProvider()
                ICAuthProvider.ELRATEC -> {
                    AppConfig.init(app, networkDebug)
                    AuthModule.ElraTecModule.createRepository()
                }
                ICAuthProvider.GREEN4 -> AuthModule.Green4Module.createProvider()
            }

            it.key to authProvider
        }.toMap()

        // An empty input map stops here with AuthException, before first() below could throw
        // NoSuchElementException.
        if (providers.isEmpty()) {
            throw AuthException()
        }

        // The first configured provider is the default one
        defaultProvider = authProviders.entries.first().key
        defaultSocialProviders = authProviders.entries.first().value
    }

    @JvmOverloads
    fun login(username: String, password: String, provider: ICAuthProvider = defaultProvider): Single<AuthData> {
        // doOnSuccess runs before downstream subscribers get the result, so the logged-in state is
        // already updated when they see it.
        return getProvider(provider).login(username, password).doOnSuccess(LoginStateConsumer)
    }

    @JvmOverloads
    fun logout(provider: ICAuthProvider = defaultProvider): Completable {
        return getProvider(provider).logout().doOnComplete(LogoutStateAction)
    }

    @JvmOverloads
    fun getToken(provider: ICAuthProvider = defaultProvider): Single<String> {
        return getProvider(provider).token
    }

    @JvmOverloads
    fun getTokenType(provider: ICAuthProvider = defaultProvider): TokenType {
        return getProvider(provider).tokenType
    }

    fun socialLogin(socialLoginResponse: SocialLoginUser, provider: ICAuthProvider = defaultProvider): Single<AuthData> {
        return getProvider(provider)
            .socialLogin(socialLoginResponse)
            .doOnSuccess(SocialLoginStateConsumer)
    }

    @JvmOverloads
    fun getElraTecToken(token: String, provider: ICAuthProvider = defaultProvider): Single<ElraTecLinkResponse> {
        // A null id or secret is sent as an empty string; the secret is passed before the id,
        // matching the provider's signature.
        return getProvider(provider).getElraTecToken(token, elraTecSecret ?: "", elraTecId ?: "")
    }

    @JvmOverloads
    fun setMetadata(key: String, value: String, provider: ICAuthProvider = defaultProvider) {
        return getProvider(provider).setMetadata(key, value)
    }

    @JvmOverloads
    fun getMetadata(key: String, provider: ICAuthProvider = defaultProvider) =
        getProvider(provider).getMetadata(key)

    private object LoginStateConsumer : Consumer<AuthData> {
        override fun accept(authData: AuthData?) {
            // A successful login whose AuthData has a null token publishes false, not true.
            AuthManager.loggedInState.onNext(authData?.token != null)
        }
    }

    private object LogoutStateAction : Action {
        override fun run() {
            // Runs only when the provider's logout Completable completes, so a failed logout
            // leaves the state unchanged.
            AuthManager.loggedInState.onNext(false)
        }
    }

    private object SocialLoginStateConsumer : Consumer<AuthData> {
        override fun accept(authData: AuthData?) {
            loggedInState.onNext(authData?.token != null)
        }
    }
}
