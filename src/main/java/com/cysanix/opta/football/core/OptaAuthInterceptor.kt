/*
 * Adds the three credential headers from ICOptaFootballLegacy to each outgoing request before
 * passing it down the chain.
 */
package com.cysanix.opta.football.core

import okhttp3.Interceptor
import okhttp3.Response

internal object OptaAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val apiKey = ICOptaFootballLegacy.apiKey
        val appId = ICOptaFootballLegacy.appId
        val realm = ICOptaFootballLegacy.realm

        // Headers are added only when all three values are non-null, so requests made before init
        // go out unchanged.
        if (apiKey != null && appId != null && realm != null) {
            builder
                    .addHeader("X-API-KEY", apiKey)
                    .addHeader("X-APP-ID", appId)
                    .addHeader("X-REALM", realm)
        }

        return chain.proceed(builder.build())
    }
}
