/*
 * Retrofit interface that requests a session for one video entry, returned as an RxJava Single.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.SessionResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface SessionService {

    /**
     * The token and session id default to null, and Retrofit leaves null query values out of the
     * URL, so both are optional.
     */
    @GET("v1/session/ksession")
    fun getSession(
        @Query("entryid") videoId: String,
        @Query("apijwttoken") authToken: String? = null,
        @Query("apisessionid") sessionId: String? = null
    ): Single<SessionResponse>
}
