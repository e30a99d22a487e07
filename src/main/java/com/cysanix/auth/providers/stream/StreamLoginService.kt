package com.cysanix.auth.providers.stream

import auth3.LoginResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Sends emailaddress and password as the named parameters to v1/session/start/; the Single emits
 * one LoginResponse or an error.
 */
internal interface StreamLoginService {

  @GET("v1/session/start/")
  fun login(@Query("emailaddress") emailaddress: String, @Query("password") password: String): Single<LoginResponse>
}
