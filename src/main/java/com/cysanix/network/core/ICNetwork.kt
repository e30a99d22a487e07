/*
 * Holds process-wide networking state: one shared OkHttp client with a disk cache, one Retrofit
 * instance per base URL, and one lazily built Picasso image loader. init must run first, because
 * it stores the Application and interceptors and builds the shared client from them. getService
 * and getImageLoader check that init has run, then reuse or create their cached objects around
 * that client.
 */
package com.cysanix.network.core

import android.annotation.SuppressLint
import android.app.Application
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

object ICNetwork {

    /**
     * Set only by init; applyPreconditions tests whether it is initialized to detect that init has
     * not been called yet.
     */
    private lateinit var app: Application

    private lateinit var defaultClient: OkHttpClient
    /**
     * Keyed by base URL, so each URL gets one Retrofit instance for the life of the process.
     */
    private val retrofits: MutableMap<String, Retrofit> = mutableMapOf()

    private var imageIndicatorEnabled = false
    @SuppressLint("StaticFieldLeak")
    private var picasso: Picasso? = null
    private lateinit var interceptors: List<Interceptor>

    /**
     * Fails with IllegalArgumentException through require when init has not yet stored the
     * Application.
     */
    private fun applyPreconditions() {
        require(::app.isInitialized) {
            "Must call ICNetwork.init() to perform any network operations"
        }
    }

    /**
     * Asks Google Play Services to install or update its security provider; both Play Services
     * errors are logged and not rethrown, so init still completes.
     */
    private fun disableSSLV3ForPreAndroid5Devices(app: Application) {
        try {
            ProviderInstaller.installIfNeeded(app)
        } catch (e: GooglePlayServicesRepairableException) {
            logging.Logger.e("Google Play Services not installed up-to-date, or enabled.")
        } catch (e: GooglePlayServicesNotAvailableException) {
            logging.Logger.e("Google Play Services not available.")
        }
    }

    private fun getDefaultClient() : OkHttpClient {
        // 50 * 1024 * 1024 gives 52,428,800 bytes of disk cache.
        val cacheSize: Long = 50 * 1024 * 1024
        val cache = Cache(File(app.cacheDir, "OkHttpCache"), cacheSize)

        val clientBuilder = OkHttpClient.Builder().cache(cache)

        // Reads the interceptors field, so init must assign it before calling this method.
        interceptors.forEach { clientBuilder.addInterceptor(it) }

        return clientBuilder.build()
    }

    fun getImageLoader() : Picasso {
        applyPreconditions()
        // The first call builds the loader with the indicator setting from init and caches it, and
        // later calls return that same instance.
        return picasso ?:
                Picasso.Builder(app.applicationContext)
                        .downloader(OkHttp3Downloader(defaultClient))
                        .indicatorsEnabled(imageIndicatorEnabled)
                        .build()
                .also { picasso = it }
    }

    fun <T> getService(url: String, clazz: Class<T>, client: OkHttpClient? = null) : T {
        applyPreconditions()
        // The client argument is used only when this URL has no cached Retrofit yet; later calls
        // for the same URL keep the first client.
        val retrofit = retrofits.getOrPut(url) {
            Retrofit.Builder()
                    .baseUrl(url)
                    .client(client ?: defaultClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        return retrofit.create(clazz)
    }

    /**
     * Order matters: app and interceptors are assigned before getDefaultClient reads them. Calling
     * init again replaces the default client, but Retrofit and Picasso instances that are already
     * cached keep the old one.
     */
    fun init(app: Application, imageIndicatorEnabled: Boolean = false, interceptors: List<Interceptor> = emptyList()) {
        this.app = app
        this.imageIndicatorEnabled = imageIndicatorEnabled
        this.interceptors = interceptors
        defaultClient = getDefaultClient()

        disableSSLV3ForPreAndroid5Devices(app)
    }
}
