/*
 * Holds one process-wide OkHttpClient that has a disk cache and the interceptors passed in by the
 * caller. init must run before getDefaultClient, because reading the lateinit field before that
 * throws; checkInitialized turns that state into an IllegalArgumentException.
 */
package app.network

import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object NetworkClient {

    /** The callers' name for this one process-wide client holder. */
    val shared: NetworkClient get() = this

    private lateinit var defaultClient: OkHttpClient

    fun checkInitialized() {
        require(this::defaultClient.isInitialized) { "Must call ICNetwork.init() to perform any network operations" }
    }

    fun init(cacheDir: File, interceptors: List<Interceptor> = emptyList()) {
        defaultClient = buildClient(cacheDir, interceptors)
    }

    fun getDefaultClient(): OkHttpClient = defaultClient

    private fun buildClient(
        cacheDir: File,
        interceptors: List<Interceptor>
    ) = OkHttpClient.Builder()
        .cache(Cache(File(cacheDir, "OkHttpCache"), cacheSizeBytes(50)))
        .also { b -> interceptors.forEach { b.addInterceptor(it) } }
        .build()

    /**
     * 50 gives 50 * 1024 * 1024 = 52,428,800 bytes, and the Long literals keep the product from
     * overflowing Int.
     */
    private fun cacheSizeBytes(megabytes: Int) = (megabytes * 1024L * 1024L)

}
