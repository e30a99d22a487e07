/*
 * Offers shared networking helpers through a companion object: it lazily builds one cached OkHttp
 * client, keeps Retrofit instances per base URL, and keeps a single Picasso loader. Both
 * getService and getImageLoader first call initialiseClient, so the client exists before anything
 * is built on top of it.
 */
package com.cysanix.network.core

import android.content.Context
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

class Network {
    companion object {
        private val retrofits : MutableMap<String, Retrofit> = mutableMapOf()
        private var picasso: Picasso? = null
        private val interceptors : MutableList<Interceptor> = mutableListOf()

        private var client: OkHttpClient? = null

        /**
         * Read only when the Picasso loader is first built, so changing it afterwards has no
         * effect on the loader already cached.
         */
        var debug = false

        /**
         * Interceptors are copied into the client only when initialiseClient first builds it, so
         * interceptors added after that are never applied.
         */
        fun addInterceptor(interceptor: Interceptor) {
            interceptors.add(interceptor)
        }

        fun getImageLoader(context: Context) : Picasso {
            initialiseClient(context)

            // The first call builds the loader using that call's context, and every later call
            // returns the cached instance.
            if (picasso == null) {
                picasso = Picasso.Builder(context)
                        .downloader(OkHttp3Downloader(client))
                        .indicatorsEnabled(debug)
                        .build()
            }
            return picasso!!
        }

        fun <T> getService(context: Context, url: String, clazz: Class<T>) : T {
            initialiseClient(context)
            // Creates one Retrofit instance per base URL on first use and reuses it afterwards.
            val retrofit = retrofits.getOrPut(url) {
                Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
            }
            return retrofit.create(clazz)
        }

        /**
         * Builds the client only once; later calls return the same client and ignore their
         * context.
         */
        fun initialiseClient(context: Context) : OkHttpClient {
            if (client == null) {
                val cacheSize: Long = 50 * 1024 * 1024 // 50MB
                val cache = Cache(File(context.cacheDir, "OkHttpCache"), cacheSize)

                val clientBuilder = OkHttpClient.Builder().cache(cache)

                interceptors.forEach { clientBuilder.addInterceptor(it) }

                client = clientBuilder.build()
            }
            return client!!
        }
    }
}
