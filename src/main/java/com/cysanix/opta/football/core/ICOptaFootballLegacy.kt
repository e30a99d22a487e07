/*
 * Keeps the credentials and base URL that init sets, and exposes one shared OkHttpClient whose
 * interceptor reads those credentials on every request.
 */
package com.cysanix.opta.football.core

import android.app.Application
import okhttp3.OkHttpClient

object ICOptaFootballLegacy {
    private lateinit var baseUrl: String

    internal var apiKey: String? = null

    internal var appId: String? = null

    internal var realm: String? = null

    /**
     * The client is built on first access only, but the interceptor reads the fields at request
     * time, so calling init later still changes the headers.
     */
    val optaClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .addInterceptor(OptaAuthInterceptor)
                .build()
    }
    
    fun init(app: Application, apiKey: String, appId: String, realm: String) {
        this.apiKey = apiKey
        this.appId = appId
        this.realm = realm

        this.baseUrl = app.getString(R.string.opta__base_url)
    }
}
