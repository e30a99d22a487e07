/*
 * One Retrofit call that posts the credentials as JSON and emits the token response.
 */
package com.cysanix.auth.providers.purpose

import auth.login.LoginRequest
import auth.login.TokenResponse2
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface PurposeLoginService {

    @POST("v1/login")
    fun login(@Body request: LoginRequest): Single<TokenResponse2>
}
