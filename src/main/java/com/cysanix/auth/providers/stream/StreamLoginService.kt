package com.cysanix.auth.providers.stream

import auth3.LoginResponse
import io.reactivex.Single
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

/**
 * Sends emailaddress and password as the named parameters to v1/session/start/; the Single emits
 * one LoginResponse or an error.
 */
internal interface StreamLoginService {

  @f_2("v1/session/start/")
  fun login(@t_2("emailaddress") emailaddress: String, @t_2("password") password: String): Single<LoginResponse>
}
