/*
 * Builds login providers for six back ends, one nested module each, whose companion object holds a
 * private SharedPreferences file and, in five of them, a network service made from a URL string
 * resource. Each create method passes that one service and prefs instance, plus a token type, into
 * a new provider, so every provider from one factory reads and writes the same preference file. A
 * companion's prefs and service are created once, on its first use. Only the module using
 * TokenType.SESSION_ID gives its service a client with cookie handling.
 */
package app.auth

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import auth.login.PurposeAuthProvider
import auth2.ElraTecAuthProvider
import auth3.StreamLoginAuthenticator
import com.cysanix.auth.common.TokenType
import com.cysanix.auth.providers.green4.Green4LoginService
import com.cysanix.auth.providers.mpp.MppLoginService
import com.cysanix.auth.providers.purpose.PurposeLoginService
import com.cysanix.auth.providers.sportsAlliance.SportsAllianceLoginService
import com.cysanix.auth.providers.sportsAlliance.SportsAllianceProvider
import com.cysanix.auth.providers.stream.StreamLoginService
import com.cysanix.network.core.ICNetwork
import green4.GreenAuthProvider
import mpp.MppAuthProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object AuthModule {

    class StreamModule {

        companion object StreamFactory {

            /**
             * Reads the stored set when each request runs, not when the interceptor is built, so
             * cookies saved from an earlier response go out on later requests. Each stored string
             * becomes its own Cookie header, and with nothing stored the request is sent
             * unchanged.
             */
            private class CookieAttachInterceptor : Interceptor { // Add cookie to each network call
                override fun intercept(chain: Interceptor.Chain): Response {
                    val builder = chain.request().newBuilder()
                    // use prefCookies if available else empty set
                    prefs.getStringSet("prefCookies", emptySet())?.let { prefCookies ->
                        for (cookie in prefCookies) {
                            builder.addHeader("Cookie", cookie)
                        }
                    }
                    return chain.proceed(builder.build())
                }
            }

            /**
             * Proceeds first and inspects only the response. When there is at least one Set-Cookie
             * header, the stored set is replaced by this response's values and not merged with
             * older ones. apply() writes to disk asynchronously, and responses without Set-Cookie
             * leave the stored set as it was.
             */
            private class CookieSaveInterceptor : Interceptor { //retrieve cookie from response and save it shared preference
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalResponse = chain.proceed(chain.request())
                    if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                        val cookies = hashSetOf<String>()
                        for (header in originalResponse.headers("Set-Cookie")) {
                            cookies.add(header)
                        }
                        if (!cookies.isEmpty()) {
                            prefs.edit().putStringSet("prefCookies", cookies).apply()
                        }
                    }
                    return originalResponse
                }
            }

            /**
             * Each read of these getters makes a new instance; the interceptors keep no state of
             * their own, so any instance behaves the same.
             */
            private val cookieAttachInterceptor: Interceptor
                get() = CookieAttachInterceptor()

            private val cookieSaveInterceptor: Interceptor
                get() = CookieSaveInterceptor()

            /**
             * Application interceptors run in the order added, so the save interceptor wraps the
             * attach one: a request carries the cookies stored before it, and cookies from its
             * response are stored once it returns.
             */
            private fun buildClient(): OkHttpClient {
                return OkHttpClient().newBuilder()
                    .addInterceptor(cookieSaveInterceptor)
                    .addInterceptor(cookieAttachInterceptor)
                    .build()
            }

            /**
             * Each call returns a new authenticator, but all of them share the one cookie-enabled
             * service and the StreamPrefs file.
             */
            internal fun createProvider(): StreamLoginAuthenticator {
                return StreamLoginAuthenticator(service, prefs, TokenType.SESSION_ID)
            }

            /**
             * Initialized before service because properties initialize in textual order; the
             * interceptors read it only when a request runs, after both exist.
             */
            private val prefs: SharedPreferences = appContext.getSharedPreferences("StreamPrefs", Context.MODE_PRIVATE)

            private val service: StreamLoginService = ICNetwork.getService(
                appContext.getString(R.string.ic_auth_stream_auth_url),
                StreamLoginService::class.java,
                buildClient()
            )
        }

    }

    class ElraTecModule {

        companion object ElraTecFactory {

            /**
             * ElraTec has no login service, so its provider is built from prefs alone.
             */
            private val prefs: SharedPreferences = appContext.getSharedPreferences("ElraTecPrefs", Context.MODE_PRIVATE)

            /**
             * Each call returns a new provider, all backed by the same ElraTecPrefs file.
             */
            fun createRepository(): ElraTecAuthProvider {
                return ElraTecAuthProvider(prefs)
            }

        }
    }

    class SportsAllianceModule {

        companion object SportsAllianceFactory {

            fun createProvider(): SportsAllianceProvider {
                return SportsAllianceProvider(service, prefs, TokenType.JWT)
            }

            private val prefs: SharedPreferences = appContext.getSharedPreferences("SportsAlliancePrefs", Context.MODE_PRIVATE)

            /**
             * No client argument is passed, so this service gets none of the cookie interceptors
             * used by the session-id module; the same holds for the remaining modules.
             */
            private val service = ICNetwork.getService(
                appContext.getString(R.string.ic_auth_sports_alliance_auth_url),
                SportsAllianceLoginService::class.java
            )

        }

    }

    class PurposeModule {

        companion object PurposeFactory {

            fun createProvider(): PurposeAuthProvider {
                return PurposeAuthProvider(service, prefs, TokenType.JWT)
            }

            private val prefs: SharedPreferences = appContext.getSharedPreferences("PurposePrefs", Context.MODE_PRIVATE)

            private val service: PurposeLoginService = ICNetwork.getService(
                appContext.getString(R.string.ic_auth_sports_purpose_auth_url),
                PurposeLoginService::class.java
            )

        }

    }

    class MppModule {

        companion object MppFactory {

            fun createProvider(): MppAuthProvider {
                return MppAuthProvider(service, prefs, TokenType.JWT)
            }

            private val prefs: SharedPreferences = appContext.getSharedPreferences("MppPrefs", Context.MODE_PRIVATE)

            private val service: MppLoginService = ICNetwork.getService(
                appContext.getString(R.string.ic_auth_sports_mpp_auth_url),
                MppLoginService::class.java
            )

        }

    }

    class Green4Module {

        companion object Green4Factory {

            fun createProvider(): GreenAuthProvider {
                return GreenAuthProvider(service, prefs, TokenType.JWT)
            }

            private val prefs: SharedPreferences = appContext.getSharedPreferences("Green4Prefs", Context.MODE_PRIVATE)

            private val service: Green4LoginService = ICNetwork.getService(
                appContext.getString(R.string.ic_auth_green4_auth_url),
                Green4LoginService::class.java
            )

        }

    }

    /**
     * Read once, when AuthModule is first initialized, which happens the first time any factory's
     * companion initializes; whatever AuthManager.app holds then is the context for every module's
     * prefs and service.
     */
    private val appContext: Application = AuthManager.app

}
