/*
 * Retrofit interface that posts a session request body to v1/session and emits the parsed session
 * response once, as an RxJava Single.
 */
package com.cysanix.video.stream.core.service

import com.cysanix.video.stream.core.models.BelraLinSessionRequestBody
import com.cysanix.video.stream.core.models.BelraLinSessionResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface BelraLinSessionService {

    @POST("v1/session")
    fun getSession(@Body body: BelraLinSessionRequestBody): Single<BelraLinSessionResponse>
}
