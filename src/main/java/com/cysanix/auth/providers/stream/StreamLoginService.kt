package com.cysanix.auth.providers.stream

import auth3.LoginResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Posts emailaddress and password as form fields to v1/session/start/; the Single emits
 * one LoginResponse or an error.
 */
internal interface StreamLoginService {

  @FormUrlEncoded
  @POST("v1/session/start/")
  fun login(@Field("emailaddress") emailaddress: String, @Field("password") password: String): Single<LoginResponse>
}
