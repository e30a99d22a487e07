/*
 * Manages the app's auth session by reading and writing tokens through TokenStore and calling
 * AuthService for the anonymous, password, register and refresh_token grants. Each stored or
 * returned access token is turned into a "Bearer ..." header string. Every network call goes
 * through handleElraTecServerResponse, so a non-success reply reaches subscribers as a
 * MessageException error. loggedInSubject is the shared state. It is seeded from storage at
 * construction, pushed true after login, register or saveToken, and pushed false by logout,
 * including the logout run when a refresh fails with an HttpException.
 */
package auth4

import android.app.Application
import app.AppConfig
import auth5.TokenStore
import com.auth0.android.jwt.JWT
import com.belralin.icutils.utils.DeviceIdHelper
import com.belralin.icutils.utils.Optional
import com.cysanix.fs.auth.data.model.ForgotPasswordRequestBody
import com.cysanix.fs.auth.data.model.TokenResponse
import com.cysanix.fs.auth.data.network.AuthService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import retrofit2.HttpException

class AuthRepository(
    private val context: Application,
    private val authService: AuthService,
    private val tokenStorage: TokenStore,
    private val languageSource: AppConfig.LanguageSource,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) {

    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives late through
     * observeLoggedIn gets the current state at once.
     */
    private val loggedInSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Pushed true only after a successful register.
     */
    private val registeredSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    init {
        // Logged in only when a stored token is not an anonymous one
        loggedInSubject.onNext(tokenStorage.loadToken()?.let { !it.isAnonymous } ?: false)
    }

    /**
     * An expired token costs a refresh call. A valid one is wrapped at once, e.g. accessToken abc
     * gives "Bearer abc". With no token stored, it emits an empty string rather than an error.
     */
    fun getBearerToken(): Single<String> {
        val localToken = tokenStorage.loadToken()

        return when {
            // The "== true" is needed because the token is nullable, so a null token falls through
            // to the next branch.
            localToken?.isExpired == true -> refreshAccessToken()
            localToken != null -> Single.just("Bearer ${localToken.accessToken}")
            else -> Single.just("")
        }
    }

    /**
     * Differs from getBearerToken only when nothing is stored. In that case it fetches an
     * anonymous token and saves it, so later calls find it in storage and reuse it. The anonymous
     * request runs on ioScheduler and delivers on uiScheduler.
     */
    fun getAuthTokenOrAnonToken(): Single<String> {
        val storedToken = tokenStorage.loadToken()

        return when {
            storedToken?.isExpired == true -> refreshAccessToken()
            storedToken != null -> Single.just("Bearer ${tokenStorage.loadToken()?.accessToken}")
            else -> {
                // Default to anonymous login if the user is not logged in
                authService
                    .getAnonymousToken(
                        grantType = "anonymous",
                        clientId = AppConfig.clientId,
                        deviceId = DeviceIdHelper.getDeviceId(context.filesDir),
                        language = getLanguage()
                    )
                    .handleElraTecServerResponse()
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .doOnSuccess(Consumer { tokenStorage.saveToken(it) })
                    .map(BearerAnonymousMapper.instance())
            }
        }
    }

    fun getLanguage(): String {
        return languageSource.getLanguage()
    }

    /**
     * Returns false when no token is stored.
     */
    fun isEmailVerified(): Boolean {
        return tokenStorage.loadToken()?.isEmailVerified ?: false
    }

    /**
     * Sets no schedulers, so the caller picks the threads. On success the token is saved before
     * loggedIn turns true. On error, storage and the logged-in state are left as they were.
     */
    fun login(email: String, password: String): Completable =
        authService
            .login(
                grantType = "password",
                clientId = AppConfig.clientId,
                username = email,
                password = password,
                deviceId = DeviceIdHelper.getDeviceId(context.filesDir)
            )
            .handleElraTecServerResponse()
            .doOnSuccess(Consumer {
                tokenStorage.saveToken(it)
                loggedInSubject.onNext(true)
            })
            .ignoreElement()

    /**
     * Storage is cleared before false is emitted, so a subscriber reacting to false already finds
     * no token.
     */
    fun logout() {
        tokenStorage.clear()
        loggedInSubject.onNext(false)
    }


    fun observeToken(): Observable<Optional<JWT>> = tokenStorage.observe()

    /**
     * With no stored refresh token, it sends an empty string as refreshToken. A successful reply
     * replaces the stored token before it is mapped to the header string.
     */
    fun refreshAccessToken(): Single<String> =
        authService
            .refreshToken(
                grantType = "refresh_token",
                refreshToken = tokenStorage.loadToken()?.refreshToken ?: "",
                clientId = AppConfig.clientId,
                deviceId = DeviceIdHelper.getDeviceId(context.filesDir)
            )
            .handleElraTecServerResponse()
            .doOnSuccess(Consumer { tokenStorage.saveToken(it) })
            .doOnError(Consumer {
                // Only an HttpException clears the session. Any other error type leaves the stored
                // token and the logged-in state unchanged.
                if (it is HttpException) {
                    logout()
                }
            })
            .map(BearerRefreshMapper.instance())

    /**
     * anonymousToken carries whatever access token is stored, which may be an anonymous one from
     * getAuthTokenOrAnonToken, or null when nothing is stored. Success marks the user both logged
     * in and registered.
     */
    fun register(email: String, password: String): Completable {
        return authService
            .register(
                grantType = "register",
                clientId = AppConfig.clientId,
                username = email,
                password = password,
                deviceId = DeviceIdHelper.getDeviceId(context.filesDir),
                anonymousToken = tokenStorage.loadToken()?.accessToken,
                language = getLanguage()
            )
            .handleElraTecServerResponse()
            .doOnSuccess(Consumer {
                tokenStorage.saveToken(it)
                loggedInSubject.onNext(true)
                registeredSubject.onNext(true)
            })
            .ignoreElement()
    }

    /**
     * The header comes from getAuthTokenOrAnonToken, so this may first refresh or fetch an
     * anonymous token. The reply value is discarded.
     */
    fun resendVerificationEmail(): Completable {
        return getAuthTokenOrAnonToken()
            .flatMap { authService.resendVerification(it) }
            .ignoreElement()
    }

    /**
     * Sends only the email and clientId, with no token.
     */
    fun forgotPassword(email: String): Completable =
        authService.forgotPassword(
            body = ForgotPasswordRequestBody(email = email),
            clientId = AppConfig.clientId
        )
            .handleElraTecServerResponse()
            .ignoreElement()

    /**
     * Builds a TokenResponse from raw fields and stores it, then marks the user logged in without
     * any network call.
     */
    fun saveToken(
        accessToken: String,
        tokenType: String,
        refreshToken: String,
        expiresIn: Int,
        scope: String,
        jti: String
    ) {
        val tokenResponse = TokenResponse(
            accessToken, tokenType, refreshToken, expiresIn, scope, jti
        )

        tokenStorage.saveToken(tokenResponse)
        loggedInSubject.onNext(true)
    }

    /**
     * Returns the subject itself, not a read-only Observable view.
     */
    fun observeLoggedIn(): BehaviorSubject<Boolean> {
        return loggedInSubject
    }

    /**
     * A stateless mapper shared through one lazily created instance. It maps a TokenResponse to
     * its header string.
     */
    private class BearerAnonymousMapper private constructor(): Function<TokenResponse, String> {

        companion object {
            private val instance: BearerAnonymousMapper by lazy { BearerAnonymousMapper() }

            fun instance(): BearerAnonymousMapper {
                return instance
            }
        }

        override fun apply(it: TokenResponse): String {
            return "Bearer ${it.accessToken}"
        }
    }

    /**
     * Performs the same mapping as BearerAnonymousMapper, and is applied to refreshed tokens.
     */
    private class BearerRefreshMapper private constructor(): Function<TokenResponse, String> {

        companion object {
            private val instance: BearerRefreshMapper by lazy { BearerRefreshMapper() }

            fun instance(): BearerRefreshMapper {
                return instance
            }
        }

        override fun apply(it: TokenResponse): String {
            return "Bearer ${it.accessToken}"
        }
    }
}
