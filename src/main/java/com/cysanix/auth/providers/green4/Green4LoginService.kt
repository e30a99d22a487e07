/*
 * Retrofit implements both calls; each Single sends its request when subscribed and emits one
 * parsed response or the error.
 */
package com.cysanix.auth.providers.green4

import auth.login.LoginRequest
import auth.login.TokenResponse2
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Signs in to the provider and exchanges its token for a club account token.
 */
interface Green4LoginService {

    @POST("v1/login")
    fun login(@Body request: LoginRequest): Single<TokenResponse2>

    /**
     * The three values go as form fields, not as a JSON body like login's.
     */
    @FormUrlEncoded
    @POST("v1/elratec/token")
    fun getElraTecToken(
        @Field("token") token: String,
        @Field("client_secret") elraTecSecret: String,
        @Field("client_id") elraTecId: String
    ): Single<ElraTecLinkResponse>
}
