/*
 * Gives the image-loader abstraction a Picasso backend: getImageLoader installs a Picasso
 * singleton whose downloads go through an OkHttp client with a 50 MiB disk cache in the app's
 * cache directory, then returns PicassoImageLoader, which uses that singleton.
 */
package image.picasso

import android.app.Application
import android.content.Context
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import app.imageloader.ImageLoaderEngine
import app.imageloader.ImageLoaderProvider
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * Simple adapter to enable the Image Loader to use the Picasso Library.
 *
 * @property app main application class.
 */
data class ICPicassoAdapter(
    private val app: Application,
    private val imageIndicatorEnabled: Boolean = false
) : ImageLoaderProvider {

    private fun createHttpClient(context: Context): OkHttpClient {
        val cacheSize = 50L * 1024 * 1024 // 50 MiB
        val cache = Cache(File(context.cacheDir, "PicassoCache"), cacheSize)
        return OkHttpClient.Builder()
            .cache(cache)
            .build()
    }

    override fun getImageLoader(): ImageLoaderEngine {
        // Picasso throws if the singleton is already set or Picasso.get() has already run, so
        // getImageLoader must be called once, before any image is loaded.
        Picasso.setSingletonInstance(
            Picasso.Builder(app.applicationContext)
                .downloader(
                    OkHttp3Downloader(
                        createHttpClient(app.baseContext)
                    )
                )
                .indicatorsEnabled(imageIndicatorEnabled)
                .build()
        )
        return PicassoImageLoader
    }
}
